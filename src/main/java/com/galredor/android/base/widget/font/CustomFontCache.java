/*
 * Loads typefaces from the app's "fonts/" asset folder into a static map keyed by file name, so
 * each font is read from assets only once per process. Callers put a font first and then get it;
 * get falls back to Typeface.DEFAULT for names never loaded.
 */
package com.galredor.android.base.widget.font;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class CustomFontCache {

    public static Map<String, Typeface> fontCache = new HashMap<String, Typeface>();

    /**
     * Returns true only when this call loaded and stored the font. An already cached name, or a
     * load that threw (the exception is printed), gives false, and a failed name can be tried
     * again later.
     */
    public static boolean put(Context context, String fontName) {
        boolean result = false;
        if (!fontCache.containsKey(fontName)) {
            try {
                AssetManager am = context.getAssets();
                Typeface typeface = Typeface.createFromAsset(am, "fonts/" + fontName);
                if (typeface != null) {
                    fontCache.put(fontName, typeface);
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static Typeface get(String fontName) {
        Typeface typeface = Typeface.DEFAULT;
        if (fontCache.containsKey(fontName)) {
            typeface = fontCache.get(fontName);
        }

        return typeface;
    }
    
    public static boolean hasFont(String fontName) {
        return fontCache.containsKey(fontName);
    }
}
