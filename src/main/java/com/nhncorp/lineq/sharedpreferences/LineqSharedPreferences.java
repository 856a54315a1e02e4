/*
 * Base class for the app's preference helpers: it holds one static application Context shared by
 * every subclass and offers typed read/write helpers on the main lineq_pref file. The static
 * read/save methods reach that file through the LineqApplication instance, while the instance
 * put/getValue methods reach it through the stored context; both use the same file name, so they
 * see the same data. Constructing any subclass sets the context, which the subclasses' static
 * methods need. It also builds and stores a per-device id from telephony and Android settings
 * identifiers.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.telephony.TelephonyManager;

import com.nhncorp.lineq.application.LineqApplication;
import com.nhncorp.lineq.util.LineQLog;

import java.util.UUID;

public class LineqSharedPreferences {
	private static final String LINEQ_PREF = "lineq_pref";
	public static final String DEVICE_ID_KEY = "device_id";
	public static final String LINEQ_GCM_KEY = "lineq_gcm_key";
	public static final String LINEQ_LOCALE_KEY = "lineq_locale_key";
	public static final String LINEQ_NOT_LOGIN_LANGUAGE_KEY = "lineq_not_login_language_key";
	public static final String LINEQ_PREF_NICKNAME_KEY = "lineq_pref_nickname";
	public static final String LINEQ_PREF_USER_KEY = "lineq_pref_user_key";
	public static final String LINEQ_PREF_USER_NO = "lineq_pref_user_no";
	public static final String LINEQ_PREF_EXPIRE_TIMESTAMP_KEY = "lineq_pref_expire_timestamp_key";

	/**
	 * Static and package-visible: the most recently constructed instance of any subclass sets it,
	 * and all subclasses read it.
	 */
	static Context context;

	public LineqSharedPreferences(Context context) {
		// Storing the application context rather than the passed one keeps an Activity from being
		// held after it is gone.
		LineqSharedPreferences.context = context.getApplicationContext();
	}

	private static SharedPreferences getLineqApplicationSharedPreferences() {
		return LineqApplication.getInstance().getSharedPreferences(
				LINEQ_PREF, Context.MODE_PRIVATE);
	}

	public static void clearLineqApplicationSharedPreferences() {
		// Wipes every key in lineq_pref, the stored device id included.
		getLineqApplicationSharedPreferences().edit().clear().commit();
	}

	public static String readAppicationSpString(String key) {
		return readAppicationSpString(key, null);
	}

	public static String readAppicationSpString(String key, String defaultValue) {
		return getLineqApplicationSharedPreferences().getString(key,
				defaultValue);
	}

	public static int readAppicationSpInt(String key) {
		return readAppicationSpInt(key, 0);
	}

	public static int readAppicationSpInt(String key, int defaultValue) {
		// Returns 0 rather than defaultValue when no preferences object comes back.
		return getLineqApplicationSharedPreferences() != null ? getLineqApplicationSharedPreferences()
				.getInt(key, defaultValue) : 0;
	}

	public static void saveAppicationSpString(String key, String value) {
		SharedPreferences.Editor spe = getLineqApplicationSharedPreferences()
				.edit();
		spe.putString(key, value);
		spe.commit();
	}

	public static void saveAppicationSpInt(String key, int value) {
		SharedPreferences.Editor spe = getLineqApplicationSharedPreferences()
				.edit();
		spe.putInt(key, value);
		spe.commit();
	}

	/* preference */
	public void put(String key, String value) {
		SharedPreferences pref = context.getSharedPreferences(LINEQ_PREF,
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void put(String key, boolean value) {
		SharedPreferences pref = context.getSharedPreferences(LINEQ_PREF,
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void put(String key, int value) {
		SharedPreferences pref = context.getSharedPreferences(LINEQ_PREF,
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public String getValue(String key, String dftValue) {
		SharedPreferences pref = context.getSharedPreferences(LINEQ_PREF,
				Context.MODE_PRIVATE);
		try {
			return pref.getString(key, dftValue);
		} catch (Exception e) {
			return dftValue;
		}
	}

	/**
	 * The catch turns a ClassCastException, for example a key stored as a String, into the default
	 * value.
	 */
	public int getValue(String key, int dftValue) {
		SharedPreferences pref = context.getSharedPreferences(LINEQ_PREF,
				Context.MODE_PRIVATE);
		try {
			return pref.getInt(key, dftValue);
		} catch (Exception e) {
			return dftValue;
		}
	}

	public boolean getValue(String key, boolean dftValue) {
		SharedPreferences pref = context.getSharedPreferences(LINEQ_PREF,
				Context.MODE_PRIVATE);
		try {
			return pref.getBoolean(key, dftValue);
		} catch (Exception e) {
			return dftValue;
		}
	}

	/**
	 * Null until setDeviceId has stored a value.
	 */
	public static String getDeviceId() {
		return readAppicationSpString(DEVICE_ID_KEY);
	}

	/* uuid 발급 */
	public static void setDeviceId() {
		// Each call recomputes the id and overwrites the stored one.
		saveAppicationSpString(DEVICE_ID_KEY, GetDevicesUUID());
	}

	private static String GetDevicesUUID() {
		final TelephonyManager tm = (TelephonyManager) LineqApplication
				.getInstance().getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// Concatenating with "" turns a null result into the text "null", so hashCode below is
		// never called on null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = ""
				+ android.provider.Settings.Secure.getString(LineqApplication
						.getInstance().getContext().getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);

		// Packs three hashes into 128 bits: the Android id hash, sign-extended, becomes the high
		// half, the device hash the upper 32 bits of the low half, and the serial hash its lower
		// 32 bits. The mask stops a negative serial hash such as -1 from sign-extending to
		// 0xFFFFFFFFFFFFFFFF, which would overwrite the device bits when OR-ed.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32)
						| (tmSerial.hashCode() & 0xffffffffL));

		String deviceId = deviceUuid.toString();
		LineQLog.d("device uuid", deviceUuid.toString());
		return deviceId;
	}
}
