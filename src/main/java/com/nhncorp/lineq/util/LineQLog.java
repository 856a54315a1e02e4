/*
 * Static wrappers over android.util.Log. Each level has a default-tag form and a tag-given form.
 * Object messages pass through String.valueOf, so a null message is logged as the text null
 * instead of throwing.
 */
package com.nhncorp.lineq.util;

import android.util.Log;

/**
 * The app's logcat wrapper. A message without a tag is written under the tag "LineQ"; messages
 * are String.valueOf the object passed.
 */
public class LineQLog {
	private static final String TAG = "LineQ";

	public static void d(Object msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(Object msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(Object msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void w(String tag, Object msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(Object msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, Object msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(Throwable tr) {
		// tr must not be null because getMessage is called on it. A throwable without a message
		// logs "null" together with its stack trace.
		Log.e(TAG, String.valueOf(tr.getMessage()), tr);
	}

	/**
	 * A call with a String and a Throwable resolves to this overload rather than e(String tag,
	 * Object msg), so the string becomes the message under the tag LineQ.
	 */
	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
