/*
 * Resets the Etc new-badge flags once per badge version. init compares the stored badge version
 * with ETC_NEW_BADGE_VERSION, and when the stored value is lower it records the new version,
 * clears the other badge flags and turns on only the point badge.
 */
package com.nhncorp.lineq.etc;

import android.content.Context;

import com.nhncorp.lineq.sharedpreferences.SettingSP;

/**
 * App Version별로 new 뱃지 노출 코드를 만들어줌
 */
public class EtcNewBadgeHelper {

    private static final int ETC_NEW_BADGE_VERSION = 6;

    public static void init(Context context) {
        if (isVersionUp(context)) {
            onUpdate();
        }
    }

    private static boolean isVersionUp(Context context) {
        new SettingSP(context);

        return SettingSP.getEtcNewBadgeVersion() < ETC_NEW_BADGE_VERSION;
    }

    /**
     * Relies on isVersionUp having already constructed SettingSP with the context. The version is
     * written first, so later init calls read 6 and skip this.
     */
    private static void onUpdate() {
        SettingSP.setEtcNewBadgeVersion(ETC_NEW_BADGE_VERSION);

        SettingSP.setIsShowEtcRuleNewCount(false);
        SettingSP.setIsShowEtcBlockNewCount(false);
        SettingSP.setIsShowSettingPushMessageNewCount(false);
        SettingSP.setIsShowEtcNoticeBoardNewCount(false);
        SettingSP.setIsShowEtcFriendInviteStampNewCount(false);
        SettingSP.setIsShowEtcFriendInviteNewCount(false);
        SettingSP.setIsShowEtcPointNewCount(true);
    }
}
