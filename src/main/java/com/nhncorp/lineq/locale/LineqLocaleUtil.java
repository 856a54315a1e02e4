package com.nhncorp.lineq.locale;

import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.util.StringUtils;

/**
 * The app's country (Japan or Taiwan) from the stored keys. A member's country is the locale key
 * ("JP" or "TW", saved at sign-in); a guest has only the not-logged-in language ("ja", "zh" or
 * "en", chosen on the country screen or from the device), where "zh" means Taiwan.
 */
public class LineqLocaleUtil {

	public static boolean isNotExistLineqLocaleKey() {
		return StringUtils.isEmpty(LineqSharedPreferences.readAppicationSpString(LineqSharedPreferences.LINEQ_LOCALE_KEY));
	}

	public static boolean isExistLineqNotLoginLanguageKey() {
		return StringUtils.isNotEmpty(LineqSharedPreferences.readAppicationSpString(LineqSharedPreferences.LINEQ_NOT_LOGIN_LANGUAGE_KEY));
	}

	/**
	 * True when the locale key is TW (in any case); false without a locale key.
	 */
	public static boolean isTaiwanLocale() {
		return "TW".equalsIgnoreCase(LineqSharedPreferences.readAppicationSpString(LineqSharedPreferences.LINEQ_LOCALE_KEY));
	}

	/**
	 * The locale key decides when it exists; otherwise the not-logged-in language "zh" means
	 * Taiwan.
	 */
	public static boolean isTaiwanLocaleOfGuestAndUser() {
		if (isNotExistLineqLocaleKey()) {
			return "zh".equals(LineqSharedPreferences.readAppicationSpString(LineqSharedPreferences.LINEQ_NOT_LOGIN_LANGUAGE_KEY));
		}
		return isTaiwanLocale();
	}
}
