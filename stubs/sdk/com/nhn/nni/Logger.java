// Stand-in for the push client's NNI Logger: writes to the Android log under "NNI".
package com.nhn.nni;

import android.util.Log;

public final class Logger {
	private static final String TAG = "NNI";

	private Logger() {
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
