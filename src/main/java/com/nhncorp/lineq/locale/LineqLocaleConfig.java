package com.nhncorp.lineq.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.util.StringUtils;

import java.util.Locale;

import jp.quatenex.common.android.notice.LineNoticeConfig;

/**
 * Applies the app's language. The stored keys give the locale: locale key TW is zh_TW and any
 * other locale key ja_JP; without one, the not-logged-in language with country TW for "zh" and JP
 * otherwise (as the tutorial sets it). With neither key the device language stays.
 */
public class LineqLocaleConfig {

	/**
	 * Makes the stored locale the default and the configuration of context's resources, then
	 * passes it on to the notice library (updateLanLocaleConfig).
	 */
	public static void updateLocaleConfigByLocaleKey(Context context) {
		Locale locale = getStoredLocale();
		if (locale == null) {
			return;
		}
		Locale.setDefault(locale);
		updateConfiguration(context.getResources(), locale);
		updateLanLocaleConfig();
	}

	/**
	 * Brings the resources of the notice library's (LAN SDK) context to the current default
	 * locale, which callers set first, so its screens follow the app's language. Nothing happens
	 * before LineNotice.init has given it a context.
	 */
	public static void updateLanLocaleConfig() {
		Context context = LineNoticeConfig.getContext();
		if (context != null) {
			updateConfiguration(context.getResources(), Locale.getDefault());
		}
	}

	@SuppressWarnings("deprecation")
	private static void updateConfiguration(Resources resources, Locale locale) {
		Configuration config = new Configuration(resources.getConfiguration());
		config.locale = locale;
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	private static Locale getStoredLocale() {
		String localeKey = LineqSharedPreferences.readAppicationSpString(LineqSharedPreferences.LINEQ_LOCALE_KEY);
		if (StringUtils.isNotEmpty(localeKey)) {
			return "TW".equalsIgnoreCase(localeKey) ? Locale.TAIWAN : Locale.JAPAN;
		}
		String language = LineqSharedPreferences.readAppicationSpString(LineqSharedPreferences.LINEQ_NOT_LOGIN_LANGUAGE_KEY);
		if (StringUtils.isNotEmpty(language)) {
			return new Locale(language, "zh".equals(language) ? "TW" : "JP");
		}
		return null;
	}
}
