/*
 * Keeps tutorial flags as booleans in the tutorial_pref file, keyed by the public constants below,
 * and is obtained through newInstance because the constructor is private. Its methods are instance
 * methods that check context for null, returning the default or skipping the write instead of
 * throwing.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class TutorialSp extends LineqSharedPreferences {
    private static final String TUTORIAL_PREF = "tutorial_pref";

    /**
     * Callers pass these keys to getTutorialValue and setTutorialValue; all of them share the one
     * tutorial_pref file.
     */
    public static final String LINEQ_PREF_TUTORIAL_FIRST_OPEN_QUESTION_KEY = "lineq_tutorial_first_open_question";

    public static final String LINEQ_PREF_TUTORIAL_TAG_KEY = "lineq_tutorial_tag";
    public static final String LINEQ_PREF_TUTORIAL_RANKING_KEY = "lineq_tutorial_ranking";
    public static final String LINEQ_PREF_TUTORIAL_QUESTION_KEY = "lineq_tutorial_question";
    public static final String LINEQ_PREF_TUTORIAL_FIRST_POST_NOTE_KEY = "lineq_tutorial_first_post_note";
    public static final String LINEQ_PREF_TUTORIAL_QUESTION_END_KEY = "lineq_tutorial_question_end";
    public static final String LINEQ_PREF_TUTORIAL_MYPAGE_KEY = "lineq_tutorial_mypage";
    public static final String LINEQ_PREF_TUTORIAL_MYPAGE_ETC_KEY = "lineq_tutorial_mypage_etc";

    public static final String LINEQ_PREF_TUTORIAL_FIRST_POST_AMA_KEY = "lineq_tutorial_first_post_ama";

    public static TutorialSp newInstance(Context context) {
        return new TutorialSp(context);
    }

    private TutorialSp(Context context) {
        super(context);

    }

    /**
     * Defaults to true, so a key that was never written reads as true.
     */
    public final boolean getTutorialValue(String key) {
        return getTutorialValue(key, true);
    }

    public final boolean getTutorialValue(String key, boolean defValue) {
        // Without a context the default is returned, so a missing context looks the same as an
        // unset key.
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(TUTORIAL_PREF, Context.MODE_PRIVATE);
            return sp.getBoolean(key, defValue);
        }

        return defValue;
    }

    public final void setTutorialValue(String key, boolean value) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(TUTORIAL_PREF, Context.MODE_PRIVATE).edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

}
