/*
 * Keeps the signed-in user's auth tokens and profile in two separate preference files and reads
 * single values back by key. Both files use MID_KEY, so the mid is stored twice, and each copy is
 * updated only by its own put method.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class LineUserSP extends LineqSharedPreferences {
	/*line auth*/
	private final String LINE_AUTH_PREF = "line_auth_pref";

	public static final String MID_KEY = "mid_key";
	public static final String ACCESS_TOKEN_KEY = "access_token_key";
	public static final String EXPIRE_KEY = "expire_key";
	public static final String REFRESH_TOKEN_KEY = "refresh_token_key";

	/*line user*/
	private final String LINE_USER_PREF = "line_user_pref";
	public static final String DISPLAY_NAME_KEY = "display_name_key";
	public static final String PICTURE_URL_KEY = "picture_url_key";
	
	public LineUserSP(Context context) {
		super(context);
	}
	
	/**
	 * Writes all four auth values in one commit without clearing the file, so other keys already
	 * in it remain.
	 */
	public void putLineAuth(String mid, String accessToken, long expire, String refreshToken) {
		SharedPreferences pref = context.getSharedPreferences(LINE_AUTH_PREF,
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(MID_KEY, mid);
		editor.putString(ACCESS_TOKEN_KEY, accessToken);
		editor.putLong(EXPIRE_KEY, expire);
		editor.putString(REFRESH_TOKEN_KEY, refreshToken);
		editor.commit();
	}
	
	/**
	 * Any exception from the read, such as the ClassCastException getString throws when the key
	 * holds a non-String value, yields the default instead.
	 */
	public String getValueLineAuth(String key, String dftValue) {
		SharedPreferences pref = context.getSharedPreferences(LINE_AUTH_PREF,
				Context.MODE_PRIVATE);
		try {
			return pref.getString(key, dftValue);
		} catch (Exception e) {
			return dftValue;
		}
	}

	/**
	 * EXPIRE_KEY is stored with putLong, so it has to be read here; getValueLineAuth would hit the
	 * type mismatch and fall back to its default.
	 */
	public long getValueLineAuthLong(String key, long dftValue) {
		SharedPreferences pref = context.getSharedPreferences(LINE_AUTH_PREF,
				Context.MODE_PRIVATE);
		try {
			return pref.getLong(key, dftValue);
		} catch (Exception e) {
			return dftValue;
		}
	}
	
	public void putLineUserProfile(String displayName, String mid, String pictureUrl) {
		SharedPreferences pref = context.getSharedPreferences(LINE_USER_PREF,
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(DISPLAY_NAME_KEY, displayName);
		editor.putString(MID_KEY, mid);
		editor.putString(PICTURE_URL_KEY, pictureUrl);
		editor.commit();
	}
	
	/**
	 * Hands out the profile file itself, so callers can read it or edit it directly.
	 */
	public SharedPreferences getLineUserSP() {
		SharedPreferences pref = context.getSharedPreferences(LINE_USER_PREF,
				Context.MODE_PRIVATE);
		return pref;
	}
	
	/**
	 * Reads from the profile file, so a MID_KEY lookup here returns the mid from
	 * putLineUserProfile, not the one from putLineAuth.
	 */
	public String getValueLineUser(String key, String dftValue) {
		SharedPreferences pref = context.getSharedPreferences(LINE_USER_PREF,
				Context.MODE_PRIVATE);
		try {
			return pref.getString(key, dftValue);
		} catch (Exception e) {
			return dftValue;
		}
	}
}
