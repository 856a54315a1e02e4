/*
 * Persists event-popup settings through static methods that use the static context inherited from
 * LineqSharedPreferences. The settings are two show-popup flags and a millisecond value tied to
 * hiding the event popup. Each value has its own preferences file named after its key, and each
 * setter clears that file before a synchronous commit.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class EventPopupSp extends LineqSharedPreferences {
	
	private final static String IS_SHOW_INVITE_FRIEND_POPUP = "IS_SHOW_INVITE_FRIEND_POPUP";
	private final static String IS_SHOW_FRIEND_INVITE_CODE_INPUT_POPUP = "IS_SHOW_FRIEND_INVITE_CODE_INPUT_POPUP";
	/**
	 * The stored file and key name is NOT_VISIBLE_SAVE_DAY rather than the constant's name, so
	 * changing this string would orphan values already saved on devices.
	 */
	private final static String NOT_VISIBLE_EVENT_POPUP_SAVE_DAY = "NOT_VISIBLE_SAVE_DAY";

	public EventPopupSp(Context context) {
		super(context);
	}
	
	public static void setIsShowInvitePopup(boolean isShowInvitePopup){
		final SharedPreferences preferences = context.getSharedPreferences(IS_SHOW_INVITE_FRIEND_POPUP, Activity.MODE_PRIVATE);
		final Editor editor = preferences.edit().clear();
		editor.putBoolean(IS_SHOW_INVITE_FRIEND_POPUP, isShowInvitePopup);
		editor.commit();
	}
	
	public static boolean isShowInviteFriendPopup(){
		final SharedPreferences preferences = context.getSharedPreferences(IS_SHOW_INVITE_FRIEND_POPUP, Activity.MODE_PRIVATE);
		// Defaults to true, so the invite popup counts as shown until stored as false.
		return preferences.getBoolean(IS_SHOW_INVITE_FRIEND_POPUP, true);
	}
	
	/**
	 * Stores the caller's millisecond value unchanged; turning it into a day is left to the
	 * callers.
	 */
	public static void setNotVisibleEventPopupSaveDay(long milliSeconds){
		final SharedPreferences preferences = context.getSharedPreferences(NOT_VISIBLE_EVENT_POPUP_SAVE_DAY, Activity.MODE_PRIVATE);
		final Editor editor = preferences.edit().clear();
		editor.putLong(NOT_VISIBLE_EVENT_POPUP_SAVE_DAY, milliSeconds);
		editor.commit();
	}
	
	public static long getNotVisibleEventPopupSaveDay(){
		final SharedPreferences preferences = context.getSharedPreferences(NOT_VISIBLE_EVENT_POPUP_SAVE_DAY, Activity.MODE_PRIVATE);
		// Returns -1 when nothing has been saved, which callers can tell apart from a stored time.
		return preferences.getLong(NOT_VISIBLE_EVENT_POPUP_SAVE_DAY, -1);
	}
	
	public static void setIsShowFriendInviteCodeInputPopup(boolean isShowFriendInviteCodeInputPopup){
		final SharedPreferences preferences = context.getSharedPreferences(IS_SHOW_FRIEND_INVITE_CODE_INPUT_POPUP, Activity.MODE_PRIVATE);
		final Editor editor = preferences.edit().clear();
		editor.putBoolean(IS_SHOW_FRIEND_INVITE_CODE_INPUT_POPUP, isShowFriendInviteCodeInputPopup);
		editor.commit();
	}
	
	public static boolean isShowFriendInviteCodeInputPopup(){
		final SharedPreferences preferences = context.getSharedPreferences(IS_SHOW_FRIEND_INVITE_CODE_INPUT_POPUP, Activity.MODE_PRIVATE);
		// Defaults to true when the flag was never written.
		return preferences.getBoolean(IS_SHOW_FRIEND_INVITE_CODE_INPUT_POPUP, true);
	}
}
