/*
 * Holds app-wide endpoints and flags in static fields, filled in two steps: init reads the
 * "config" meta-data entry from the manifest to pick a phase and assign every phase-dependent
 * field, then setApiDomain and setAceAppName refine the API domains and analytics app name by
 * country. The country comes from the stored locale key or, without it, from a saved not-logged-in
 * language of "zh"; either can select Taiwan over the Japan default. All state is static and
 * shared process-wide, so each call overwrites earlier results, and setApiDomain depends on the
 * phase that init stored.
 */
package com.nhncorp.lineq;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.nhncorp.lineq.api.BaseApi;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.util.LineQLog;

import jp.quatenex.common.android.notice.model.LineNoticePhase;
import jp.quatenex.line.android.sdk.LinePhase;

/**
 * Lineq config 설정 값
 *
 *
 */

public class LineQConfig {

    public static String WEB_LINK_URL, WEB_LINK_IMAGE_URL, WEB_LINK_VIDEO_URL;
    public static LinePhase LINE_PHASE;
    public static LineNoticePhase LAN_PHASE;
    public static String API_DOMAIN;
    public static String TAG_AUTOCOMPLETE_API_DOMAIN;
    public static String LOL_API_DOMAIN;
    public static int OFFICIAL_TEAM_02;
    public static String ACE_HOST;
    /**
     * Stays null until init gets past the package lookup; setApiDomain passes it to
     * getApiDomainEnum, which calls name() on it, so init must run first.
     */
    private static LineqPhaseEnum LINEQ_PHASE = null;
    private static boolean isTestMode = false;
    private static final String KEY_CONFIG = "config";
    /**
     * Starts as the Japan name and keeps it unless setAceAppName assigns a different one.
     */
    public static String ACE_APP_NAME = "LineqApp_android";

    /**
     * Config Meta로 Config값 설정
     *
     * @param context getPackageManager
     */
    public static void init(Context context) {
        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, every field keeps its previous value and LINEQ_PHASE
            // stays as it was, null on a first call.
            return;
        }

        // BETA is the fallback when the manifest has no config entry. A value is uppercased before
        // valueOf, so "release" selects RELEASE, while a name matching no constant makes valueOf
        // throw IllegalArgumentException.
        LINEQ_PHASE = LineqPhaseEnum.BETA;
        if (ai.metaData.containsKey(KEY_CONFIG)) {
            LINEQ_PHASE = LineqPhaseEnum.valueOf(ai.metaData.getString(KEY_CONFIG).toUpperCase());
        }

