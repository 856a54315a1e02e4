/*
 * Stores two show-popup flags for enquete screens, each in its own preferences file named after
 * its key. The static methods use the static context inherited from LineqSharedPreferences, so it
 * must be set before any call. Both getters default to true.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class EnqueteSp extends LineqSharedPreferences {
	
	private final static String IS_SHOW_ENQUETE_JOIN_POPUP = "IS_SHOW_ENQUETE_JOIN_POPUP";
	private final static String IS_SHOW_ENQUETE_SUBSCRIBED_POPUP = "IS_SHOW_ENQUETE_SUBSCRIBED_POPUP";

	public EnqueteSp(Context context) {
		super(context);
	}
	
	public static void setIsShowEnqueteJoinPopup(boolean isShowEnqueteJoinPopup){
		final SharedPreferences preferences = context.getSharedPreferences(IS_SHOW_ENQUETE_JOIN_POPUP, Activity.MODE_PRIVATE);
		// Clearing before the put keeps this file down to the single flag, written synchronously
		// by commit.
		final Editor editor = preferences.edit().clear();
		editor.putBoolean(IS_SHOW_ENQUETE_JOIN_POPUP, isShowEnqueteJoinPopup);
		editor.commit();
	}
	
	public static boolean isShowEnqueteJoinPopup(){
		final SharedPreferences preferences = context.getSharedPreferences(IS_SHOW_ENQUETE_JOIN_POPUP, Activity.MODE_PRIVATE);
		// Returns true until something has stored false, so the join popup shows by default.
		return preferences.getBoolean(IS_SHOW_ENQUETE_JOIN_POPUP, true);
	}
	
	public static void setIsShowEnqueteSubscribedPopup(boolean isShowEnqueteSubscribedPopup){
		final SharedPreferences preferences = context.getSharedPreferences(IS_SHOW_ENQUETE_SUBSCRIBED_POPUP, Activity.MODE_PRIVATE);
		final Editor editor = preferences.edit().clear();
		editor.putBoolean(IS_SHOW_ENQUETE_SUBSCRIBED_POPUP, isShowEnqueteSubscribedPopup);
		editor.commit();
	}
	
	public static boolean isShowEnqueteSubscribedPopup(){
		final SharedPreferences preferences = context.getSharedPreferences(IS_SHOW_ENQUETE_SUBSCRIBED_POPUP, Activity.MODE_PRIVATE);
		// Likewise defaults to true when nothing has been stored.
		return preferences.getBoolean(IS_SHOW_ENQUETE_SUBSCRIBED_POPUP, true);
	}
}
