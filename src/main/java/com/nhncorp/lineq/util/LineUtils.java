/*
 * Checks whether the package named by LINE_PACKAGE is installed and builds a store link for it.
 * The link prefers a market: URI when some installed activity can open it and falls back to the
 * Play Store web URL otherwise. Both methods return false or null when Validator reports the
 * context as empty.
 */
package com.nhncorp.lineq.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class LineUtils {

    public static final String LINE_PACKAGE = "jp.quatenex.line.android";
    public static final String MARKET_URI = "market://details?id=";
    public static final String PLAY_STORE_URI = "https://play.google.com/store/apps/details?id=";

    public static boolean isLINEInstalled(Context context) {
        if (Validator.isEmpty(context)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, so reaching the
            // next line means it is installed.
            context.getPackageManager()
                    .getPackageInfo(LINE_PACKAGE, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getUrl(Context context) {

        if (Validator.isEmpty(context)) {
            return null;
        }

        String url;

        PackageManager pm = context.getPackageManager();
        Uri marketUri = Uri.parse(MARKET_URI + LINE_PACKAGE);

        final Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(marketUri);

        if (intent.resolveActivity(pm) == null) { // play store not installed
            url = PLAY_STORE_URI + LINE_PACKAGE;
        } else {
            url = MARKET_URI + LINE_PACKAGE;
        }

        return url;
    }
}
