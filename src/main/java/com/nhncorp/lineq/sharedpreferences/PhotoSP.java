/*
 * Remembers one boolean flag for the photo 'more View' guide, under SHOW_PHOTO_MORE_VIEW in
 * PHOTO_PREF.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PhotoSP extends LineqSharedPreferences {
	
	private static final String PHOTO_PREF = "PHOTO_PREF";
	
	//사진 'more View' 버튼 가이드 노출 여부
	private static final String SHOW_PHOTO_MORE_VIEW = "SHOW_PHOTO_MORE_VIEW";
	    
	public PhotoSP(Context context) {
		super(context);
	}
 
	public static void setShowPhotoMoreViewPopup(boolean isShowPhotoMoreViewPopup) {
    	SharedPreferences preferences = context.getSharedPreferences(PHOTO_PREF, Context.MODE_PRIVATE);
    	Editor editor = preferences.edit();
    	editor.putBoolean(SHOW_PHOTO_MORE_VIEW, isShowPhotoMoreViewPopup);
    	editor.commit();
    }
    
	public static boolean isShowPhotoMoreViewPopup() {
		SharedPreferences preferences = context.getSharedPreferences(PHOTO_PREF, Context.MODE_PRIVATE);
		// Defaults to true, so the flag reads as set until setShowPhotoMoreViewPopup(false) is
		// called.
		return preferences.getBoolean(SHOW_PHOTO_MORE_VIEW, true);
    }

}
