/*
 * Keeps ad-event and free-coin state in SharedPreferences through static methods that use the
 * static context inherited from LineqSharedPreferences. The two ad-event flags and the free-coin
 * flag each have their own file, which is cleared on every write. Per-ad-type visibility, start
 * position and interval share the AD_NAME_PREF file without clearing, so the settings of several
 * ad types coexist. The free-coin flag is keyed by today's date, so it resets itself each day.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.nhncorp.lineq.LineqAdTypeEnum;
import com.nhncorp.lineq.api.dto.ad.AdDto;
import com.nhncorp.lineq.util.DateUtils;

public class EventSp extends LineqSharedPreferences {
	
	private static final String IS_AD_EVENT_TARGET = "IS_AD_EVENT_TARGET";
	private static final String IS_AD_EVENT_FIRST = "IS_AD_EVENT_FIRST";
	private static final String AD_NAME_PREF = "AD_NAME_PREF";
	private static final String FREE_COIN_EVENT = "FREE_COIN_EVENT";
	
	public EventSp(Context context) {
		super(context);
	}
	
	/** 광고 이벤트 유저 설정  */
	public static void setAdEventTarget(boolean isAdEventTarget){
		final SharedPreferences preferences = context.getSharedPreferences(IS_AD_EVENT_TARGET, Activity.MODE_PRIVATE);
		// Clears the file so this flag is its only entry, then commits synchronously.
		final Editor editor = preferences.edit().clear();
		editor.putBoolean(IS_AD_EVENT_TARGET, isAdEventTarget);
		editor.commit();
	}

	public static boolean isAdEventTarget(){
		final SharedPreferences preferences = context.getSharedPreferences(IS_AD_EVENT_TARGET, Activity.MODE_PRIVATE);
		// Defaults to true, so a user counts as an ad-event target until stored otherwise.
		return preferences.getBoolean(IS_AD_EVENT_TARGET, true);
	}
	
	public static void setAdEventFirst(boolean isAdEventFirst){
		final SharedPreferences preferences = context.getSharedPreferences(IS_AD_EVENT_FIRST, Activity.MODE_PRIVATE);
		final Editor editor = preferences.edit().clear();
		editor.putBoolean(IS_AD_EVENT_FIRST, isAdEventFirst);
		editor.commit();
	}

	public static boolean isAdEventFirst(){
		final SharedPreferences preferences = context.getSharedPreferences(IS_AD_EVENT_FIRST, Activity.MODE_PRIVATE);
		// Also defaults to true when never written.
		return preferences.getBoolean(IS_AD_EVENT_FIRST, true);
	}
	
	/** 광고 설정  */
	public static void setAdInfo(LineqAdTypeEnum adType, AdDto.AdContentsDto data) {
		// A null ad type is ignored; data is not checked and must be non-null when adType is set.
		if (adType == null) {
			return;
		}

		SharedPreferences preferences = context.getSharedPreferences(AD_NAME_PREF, Activity.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Writes three keys per ad type: the enum name for visibility, and the strings from
		// getStartPos and getInterval for the two integers; two configured types therefore leave
		// six entries.
		editor.putBoolean(adType.name(), data.isShow());
		editor.putInt(adType.getStartPos(), data.getStart());
		editor.putInt(adType.getInterval(), data.getInterval());
		editor.commit();
	}
	
	public static boolean isAdVisible(LineqAdTypeEnum adType) {
		boolean result = false;
    	if (adType == null) {
    		return result;
    	}
    	
    	SharedPreferences preferences = context.getSharedPreferences(AD_NAME_PREF, Activity.MODE_PRIVATE);
    	// An ad type that was never configured counts as visible.
    	result = preferences.getBoolean(adType.name(), true);
    	
    	return result;
	}
	
	public static int getAdStartPos(LineqAdTypeEnum adType) {
		int result = 0;
    	if (adType == null) {
    		return result;
    	}
    	
    	SharedPreferences preferences = context.getSharedPreferences(AD_NAME_PREF, Activity.MODE_PRIVATE);
        // Returns 0 both for a null type and for a type with no stored start position.
        result = preferences.getInt(adType.getStartPos(), 0);
        
        return result;
	}
	
	public static int getAdInterval(LineqAdTypeEnum adType) {
		int result = 0;
		if (adType == null) {
    		return result;
    	}
    	
    	SharedPreferences preferences = context.getSharedPreferences(AD_NAME_PREF, Activity.MODE_PRIVATE);
        // Returns 0 both for a null type and for a type with no stored interval.
        result = preferences.getInt(adType.getInterval(), 0);
        
        return result;
	}
	
	/** 무료코인  */

	public static void setReceivedFreeCoin(boolean isReceived){
		final SharedPreferences preferences = context.getSharedPreferences(FREE_COIN_EVENT, Activity.MODE_PRIVATE);
		// Clearing first drops the entries of earlier days, so the file only ever holds the key
		// written last.
		final Editor editor = preferences.edit().clear();
		// The key is today's date string from DateUtils.getYyMMdd, which makes the flag per day.
		editor.putBoolean(DateUtils.getYyMMdd(), isReceived);
		editor.commit();
	}
	
	
	public static boolean isReceivedFreeCoin(){
		final SharedPreferences preferences = context.getSharedPreferences(FREE_COIN_EVENT, Activity.MODE_PRIVATE);
		// On a new day the key differs from the stored one, so this returns false until the flag
		// is set again.
		return preferences.getBoolean(DateUtils.getYyMMdd(), false);
	}
}
