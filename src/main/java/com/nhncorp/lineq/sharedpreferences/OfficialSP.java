/*
 * Caches a list of OfficialInfoDto as Gson JSON under one key in OFFICIAL_PREF and rebuilds the
 * list on read, returning null when nothing is stored.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhncorp.lineq.api.dto.lineuser.OfficialInfoDto;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;

import java.lang.reflect.Type;
import java.util.List;

public class OfficialSP extends LineqSharedPreferences {

	private static final String OFFICIAL_PREF = "OFFICIAL_PREF";

	public OfficialSP(Context context) {
		super(context);
	}
	
	/************************  OFFICIAL_ACCOUNT ************************/
	public static void setOfficialAccount(List<OfficialInfoDto> officialAccountList) {
		SharedPreferences preferences = context.getSharedPreferences(
				OFFICIAL_PREF, Context.MODE_PRIVATE);
		// The file is not cleared first, but the single key is replaced; a null list is stored as
		// the text "null", and the getter reads it back as null.
		Editor editor = preferences.edit();
		editor.putString(OFFICIAL_PREF, new Gson().toJson(officialAccountList));
		editor.commit();
	}

	public static List<OfficialInfoDto> getOfficialAccount() {
		SharedPreferences preferences = context.getSharedPreferences(
				OFFICIAL_PREF, Context.MODE_PRIVATE);
		String json = preferences.getString(OFFICIAL_PREF, null);
		if (StringUtils.isBlank(json)){
			LineQLog.d(OfficialSP.class.getSimpleName(), "OfficialSP getSearchHistory is null");
			return null;
		}
		else{
			// The TypeToken keeps the List's element type, so Gson builds OfficialInfoDto objects
			// rather than generic maps.
			Type type = new TypeToken<List<OfficialInfoDto>>(){}.getType(); 
			return new Gson().fromJson(json, type);
		}		
	}
}
