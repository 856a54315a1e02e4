/*
 * Caches a list of TagCategoryDto as one Gson JSON string under KEY_TAG_CATEGORY_LIST in the
 * TAG_PREF file, through static methods that use the inherited context.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhncorp.lineq.api.dto.taglist.TagCategoryDto;

import java.util.List;

public class TagSp extends LineqSharedPreferences {
    private static final String TAG_PREF = "TAG_PREF";
    private static final String KEY_TAG_CATEGORY_LIST = "KEY_TAG_CATEGORY_LIST";

    public TagSp(Context context) {
        super(context);
    }

    public static void setTagCategoryList(List<TagCategoryDto> list) {
        // A null list is ignored, so the list stored earlier remains; this method cannot erase it.
        if (list != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(TAG_PREF, Context.MODE_PRIVATE).edit();
            editor.putString(KEY_TAG_CATEGORY_LIST, new Gson().toJson(list));
            editor.commit();
        }
    }

    public static List<TagCategoryDto> getTagCategoryList() {
        String jsonStr = context.getSharedPreferences(TAG_PREF, Context.MODE_PRIVATE)
                .getString(KEY_TAG_CATEGORY_LIST, null);
        // Returns null when nothing was stored; the TypeToken keeps the generic
        // List<TagCategoryDto> type, so Gson builds DTOs rather than maps.
        return jsonStr != null ? new Gson().fromJson(jsonStr, new TypeToken<List<TagCategoryDto>>() {
        }.getType()) : null;

    }
}
