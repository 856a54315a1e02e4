/*
 * Remembers one boolean flag about the note edit guide popup, under SHOW_NOTE_EDIT_GUIDE in
 * NOTE_PREF.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class NoteSP extends LineqSharedPreferences {
	
	private static final String NOTE_PREF = "NOTE_PREF";
	
	//쪽지 작성 가이드가 노출되었는지 여부
	private static final String SHOW_NOTE_EDIT_GUIDE = "SHOW_NOTE_EDIT_GUIDE";
	    
	public NoteSP(Context context) {
		super(context);
	}
 
	public static void setShowNoteEditGuidePopup(boolean isShowNoteEditGuidePopup) {
    	// No clear here, so other keys in NOTE_PREF survive this write.
    	SharedPreferences preferences = context.getSharedPreferences(NOTE_PREF, Context.MODE_PRIVATE);
    	Editor editor = preferences.edit();
    	editor.putBoolean(SHOW_NOTE_EDIT_GUIDE, isShowNoteEditGuidePopup);
    	editor.commit();
    }
    
	public static boolean isShowNoteEditGuidePopup() {
		SharedPreferences preferences = context.getSharedPreferences(NOTE_PREF, Context.MODE_PRIVATE);
		// False until set; the similar PhotoSP flag defaults to true instead.
		return preferences.getBoolean(SHOW_NOTE_EDIT_GUIDE, false);
    }

}
