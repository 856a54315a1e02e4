/*
 * Every read and write goes to one private SharedPreferences file, PREF_NAME, looked up again on
 * each call through LineNoticeConfig's context.
 */
package jp.quatenex.common.android.notice.util;

import android.content.Context;
import android.content.SharedPreferences;

import jp.quatenex.common.android.notice.LineNoticeConfig;

/**
 * The notice library's own preferences (revisions, timestamps, board state).
 */
public class NoticePreference {
	private static final String PREF_NAME = "linenotice_pref";

	private static SharedPreferences getPreferences() {
		return LineNoticeConfig.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static boolean loadBoolean(String key, boolean defaultValue) {
		return getPreferences().getBoolean(key, defaultValue);
	}

	public static long loadLong(String key, long defaultValue) {
		return getPreferences().getLong(key, defaultValue);
	}

	public static void saveLong(String key, long value) {
		// commit writes synchronously, so the caller waits until the value is on disk; its result
		// is not checked.
		getPreferences().edit().putLong(key, value).commit();
	}

	public static void clear() {
		// Wipes every key of this file only, not the app's other preferences.
		getPreferences().edit().clear().commit();
	}
}