        // RELEASE and STAGE turn test mode off and use the REAL LINE phases; ALPHA and BETA turn
        // it on. The domains set here equal the JP_ constants of LineqApiDomainEnum, and
        // setApiDomain may later replace them per country.
        switch (LINEQ_PHASE) {
            case RELEASE:
                API_DOMAIN = "https://api.release.example" ;
                LOL_API_DOMAIN = "http://counter.release.example:10000";
                TAG_AUTOCOMPLETE_API_DOMAIN = "http://autocomplete.release.example/ac";
                LINE_PHASE = LinePhase.REAL;
                isTestMode = false;
                LAN_PHASE = LineNoticePhase.REAL;
                WEB_LINK_URL = "";
                WEB_LINK_IMAGE_URL = "";
                WEB_LINK_VIDEO_URL = "";
                OFFICIAL_TEAM_02 = 803373;
                ACE_HOST = "analytics.release.example";
                break;
            // Differs from RELEASE only in API_DOMAIN.
            case STAGE:
                API_DOMAIN = "https://api.stage.example" ;
                LOL_API_DOMAIN = "http://counter.release.example:10000";
                TAG_AUTOCOMPLETE_API_DOMAIN = "http://autocomplete.release.example/ac";
                LINE_PHASE = LinePhase.REAL;
                isTestMode = false;
                LAN_PHASE = LineNoticePhase.REAL;
                WEB_LINK_URL = "";
                WEB_LINK_IMAGE_URL = "";
                WEB_LINK_VIDEO_URL = "";
                OFFICIAL_TEAM_02 = 803373;
                ACE_HOST = "analytics.release.example";
                break;
            case ALPHA: //alpha
                API_DOMAIN = "http://10.32.240.121:20080";
                LOL_API_DOMAIN = "http://counter.beta.example:10000";
                TAG_AUTOCOMPLETE_API_DOMAIN = "http://203.0.113.10:10020/ac";
                LINE_PHASE = LinePhase.BETA;
                isTestMode = true;
                LAN_PHASE = LineNoticePhase.ALPHA;
                WEB_LINK_URL = "";
                WEB_LINK_IMAGE_URL = "";
                WEB_LINK_VIDEO_URL = "";
                OFFICIAL_TEAM_02 = 692083;
                ACE_HOST = "analytics.beta.example";
                break;
            case BETA: // beta
            // ALPHA differs from this case only in API_DOMAIN and LAN_PHASE.
            default:
                API_DOMAIN = "http://203.0.113.10:10000" ; //beta
                LOL_API_DOMAIN = "http://counter.beta.example:10000";
                TAG_AUTOCOMPLETE_API_DOMAIN = "http://203.0.113.10:10020/ac";
                LINE_PHASE = LinePhase.BETA;
                isTestMode = true;
                LAN_PHASE = LineNoticePhase.BETA;
                WEB_LINK_URL = "";
                WEB_LINK_IMAGE_URL = "";
                WEB_LINK_VIDEO_URL = "";
                OFFICIAL_TEAM_02 = 692083;
                ACE_HOST = "analytics.beta.example";
                break;

        }
    }

    public static boolean isTestMode() {
        return isTestMode;
    }

    /**
     * Picks a country, then resolves both domains for that country and the stored phase. Example:
     * with phase BETA, no locale key and a saved not-logged-in language "zh", the lookup key
     * becomes "TW_BETA", so the autocomplete domain changes while the API domain stays the same
     * string as JP_BETA.
     */
    public static void setApiDomain() {
    
    	// 국가코드가 들어가는데, 지금은 일본
        API_DOMAIN = getApiDomain(LineqCountryEnum.JP, LINEQ_PHASE);
        TAG_AUTOCOMPLETE_API_DOMAIN = getTagAutoCompleteApiDomain(LineqCountryEnum.JP, LINEQ_PHASE);

        // Without a locale key, Taiwan is chosen only when the saved not-logged-in language is
        // exactly "zh"; any other or missing value keeps Japan.
        if (LineqLocaleUtil.isNotExistLineqLocaleKey()) { // 로케일키없는데 비로그인 랭귀지가 있고, zh 이면 대만
            if (LineqLocaleUtil.isExistLineqNotLoginLanguageKey()) {
                String notLoginLanguage = LineqSharedPreferences.readAppicationSpString("lineq_not_login_language_key");
                if ("zh".equals(notLoginLanguage)) {
                    LineQLog.d("locale", "\ub85c\ucf00\uc77c\ud0a4 \uc5c6\ub294\ub370 \ube44\ub85c\uae34\ub7ad\uadc0\uc9c0\ud0a4\uac00 \uc788\uace0 zh\uc774\uc5b4\uc11c \ub3c4\uba54\uc778 \ub300\ub9cc\uc73c\ub85c \uc124\uc815");
                    API_DOMAIN = getApiDomain(LineqCountryEnum.TW, LINEQ_PHASE);
                    TAG_AUTOCOMPLETE_API_DOMAIN = getTagAutoCompleteApiDomain(LineqCountryEnum.TW, LINEQ_PHASE);
                }
            }
            LineQLog.d("locale", "\ud050 \ub85c\ucf00\uc77c\uc774 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc544\uc11c \uc5ec\uae30\uc11c \ub05d");
            // Runs after the last domain assignment on this branch, so BaseApi is refreshed once
            // per call and only after the domains are settled.
            reSettingBaseApiUrl();
            return;
        } else {
            // With a locale key present, the Taiwan check on it alone decides; the not-logged-in
            // language is not consulted.
            if (LineqLocaleUtil.isTaiwanLocale()) {
                LineQLog.d("locale", "\ub85c\ucf00\uc77c \ud0a4\uac00 \uc788\uc744 \ub54c isTaiwanLocale\uc774 true");
                API_DOMAIN = getApiDomain(LineqCountryEnum.TW, LINEQ_PHASE);
                TAG_AUTOCOMPLETE_API_DOMAIN = getTagAutoCompleteApiDomain(LineqCountryEnum.TW, LINEQ_PHASE);
            }
            reSettingBaseApiUrl();
            return;
        }

    }

    private static void reSettingBaseApiUrl() {
        BaseApi.setBaseApiDomain();

    }

    private static String getApiDomain(LineqCountryEnum country, LineqPhaseEnum phase) {

        return getApiDomainEnum(country, phase).getApiDomain();
    }

    private static String getTagAutoCompleteApiDomain(LineqCountryEnum country, LineqPhaseEnum phase) {

        return getApiDomainEnum(country, phase).getTagAutocompleteApiDomain();
    }

    private static LineqApiDomainEnum getApiDomainEnum(LineqCountryEnum country, LineqPhaseEnum phase) {
        LineQLog.d("locale", "getApiDomainEnum country :" + country.name() + ", phase : " + phase.name());
        // The constant name is built as country + "_" + phase, e.g. TW and STAGE give TW_STAGE, so
        // LineqApiDomainEnum must keep a constant for every country and phase pair.
        LineqApiDomainEnum apiDomainEnum = LineqApiDomainEnum.valueOf(country.name() + "_" + phase.name());
        if (apiDomainEnum == null) {
            apiDomainEnum = LineqApiDomainEnum.JP_RELEASE;
        }
        return apiDomainEnum;
    }

    /**
     * Uses the same country choice as setApiDomain but sets only the analytics app name. With no
     * locale key and no not-logged-in language key, ACE_APP_NAME keeps whatever value it already
     * had.
     */
    public static void setAceAppName() {
        if (LineqLocaleUtil.isNotExistLineqLocaleKey()) {
            if (LineqLocaleUtil.isExistLineqNotLoginLanguageKey()) {
                String notLoginLanguage = LineqSharedPreferences.readAppicationSpString("lineq_not_login_language_key");
                if ("zh".equals(notLoginLanguage)) {
                    ACE_APP_NAME = "LineqApp_android_TW";
                    LineQLog.d("nds", "\ub85c\ucf00\uc77c\ud0a4 \uc5c6\ub294\ub370 \ube44\ub85c\uae34\ub7ad\uadc0\uc9c0\ud0a4\uac00 \uc788\uace0 zh\uc774\uc5b4\uc11c nds LineqApp_android_TW\uc73c\ub85c \uc124\uc815 ACE_APP_NAME 1=>" + ACE_APP_NAME);
                } else {
                    ACE_APP_NAME = "LineqApp_android";
                }

            }

            LineQLog.d("nds", "\ud050 \ub85c\ucf00\uc77c\uc774 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc544\uc11c \uc5ec\uae30\uc11c \ub05d ACE_APP_NAME 2=>" + ACE_APP_NAME);
            return;
        }

        if (LineqLocaleUtil.isTaiwanLocale()) {
            ACE_APP_NAME = "LineqApp_android_TW";
            LineQLog.d("nds", "\ub85c\ucf00\uc77c \ud0a4\uac00 \uc788\uc744 \ub54c isTaiwanLocale\uc774 true : nds LineqApp_android_TW\uc73c\ub85c \uc124\uc815 ACE_APP_NAME 3=>" + ACE_APP_NAME);
        } else {
            ACE_APP_NAME = "LineqApp_android";
            LineQLog.d("nds", "\ub85c\ucf00\uc77c \ud0a4\uac00 \uc788\uc744 \ub54c isTaiwanLocale\uc774 false : nds LineqApp_android\uc73c\ub85c \uc124\uc815 ACE_APP_NAME 4=>" + ACE_APP_NAME);
        }
    }
}
