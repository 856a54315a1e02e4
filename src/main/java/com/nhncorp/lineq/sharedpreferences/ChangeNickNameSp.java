/*
 * Persists nickname-change event state through static getter and setter pairs that use the static
 * context inherited from LineqSharedPreferences, which must be set before any call. Each value
 * lives in its own preferences file named after its key. Every setter clears that file before
 * writing, so each file holds at most one entry. The getters fall back to a fixed default when
 * nothing was stored.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class ChangeNickNameSp extends LineqSharedPreferences {

	private final static String CHANGE_NICK_EVENT_PERID_MESSAGE = "CHANGE_NICK_EVENT_PERID_MESSAGE";
	private final static String IS_CHANGE_NICK_SELECT_COMPLETE = "IS_CHANGE_NICK_SELECT_COMPLETE";
	private final static String IS_CHANGE_NICK_POPUP = "IS_CHANGE_NICK_POPUP";
	private final static String IS_POSSIBLE_CHANGE_NICKNAME = "IS_POSSIBLE_CHANGE_NICKNAME";

	public ChangeNickNameSp(Context context) {
		super(context);
	}

	public static void setChangeNickEventPeriodMessage(String changeNickEventPeriodMessage){
		final SharedPreferences preferences = context.getSharedPreferences(CHANGE_NICK_EVENT_PERID_MESSAGE, Activity.MODE_PRIVATE);
		// Clearing and writing happen in one synchronous commit, so a following get in the same
		// process sees the new value.
		final Editor editor = preferences.edit().clear();
		editor.putString(CHANGE_NICK_EVENT_PERID_MESSAGE, changeNickEventPeriodMessage);
		editor.commit();
	}
	
	public static String getChangeNickEventPeriodMessage(){
		final SharedPreferences preferences = context.getSharedPreferences(CHANGE_NICK_EVENT_PERID_MESSAGE, Activity.MODE_PRIVATE);
		// Returns an empty string when no message has been saved yet.
		return preferences.getString(CHANGE_NICK_EVENT_PERID_MESSAGE, "");
	}

	public static void setIsChangeNickSelectComplete(boolean isChangeNickSelectComplete){
		final SharedPreferences preferences = context.getSharedPreferences(IS_CHANGE_NICK_SELECT_COMPLETE, Activity.MODE_PRIVATE);
		final Editor editor = preferences.edit().clear();
		editor.putBoolean(IS_CHANGE_NICK_SELECT_COMPLETE, isChangeNickSelectComplete);
		editor.commit();
	};

	public static boolean isChangeNickSelectComplete(){
		final SharedPreferences preferences = context.getSharedPreferences(IS_CHANGE_NICK_SELECT_COMPLETE, Activity.MODE_PRIVATE);
		// Reads false until a selection has been recorded as complete.
		return preferences.getBoolean(IS_CHANGE_NICK_SELECT_COMPLETE, false);
	}
	
	public static void setIsChangeNickPopup(boolean isChangeNickPopupVisible){
		final SharedPreferences preferences = context.getSharedPreferences(IS_CHANGE_NICK_POPUP, Activity.MODE_PRIVATE);
		final Editor editor = preferences.edit().clear();
		editor.putBoolean(IS_CHANGE_NICK_POPUP, isChangeNickPopupVisible);
		editor.commit();
	}
	
	public static boolean isChangNickPopup(){
		final SharedPreferences preferences = context.getSharedPreferences(IS_CHANGE_NICK_POPUP, Activity.MODE_PRIVATE);
		// Defaults to true, so the popup counts as enabled until it is explicitly stored as false.
		return preferences.getBoolean(IS_CHANGE_NICK_POPUP, true);
	}
}
