/*
 * Stores boolean note-guide flags by caller-supplied key in note_guide_pref, with true as the
 * usual default for a flag never set.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class NoteGuideSP extends LineqSharedPreferences {
	private static final String NOTE_GUIDE_PREF	                  = "note_guide_pref";
	public static final String LINEQ_PREF_NOTE_GUIDE_KEY = 					"lineq_note_guide";
	
	public NoteGuideSP(Context context) {
		super(context);
	}
	
	/**
	 * Factory that also sets the shared static context through the constructor.
	 */
	public static NoteGuideSP newInstance(Context context) {
		return new NoteGuideSP(context);
	}
	
	public final boolean getNoteGuideValue(String key) {
		return getNoteGuideValue(key, true);
	}
	
	public final boolean getNoteGuideValue(String key, boolean defValue) {
		boolean isValue = defValue;
		// Without a context, the default is returned and no file is read.
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(NOTE_GUIDE_PREF, Context.MODE_PRIVATE);
			isValue = sp.getBoolean(key, defValue);
		}
		return isValue;
	}
	
	
	public final void setNoteGuideValue(String key, boolean value) {
		// Without a context, the write is silently skipped.
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(NOTE_GUIDE_PREF, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}
}
