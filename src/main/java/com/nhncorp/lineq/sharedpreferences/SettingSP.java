/*
 * Persists settings-screen state through Android SharedPreferences behind static getters and
 * setters: one Gson-serialized SettingInfoDto, an integer badge version, and a set of boolean show
 * flags for new-item counts and popups. Every accessor goes through the inherited context field,
 * so that field must be set before any static call, or getSharedPreferences throws
 * NullPointerException. Each flag and the badge version live in their own preference file, whose
 * name equals the key stored inside it. Every write uses commit, which blocks until the value is
 * stored. Boolean flags default to true, so a flag that was never written reads as true.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhncorp.lineq.api.dto.setting.SettingInfoDto;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;

public class SettingSP extends LineqSharedPreferences {
    private static final String SETTING_INFO_PREF = "SETTING_INFO_PREF";

    /**
     * The string values, not the constant names, are what is stored on the device; changing a
     * value makes earlier saved flags unreachable, and they fall back to their defaults.
     */
    private static final String IS_SHOW_ETC_NOTICE_BOARD_NEW_COUNT = "IS_SHOW_ETC_NOTICE_BOARD_NEW_COUNT";
    private static final String IS_SHOW_ETC_RULE_NEW_COUNT = "IS_SHOW_ETC_RULE_NEW_COUNT";
    private static final String IS_SHOW_ETC_POINT_NEW_COUNT = "IS_SHOW_ETC_POINT_NEW_COUNT";

    private static final String IS_SHOW_ETC_FRIEND_INVITE_STAMP_NEW_COUNT = "IS_SHOW_ETC_FRIEND_INVITE_STAMP_NEW_COUNT";
    private static final String IS_SHOW_ETC_BLOCK_NEW_COUNT = "IS_SHOW_ETC_BLOCK_NEW_COUNT";
    /**
     * The constant name and its stored string differ in word order; saved data is keyed by the
     * string, so the string must stay as it is.
     */
    private static final String IS_SHOW_ETC_FRIEND_INVITE_NEW_COUNT = "IS_SHOW_ETC_INVITE_FRIEND_NEW_COUNT";
    /**
     * Here too the stored string differs from the constant name, and it is the string that
     * identifies the saved flag.
     */
    private static final String IS_SHOW_SETTING_PUSH_MESSAGE_NEW_COUNT = "IS_SHOW_ETC_SETTING_PUSH_NEW_COUNT";
    private static final String IS_SHOW_FRIST_FRIEND_INVITE_POPUP = "IS_SHOW_FRIST_FRIEND_INVITE_POPUP";
    private static final String IS_SHOW_QUESTION_SUBSCRIPTION_POPUP = "IS_SHOW_QUESTION_SUBSCRIPTION_POPUP";
    private static final String IS_SHOW_TAG_SUSBCRIPTION_POPUP = "IS_SHOW_TAG_SUSBCRIPTION_POPUP";
    private static final String IS_SHOW_AMA_BLIND_SUBSCRIPTION_POPUP = "IS_SHOW_AMA_BLIND_SUBSCRIPTION_POPUP";

    private static final String IS_SHOW_AMA_QUESTION_SUBSCRIPTION_POPUP = "IS_SHOW_AMA_QUESTION_SUBSCRIPTION_POPUP";

    /**
     * Serves as both the preference file name and the key inside it, as the other flag constants
     * do.
     */
    private static final String ETC_NEW_BADGE_VERSION = "ETC_NEW_BADGE_VERSION";

    public SettingSP(Context context) {
        super(context);
    }

    /**
     * 설정 정보 영역
     */
    public static void setSettingInfo(SettingInfoDto settingInfoDto) {
        // Clearing before the put empties the whole SETTING_INFO_PREF file, so only the latest DTO
        // remains; the same constant is used as both file name and key.
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTING_INFO_PREF, Context.MODE_PRIVATE).edit();
        editor.clear();
        // Gson writes a null DTO as the JSON text null, which fromJson in getSettingInfo turns
        // back into null.
        editor.putString(SETTING_INFO_PREF, new Gson().toJson(settingInfoDto));
        editor.commit();
    }

    public static SettingInfoDto getSettingInfo() {
        String settingInfoString = context.getSharedPreferences(SETTING_INFO_PREF, Context.MODE_PRIVATE).getString(
                SETTING_INFO_PREF, null);

        // Covers both a missing entry (the null default) and a blank string; callers must handle
        // the null result.
        if (StringUtils.isBlank(settingInfoString)) {
            LineQLog.d(SettingSP.class.getSimpleName(), "getSettingInfo is null");
            return null;
        }

        // The anonymous TypeToken subclass captures SettingInfoDto as the target type; malformed
        // stored JSON makes Gson throw here instead of returning null.
        return new Gson().fromJson(settingInfoString, new TypeToken<SettingInfoDto>() {}.getType());
    }

    /**
     * MY LINEQ ETC 메뉴 신규 표시 여부 영역
     */

    // 기타메뉴 버젼
    public static void setEtcNewBadgeVersion(int version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ETC_NEW_BADGE_VERSION, Context.MODE_PRIVATE).edit();
        editor.putInt(ETC_NEW_BADGE_VERSION, version);
        editor.commit();
    }

    /**
     * Returns 0 until setEtcNewBadgeVersion has stored a value.
     */
    public static int getEtcNewBadgeVersion() {
        return context.getSharedPreferences(ETC_NEW_BADGE_VERSION, Context.MODE_PRIVATE).getInt(ETC_NEW_BADGE_VERSION,
                0);
    }

    public static boolean isShowEtcNewCount() {
        // True if the notice board, rule or point flag is set, and evaluation stops at the first
        // true one; with nothing stored all three default to true, so the result is true. The
        // friend-invite, stamp and block flags are not part of this check.
        return isShowEtcNoticeBoardNewCount() || isShowEtcRuleNewCount() || isShowEtcPointNewCount();
    }

    public static void setIsShowEtcFriendInviteNewCount(boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(IS_SHOW_ETC_FRIEND_INVITE_NEW_COUNT, Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_SHOW_ETC_FRIEND_INVITE_NEW_COUNT, show);
        editor.commit();
    }

    public static boolean isShowEtcFriendInviteNewCount() {
        return context.getSharedPreferences(IS_SHOW_ETC_FRIEND_INVITE_NEW_COUNT, Context.MODE_PRIVATE).getBoolean(
                IS_SHOW_ETC_FRIEND_INVITE_NEW_COUNT, true);
    }

    public static void setIsShowEtcFriendInviteStampNewCount(boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(IS_SHOW_ETC_FRIEND_INVITE_STAMP_NEW_COUNT, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(IS_SHOW_ETC_FRIEND_INVITE_STAMP_NEW_COUNT, show);
        editor.commit();
    }

    public static boolean getIsShowEtcFriendInviteStampNewCount() {
        return context.getSharedPreferences(IS_SHOW_ETC_FRIEND_INVITE_STAMP_NEW_COUNT, Context.MODE_PRIVATE)
                .getBoolean(IS_SHOW_ETC_FRIEND_INVITE_STAMP_NEW_COUNT, true);
    }

    public static void setIsShowEtcBlockNewCount(boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(IS_SHOW_ETC_BLOCK_NEW_COUNT, Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_SHOW_ETC_BLOCK_NEW_COUNT, show);
        editor.commit();
    }

    public static boolean isShowEtcBlockNewCount() {
        return context.getSharedPreferences(IS_SHOW_ETC_BLOCK_NEW_COUNT, Context.MODE_PRIVATE).getBoolean(
                IS_SHOW_ETC_BLOCK_NEW_COUNT, true);
    }

    /**
     * Delegates only to the push-message flag, so it reads true until
     * setIsShowSettingPushMessageNewCount(false) has been called.
     */
    public static boolean isShowEtcSettingNewCount() {
        return isShowSettingPushMessageNewCount();
    }

    public static void setIsShowSettingPushMessageNewCount(boolean isShowSettingPushMessageNewCount) {
        SharedPreferences.Editor editor = context.getSharedPreferences(IS_SHOW_SETTING_PUSH_MESSAGE_NEW_COUNT, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(IS_SHOW_SETTING_PUSH_MESSAGE_NEW_COUNT, isShowSettingPushMessageNewCount);
        editor.commit();
    }

    public static boolean isShowSettingPushMessageNewCount() {
        return context.getSharedPreferences(IS_SHOW_SETTING_PUSH_MESSAGE_NEW_COUNT, Context.MODE_PRIVATE).getBoolean(
                IS_SHOW_SETTING_PUSH_MESSAGE_NEW_COUNT, true);
    }

    public static void setIsShowEtcNoticeBoardNewCount(boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(IS_SHOW_ETC_NOTICE_BOARD_NEW_COUNT, Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_SHOW_ETC_NOTICE_BOARD_NEW_COUNT, show);
        editor.commit();
    }

    public static boolean isShowEtcNoticeBoardNewCount() {
        return context.getSharedPreferences(IS_SHOW_ETC_NOTICE_BOARD_NEW_COUNT, Context.MODE_PRIVATE).getBoolean(
                IS_SHOW_ETC_NOTICE_BOARD_NEW_COUNT, true);
    }

    public static void setIsShowEtcRuleNewCount(boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(IS_SHOW_ETC_RULE_NEW_COUNT, Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_SHOW_ETC_RULE_NEW_COUNT, show);
        editor.commit();
    }

    public static boolean isShowEtcRuleNewCount() {
        return context.getSharedPreferences(IS_SHOW_ETC_RULE_NEW_COUNT, Context.MODE_PRIVATE).getBoolean(
                IS_SHOW_ETC_RULE_NEW_COUNT, true);
    }

    public static boolean isShowEtcPointNewCount() {
        return context.getSharedPreferences(IS_SHOW_ETC_POINT_NEW_COUNT, Context.MODE_PRIVATE).getBoolean(
                IS_SHOW_ETC_POINT_NEW_COUNT, true);
    }

    public static void setIsShowEtcPointNewCount(boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(IS_SHOW_ETC_POINT_NEW_COUNT, Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_SHOW_ETC_POINT_NEW_COUNT, show);
        editor.commit();
    }

    public static void setIsShowFirstFriendInvitePopup(boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(IS_SHOW_FRIST_FRIEND_INVITE_POPUP, Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_SHOW_FRIST_FRIEND_INVITE_POPUP, show);
        editor.commit();
    }

    /**
     * Reads true until false has been stored, which is the only way this flag turns off; the same
     * holds for the other popup flags below.
     */
    public static boolean isShowFirstFriendInvitePopup() {
        return context.getSharedPreferences(IS_SHOW_FRIST_FRIEND_INVITE_POPUP, Context.MODE_PRIVATE).getBoolean(
                IS_SHOW_FRIST_FRIEND_INVITE_POPUP, true);
    }

    public static void setIsShowQuestionSubscriptionPopup(boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(IS_SHOW_QUESTION_SUBSCRIPTION_POPUP, Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_SHOW_QUESTION_SUBSCRIPTION_POPUP, show);
        editor.commit();
    }

    public static boolean isShowQuestionSubscriptionPopup() {
        return context.getSharedPreferences(IS_SHOW_QUESTION_SUBSCRIPTION_POPUP, Context.MODE_PRIVATE).getBoolean(
                IS_SHOW_QUESTION_SUBSCRIPTION_POPUP, true);
    }

    public static void setIsShowTagSubscriptionPopup(boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(IS_SHOW_TAG_SUSBCRIPTION_POPUP, Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_SHOW_TAG_SUSBCRIPTION_POPUP, show);
        editor.commit();
    }

    public static boolean isShowTagSubscriptionPopup() {
        return context.getSharedPreferences(IS_SHOW_TAG_SUSBCRIPTION_POPUP, Context.MODE_PRIVATE).getBoolean(
                IS_SHOW_TAG_SUSBCRIPTION_POPUP, true);
    }

    public static void setIsShowAmaBlindSubscriptionPopup(boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(IS_SHOW_AMA_BLIND_SUBSCRIPTION_POPUP, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(IS_SHOW_AMA_BLIND_SUBSCRIPTION_POPUP, show);
        editor.commit();
    }

    public static boolean isShowAmaBlindSubscriptionPopup() {
        return context.getSharedPreferences(IS_SHOW_AMA_BLIND_SUBSCRIPTION_POPUP, Context.MODE_PRIVATE).getBoolean(
                IS_SHOW_AMA_BLIND_SUBSCRIPTION_POPUP, true);
    }

    public static void setIsShowAmaQuestionSubscriptionPopup(boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences(IS_SHOW_AMA_QUESTION_SUBSCRIPTION_POPUP, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(IS_SHOW_AMA_QUESTION_SUBSCRIPTION_POPUP, show);
        editor.commit();
    }

    public static boolean isShowAmaQuestionSubscriptionPopup() {
        return context.getSharedPreferences(IS_SHOW_AMA_QUESTION_SUBSCRIPTION_POPUP, Context.MODE_PRIVATE).getBoolean(
                IS_SHOW_AMA_QUESTION_SUBSCRIPTION_POPUP, true);
    }

}
