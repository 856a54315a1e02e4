/*
 * Adds entries to request parameter maps and ignores a null map. addDefaultParams puts the user
 * number stored in shared preferences under "lineq_pref_user_key" into the map under the key
 * "userno".
 */
package com.nhncorp.lineq.util;

import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;

import java.util.Map;

public class ParameterUtils {

    private static final String PARAM_USER_NUMBER = "userno";

    public static void addParams(Map<String, Object> params, String key, Object value) {
        if (params != null) params.put(key, value);
    }

    public static void addDefaultParams(Map<String, Object> params) {

        String userNumber = LineqSharedPreferences.readAppicationSpString(
                "lineq_pref_user_key");

        // The key is put whatever value was read, so a non-null map always gains "userno".
        addParams(params, PARAM_USER_NUMBER, userNumber);
    }
}
