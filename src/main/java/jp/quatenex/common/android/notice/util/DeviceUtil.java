/*
 * Reads the app's versionName through the context held by LineNoticeConfig, and the Android
 * release from Build, both as strings.
 */
package jp.quatenex.common.android.notice.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import jp.quatenex.common.android.notice.LineNoticeConfig;

public class DeviceUtil {

	/** versionName of the app, "" when unknown. */
	public static String getAppVer() {
		// LineNoticeConfig must hold a context before this is called.
		Context context = LineNoticeConfig.getContext();
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName is null when the manifest sets none; "" keeps callers free of null.
			return version == null ? "" : version;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Android release, e.g. "4.4.2". */
	public static String getPlatformVer() {
		return Build.VERSION.RELEASE;
	}
}
