package com.nhncorp.nelo2.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Describes the screen for crash reports.
 */
public class DisplayUtil {

	/** e.g. "width=1080, height=1920, density=3.0, densityDpi=480" and a line break; "" without a context. */
	public static String collectDisplays(Context context) {
		if (context == null) {
			return "";
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return "width=" + metrics.widthPixels + ", height=" + metrics.heightPixels + ", density=" + metrics.density
				+ ", densityDpi=" + metrics.densityDpi + "\n";
	}
}
