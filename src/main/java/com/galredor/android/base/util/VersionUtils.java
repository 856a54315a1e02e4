/*
 * Reads this application's own version name and version code from the package manager. On
 * NameNotFoundException, each method logs the error and returns its default: null for the name and
 * 0 for the code.
 */
package com.galredor.android.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.galredor.android.base.log.Logger;

public class VersionUtils
{
	private static final String TAG = "VersionUtils";

	public static final String getVersion(Context context)
	{
		PackageManager pm = context.getPackageManager();
		String versionName = null;

		try
		{
			// Flags value 0 asks for basic package info only, which is enough for the version
			// fields.
			versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			Logger.e(TAG, "VersionUtils.getVersion(Context)", e);
		}
		return versionName;
	}


	public static final int getVersionCode(Context context)
	{
		PackageManager pm = context.getPackageManager();
		int versionCode = 0;

		try
		{
			versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e)
		{
			Logger.e(TAG, "VersionUtils.getVersion(Context)", e);
		}
		return versionCode;
	}
}
