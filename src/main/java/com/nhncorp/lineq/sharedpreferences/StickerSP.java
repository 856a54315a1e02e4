/*
 * Stores one integer sticker version under STICKER_VERSION in the STICKER_PREF file through static
 * accessors on the inherited context; getStickerVersion returns 0 when nothing has been saved, and
 * setStickerVersion commits synchronously.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class StickerSP extends LineqSharedPreferences {
    private static final String STICKER_PREF = "STICKER_PREF";
    private static final String STICKER_VERSION = "STICKER_VERSION";

    public StickerSP(Context context) {
        super(context);
    }

    public static void setStickerVersion(int version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(STICKER_PREF, Context.MODE_PRIVATE).edit();
        editor.putInt(STICKER_VERSION, version);
        editor.commit();
    }

    public static int getStickerVersion() {
        return context.getSharedPreferences(STICKER_PREF, Context.MODE_PRIVATE).getInt(STICKER_VERSION, 0);
    }

}
