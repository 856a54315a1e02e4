/*
 * Holds the user's profile URL string under USER_PROFILE_URL in the USER_INFO_PREF file through
 * static accessors on the inherited context; getUsrProfileUrl returns null until a URL is set.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfoSP extends LineqSharedPreferences {

    private static final String USER_INFO_PREF = "USER_INFO_PREF";
    private static final String USER_PROFILE_URL = "USER_PROFILE_URL";
    private static final String IS_LINE_FRIEND_LINK = "IS_LINE_FRIEND_LINK";

    public UserInfoSP(Context context) {
        super(context);
    }

    public static void setUserProfileUrl(String profileUrl) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_INFO_PREF, Context.MODE_PRIVATE).edit();
        // Per SharedPreferences.Editor, putString with null removes the entry, so the getter
        // returns null again.
        editor.putString(USER_PROFILE_URL, profileUrl);
        editor.commit();
    }

    public static String getUsrProfileUrl() {
        return context.getSharedPreferences(USER_INFO_PREF, Context.MODE_PRIVATE).getString(USER_PROFILE_URL, null);
    }

}
