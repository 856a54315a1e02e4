/*
 * Keeps an app-wide badge counter in a static field and reports it to the launcher by broadcasting
 * a BADGE_COUNT_UPDATE intent. addBadgeCount and clearBadgeCount change the counter first and
 * broadcast only when a context is given, so a null context still updates the count silently. The
 * public two-argument sendBadgeCount broadcasts a caller-supplied value and leaves the counter
 * untouched.
 */
package com.nhncorp.lineq.push;

import android.content.Context;
import android.content.Intent;

/**
 * 배지카운트를 표시하기 위한 클래스
 */
public class BadgeCount {

    /**
     * Process-wide and held only in memory, so it restarts at 0 whenever the process is recreated.
     */
    public static int badgeCnt = 0;

    public static void addBadgeCount(Context c) {
        badgeCnt++;
        if (null != c) {
            sendBadgeCount(c);
        }
    }

    public static void clearBadgeCount(Context c) {
        badgeCnt = 0;
        if (null != c) {
            sendBadgeCount(c);
        }
    }

    private static void sendBadgeCount(Context c) {
        final String KEY_BADGE_COUNT = "badge_count";
        final String KEY_BADGE_PACKAGE = "badge_count_package_name";
        final String KEY_BADGE_CLASS = "badge_count_class_name";
        Intent bcIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        if (null != bcIntent) {
            bcIntent.putExtra(KEY_BADGE_COUNT, badgeCnt);
            bcIntent.putExtra(KEY_BADGE_PACKAGE, c.getPackageName());
            // The launcher class is always built as the package name plus ".SplashActivity", e.g.
            // "a.b" gives "a.b.SplashActivity".
            bcIntent.putExtra(KEY_BADGE_CLASS, c.getPackageName() + ".SplashActivity");
            c.sendBroadcast(bcIntent);
        }
    }

    /**
     * Same broadcast as the private overload, but badgeCnt is neither read nor changed, so a later
     * addBadgeCount continues from the stored counter.
     */
    public static void sendBadgeCount(Context c, int paramBadgeCnt) {
        final String KEY_BADGE_COUNT = "badge_count";
        final String KEY_BADGE_PACKAGE = "badge_count_package_name";
        final String KEY_BADGE_CLASS = "badge_count_class_name";
        Intent bcIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        if (null != bcIntent) {
            bcIntent.putExtra(KEY_BADGE_COUNT, paramBadgeCnt);
            bcIntent.putExtra(KEY_BADGE_PACKAGE, c.getPackageName());
            bcIntent.putExtra(KEY_BADGE_CLASS, c.getPackageName() + ".SplashActivity");
            c.sendBroadcast(bcIntent);
        }
    }
}
