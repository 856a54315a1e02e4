/*
 * Instance wrappers over static Environment calls; storage counts as available only in the
 * MEDIA_MOUNTED state.
 */
package jp.quatenex.toybox.common.util;

import android.os.Environment;

import java.io.File;

public class EnvironmentWrapper {
	public boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public File getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}
}
