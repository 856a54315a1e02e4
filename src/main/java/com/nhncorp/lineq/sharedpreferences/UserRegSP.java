/*
 * Saves and restores the tag targets chosen during user registration as one Gson JSON array in
 * USER_REG_TAG_SELECTED_TARGET_PREF, which serves as both file name and key; access goes through
 * static methods on the inherited context.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhncorp.lineq.auth.UserRegTagSelectedTarget;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;

import java.util.List;

public class UserRegSP extends LineqSharedPreferences {

    private static final String USER_REG_TAG_SELECTED_TARGET_PREF = "USER_REG_TAG_SELECTED_TARGET_PREF";

    public UserRegSP(Context context) {
        super(context);
    }

    public static List<UserRegTagSelectedTarget> getSelectedUserRegTagList() {
        String selectedTagIdListString = context.getSharedPreferences(USER_REG_TAG_SELECTED_TARGET_PREF,
                Context.MODE_PRIVATE).getString(USER_REG_TAG_SELECTED_TARGET_PREF, null);

        // A missing or blank entry yields null rather than an empty list.
        if (StringUtils.isBlank(selectedTagIdListString)) {
            LineQLog.d(UserRegSP.class.getSimpleName(), "getSelectedUserRegTagList is null");
            return null;
        }

        Gson gson = new Gson();

        // The TypeToken keeps the element type, so Gson builds UserRegTagSelectedTarget objects
        // rather than maps.
        List<UserRegTagSelectedTarget> selectedUserRegTargetList = gson.fromJson(selectedTagIdListString,
                new TypeToken<List<UserRegTagSelectedTarget>>() {
                }.getType());

        return selectedUserRegTargetList;
    }

    public static void setSelectedUserRegTargetList(List<UserRegTagSelectedTarget> selectedTargetList) {

        // clear() wipes the file before the new JSON is put; a null list is written as the JSON
        // text null, which the getter parses back to null.
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_REG_TAG_SELECTED_TARGET_PREF, Context.MODE_PRIVATE).edit()
                .clear();
        editor.putString(USER_REG_TAG_SELECTED_TARGET_PREF, new Gson().toJson(selectedTargetList));
        editor.commit();
    }
}
