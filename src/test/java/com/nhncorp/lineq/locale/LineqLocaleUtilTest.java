/*
 * Checks how the stored member locale key and guest language key decide the app's country and the
 * default locale, running against a Robolectric application. The helper writes both keys to shared
 * preferences and then reapplies the locale config. As a result, each step of the single test sees
 * a configuration built only from the two values it just stored.
 */
package com.nhncorp.lineq.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * The app's country from the stored keys: a member's locale key (saved at sign-in) decides; a guest
 * has only the language chosen on the country screen, where "zh" means Taiwan.
 */
@RunWith(RobolectricTestRunner.class)
public class LineqLocaleUtilTest {

    /**
     * Both keys are saved before the config is reapplied, because the update reads them. A null
     * localeKey stands for a guest who has no member locale.
     */
    private static void store(String localeKey, String guestLanguage) {
        LineqSharedPreferences.saveAppicationSpString(LineqSharedPreferences.LINEQ_LOCALE_KEY, localeKey);
        LineqSharedPreferences.saveAppicationSpString(LineqSharedPreferences.LINEQ_NOT_LOGIN_LANGUAGE_KEY, guestLanguage);
        LineqLocaleConfig.updateLocaleConfigByLocaleKey(RuntimeEnvironment.getApplication());
    }

    @Test
    public void guestLanguageChoosesTheCountryUntilAMemberLocaleExists() {
        // The device default is kept so the test can confirm that, with neither key stored,
        // applying the config leaves Locale.getDefault() unchanged.
        Locale device = Locale.getDefault();
        LineqLocaleConfig.updateLocaleConfigByLocaleKey(RuntimeEnvironment.getApplication());
        assertTrue(LineqLocaleUtil.isNotExistLineqLocaleKey());
        assertFalse(LineqLocaleUtil.isExistLineqNotLoginLanguageKey());
        assertFalse(LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser());
        assertEquals(device, Locale.getDefault());

        // A guest with "zh" counts as Taiwan for isTaiwanLocaleOfGuestAndUser. isTaiwanLocale
        // stays false because it looks only at the member key, which is absent here.
        store(null, "zh");
        assertTrue(LineqLocaleUtil.isExistLineqNotLoginLanguageKey());
        assertTrue(LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser());
        assertFalse(LineqLocaleUtil.isTaiwanLocale());
        assertEquals(Locale.TAIWAN, Locale.getDefault());

        store(null, "ja");
        assertFalse(LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser());
        assertEquals(Locale.JAPAN, Locale.getDefault());

        // The member key "tw" wins over the guest's "ja", and the check reads the application's
        // resource configuration.
        store("tw", "ja");
        assertFalse(LineqLocaleUtil.isNotExistLineqLocaleKey());
        assertTrue(LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser());
        assertEquals(Locale.TAIWAN, RuntimeEnvironment.getApplication().getResources().getConfiguration().locale);

        // The member key "JP" gives Japan even though the guest language "zh" alone would give
        // Taiwan.
        store("JP", "zh");
        assertFalse(LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser());
        assertEquals(Locale.JAPAN, Locale.getDefault());
    }
}
