package com.nhncorp.nstatlog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Device and app facts sent with statistics.
 */
public class ClientInfo {
	private final Context context;

	public ClientInfo(Context context) {
		this.context = context.getApplicationContext();
	}

	/** versionName of the app, "" when unknown. */
	public String getAppVersion() {
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return version == null ? "" : version;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The device's ANDROID_ID; may be null. */
	public String getDeviceId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** Carrier name, or null without telephony. */
	public String getNetworkOperatorName() {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager == null ? null : telephonyManager.getNetworkOperatorName();
	}

	/** Screen size in pixels, e.g. "1080x1920". */
	public String getResolution() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}
}
