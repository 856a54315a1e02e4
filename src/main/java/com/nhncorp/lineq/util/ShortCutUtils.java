/*
 * Asks the home launcher, by broadcast, to place a shortcut that starts an activity. The inner
 * intent names the activity to launch and, in the custom form, carries one typed extra. The outer
 * intent wraps it with a label and an icon and is sent with the install action.
 */
package com.nhncorp.lineq.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.common.data.ShortCutExtraDto;

public class ShortCutUtils {
	public static void addShortCut(Context context) {
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The target is given as a class-name string, so it must match the activity's fully
		// qualified name.
		shortcutIntent.setClassName(context, "com.nhncorp.lineq.SplashActivity");
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		// Tells the launcher not to add a second shortcut with the same name.
		intent.putExtra("duplicate", false);
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.lineq_icon));
		context.sendBroadcast(intent);
	}
	
	public static void addShortCut(Context context, Class<? extends LineqBaseActivity> cls, String shortCutName, Bitmap bitmap, ShortCutExtraDto extra) {
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.setClassName(context, cls.getName());
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		//add extra data
		if (extra != null) {
			putExtraData(shortcutIntent, extra);
		}
		
		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortCutName);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra("duplicate", false);
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		// Unlike the single-argument form, the icon here is the supplied bitmap rather than a
		// drawable resource.
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
		context.sendBroadcast(intent);
	}

	/**
	 * Copies the extra only when its value is an Integer, Boolean, Long, Float, Double or String.
	 * Any other type, or null data, adds nothing and raises no error. For example, name "tab" with
	 * Integer 2 becomes extra "tab" = 2.
	 */
	private static void putExtraData(Intent shortcutIntent, ShortCutExtraDto extra) {
		if (extra.getData() instanceof Integer) {
			shortcutIntent.putExtra(extra.getDataName(), (Integer) extra.getData());
		} else if (extra.getData() instanceof Boolean) {
			shortcutIntent.putExtra(extra.getDataName(), (Boolean) extra.getData());
		} else if (extra.getData() instanceof Long) {
			shortcutIntent.putExtra(extra.getDataName(), (Long) extra.getData());
		} else if (extra.getData() instanceof Float) {
			shortcutIntent.putExtra(extra.getDataName(), (Float) extra.getData());
		} else if (extra.getData() instanceof Double) {
			shortcutIntent.putExtra(extra.getDataName(), (Double) extra.getData());
		} else if (extra.getData() instanceof String) {
			shortcutIntent.putExtra(extra.getDataName(), (String) extra.getData());
		}
	}
}
