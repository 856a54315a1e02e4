/*
 * Checks a runtime permission and, if it is missing and no rationale is due, asks the system for
 * it; the storage helper inverts the answer.
 */
package com.nhncorp.lineq.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

public class PermissionUtils {
	private final static int REQUEST_CODE_STORAGE_PERMISSION = 1;
	
	public static boolean isPermissionAvailable(Activity activity, String permission) {
		boolean result = true;
		if (PermissionChecker.checkCallingOrSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
			// With a rationale due, no request is sent. False returns at once either way, and any
			// grant arrives later in the activity's callback under code 1.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
				ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE_STORAGE_PERMISSION);
			}
			result = false;
		}
		return result;
	}

	public static boolean isNotAvailableWriteStorage(Activity activity) {
		return !isPermissionAvailable(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}
}
