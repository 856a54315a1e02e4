/*
 * Stores two message counters, the newest message's time id and a badge count, each in its own
 * preference file under a key equal to the file name. Both getters return 0 until a value is set,
 * and these static methods need the inherited context, which a constructor sets.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class MessageSP extends LineqSharedPreferences {

	//최신메세지 최신 time id
	private static final String LATEST_MESSAGE_TIME_ID_PREF = "LATEST_MESSAGE_TIME_ID_PREF";
	//최신메세지 업데이트 갯수
    private static final String BADGE_COUNT_PREF = "BADGE_COUNT_PREF";
    private static final String LAST_MESSAGE_UDATE_PREF = "LAST_MESSAGE_UDATE_PREF";
	

	public MessageSP(Context context) {
		super(context);
	}
    
	/************************  LATEST_MESSAGE_TIME_ID ************************/
	public static long getLatestMessageTimeId() {
		SharedPreferences preferences = context.getSharedPreferences(
				LATEST_MESSAGE_TIME_ID_PREF, Context.MODE_PRIVATE);
		// 0 stands for both "never set" and a stored 0; the caller cannot tell them apart.
		return preferences.getLong(LATEST_MESSAGE_TIME_ID_PREF, 0);
	}

	public static void setLatestMessageTimeId(long latestMessageTimeId) {
		SharedPreferences preferences = context.getSharedPreferences(
				LATEST_MESSAGE_TIME_ID_PREF, Context.MODE_PRIVATE);
		// Clearing leaves this file with only the new value.
		Editor editor = preferences.edit().clear();
		editor.putLong(LATEST_MESSAGE_TIME_ID_PREF, latestMessageTimeId);
		editor.commit();
	}
    
    /************************  BADGE_COUNT ************************/
    public static int getBadgeCount() {
        SharedPreferences preferences = context.getSharedPreferences(BADGE_COUNT_PREF, Context.MODE_PRIVATE);
        return preferences.getInt(BADGE_COUNT_PREF, 0);
    }
    
    /**
     * Overwrites rather than increments, so callers pass the full count; it is 0 until the first
     * call.
     */
    public static void setBadgeCount(int cnt) {
    	SharedPreferences preferences = context.getSharedPreferences(BADGE_COUNT_PREF, Context.MODE_PRIVATE);
    	Editor editor = preferences.edit().clear();
    	editor.putInt(BADGE_COUNT_PREF, cnt);
    	editor.commit();
    }
    



}
