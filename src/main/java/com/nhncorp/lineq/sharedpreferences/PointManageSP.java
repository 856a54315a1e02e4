/*
 * Stores the point-management email, the last and first name, and two edit-save strings, each
 * group in its own preference file. Each setter clears its file before writing, so the file holds
 * only the latest value. clearPointManagData resets all four groups by writing empty strings, so
 * afterwards the getters return "" rather than the null they give for a file never written.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PointManageSP extends LineqSharedPreferences {
	private static final String POINT_MANAGE_EMAIL_PREF = "POINT_MANAGE_EMAIL_PREF";
	private static final String POINT_MANAGE_NAME_PREF = "POINT_MANAGE_NAME_PREF";	
	private static final String POINT_MAIL_EDIT_SAVE_PREF = "POINT_MAIL_EDIT_SAVE_PREF";
	private static final String POINT_NAME_EDIT_SAVE_PREF = "POINT_NAME_EDIT_SAVE_PREF";
	
	public PointManageSP(Context context) {
		super(context);
	}

	public static void clearPointManagData() {
		// Writes empty strings instead of removing keys: after this call getMailEditSave,
		// getPointManageEmail, getNameEditSave and both name getters return "", not null.
		PointManageSP.setMailEditSave("");
		PointManageSP.setPointManageEmail("");
		PointManageSP.setNameEditSave("");
		PointManageSP.setName("", "");
	}

	/************************  POINT_MANAGE_EMAIL ************************/
    public static void setPointManageEmail(String pointManageEmail) {
    	SharedPreferences preferences = context.getSharedPreferences(POINT_MANAGE_EMAIL_PREF, Context.MODE_PRIVATE);
    	Editor editor = preferences.edit().clear();
    	editor.putString(POINT_MANAGE_EMAIL_PREF, pointManageEmail);
    	editor.commit();
    }
    
    public static String getPointManageEmail() {
        SharedPreferences preferences = context.getSharedPreferences(POINT_MANAGE_EMAIL_PREF, Context.MODE_PRIVATE);
        return preferences.getString(POINT_MANAGE_EMAIL_PREF, null);
    }

	/************************  POINT_MANAGE_NAME ************************/
    public static void setName(String last, String first) {
        SharedPreferences preferences = context.getSharedPreferences(POINT_MANAGE_NAME_PREF, Context.MODE_PRIVATE);
        // Clearing keeps the two names in step, because a setName call replaces both keys
        // together.
        Editor editor = preferences.edit().clear();
        editor.putString("last",last);
        editor.putString("first", first);
    	editor.commit();
    }
    
    public static String getLastName() {
        SharedPreferences preferences = context.getSharedPreferences(POINT_MANAGE_NAME_PREF, Context.MODE_PRIVATE);
        // Null when setName was never called.
        return preferences.getString("last", null);
    }    
    public static String getFirstName() {
        SharedPreferences preferences = context.getSharedPreferences(POINT_MANAGE_NAME_PREF, Context.MODE_PRIVATE);
        return preferences.getString("first", null);
    }    
    
	/************************  POINT_MAIL_EDIT_SAVE *********************/
	public static void setMailEditSave(String mailEditSave) {
		SharedPreferences preferences = context.getSharedPreferences(
				POINT_MAIL_EDIT_SAVE_PREF, Context.MODE_PRIVATE);
		// Same clear-then-write pattern as setPointManageEmail, in POINT_MAIL_EDIT_SAVE_PREF.
		Editor editor = preferences.edit().clear();
		editor.putString(POINT_MAIL_EDIT_SAVE_PREF, mailEditSave);
		editor.commit();
	}

	public static String getMailEditSave() {
		SharedPreferences preferences = context.getSharedPreferences(
				POINT_MAIL_EDIT_SAVE_PREF, Context.MODE_PRIVATE);
		return preferences.getString(POINT_MAIL_EDIT_SAVE_PREF, null);
	}

	/************************  POINT_NAME_EDIT_SAVE *********************/
	public static void setNameEditSave(String nameEditSave) {
		SharedPreferences preferences = context.getSharedPreferences(
				POINT_NAME_EDIT_SAVE_PREF, Context.MODE_PRIVATE);
		// Same clear-then-write pattern, in POINT_NAME_EDIT_SAVE_PREF.
		Editor editor = preferences.edit().clear();
		editor.putString(POINT_NAME_EDIT_SAVE_PREF, nameEditSave);
		editor.commit();
	}

	public static String getNameEditSave() {
		SharedPreferences preferences = context.getSharedPreferences(
				POINT_NAME_EDIT_SAVE_PREF, Context.MODE_PRIVATE);
		// Null if never written, and "" after clearPointManagData.
		return preferences.getString(POINT_NAME_EDIT_SAVE_PREF, null);
	}
	
}
