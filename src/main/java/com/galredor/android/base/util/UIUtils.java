/*
 * Each method compares the running platform's SDK_INT with one version code. It is true on that
 * release and every later one, so callers can guard newer API calls by release.
 */
package com.galredor.android.base.util;

import android.os.Build;

/**
 * Platform level checks.
 */
public class UIUtils {

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * HONEYCOMB_MR2 lies between HONEYCOMB and ICE_CREAM_SANDWICH, so hasHoneycombMR2 being true
     * implies hasHoneycomb is true.
     */
    public static boolean hasHoneycombMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
    }

    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
