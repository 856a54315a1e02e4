/*
 * Caches six popup payloads, each a MessageListContentsListDto, as Gson JSON in Android
 * SharedPreferences so they can be read back later. Each payload has its own preference file, and
 * that file holds a single key with the same name as the file, so each set/get pair touches only
 * its own file. The static methods read the context field inherited from LineqSharedPreferences,
 * so a subclass constructor must have run before any of them is called. A getter returns null when
 * nothing is stored, and each setter replaces whatever was stored before.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhncorp.lineq.api.dto.message.MessageListContentsListDto;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;

import java.lang.reflect.Type;

public class LevelUpExpertPopupSP extends LineqSharedPreferences {
	
	//RANK_TOP_OF_TAG
	private static final String RANK_TOP_OF_TAG_PREF = "RANK_TOP_OF_TAG_PREF";        				
	//RANKER_OF_TAG
	private static final String RANKER_OF_TAG_PREF = "RANKER_OF_TAG_PREF";
	//BECOME_TAG_EXPERT
	private static final String BECOME_TAG_EXPERT_PREF = "BECOME_TAG_EXPERT_PREF";
	//BECOME_STAR_EXPERT
	private static final String BECOME_STAR_EXPERT_PREF = "BECOME_STAR_EXPERT_PREF";	
	//BECOME_LEGEND_EXPERT
	private static final String BECOME_LEGEND_EXPERT_PREF = "BECOME_LEGEND_EXPERT_PREF";	
	//UP_LEVEL
	private static final String UP_LEVEL_PREF = "UP_LEVEL_PREF";	

	/**
	 * Only passes the context up; the superclass keeps its application context in the static field
	 * that every static method here reads.
	 */
	public LevelUpExpertPopupSP(Context context) {
		super(context);
	}
	
	
	/************************  RANK_TOP_OF_TAG ************************/
	public static void setRankTopOfTag(MessageListContentsListDto rankTopOfTag) {
    	// Serializes the DTO with a fresh Gson instance and writes it with commit(), which writes
    	// synchronously and reports the result instead of deferring the write.
    	SharedPreferences preferences = context.getSharedPreferences(RANK_TOP_OF_TAG_PREF,
				Context.MODE_PRIVATE);
    	// Clearing first leaves the file holding exactly one key, so nothing from an earlier write
    	// can linger beside the new JSON.
    	Editor editor = preferences.edit().clear();
    	// A null argument is written by Gson as the text "null", which takes the else branch in
    	// getRankTopOfTag, where Gson parses it back to null.
    	editor.putString(RANK_TOP_OF_TAG_PREF, new Gson().toJson(rankTopOfTag));
    	editor.commit();
    }
    
    
	public static MessageListContentsListDto getRankTopOfTag(){
		SharedPreferences preferences = context.getSharedPreferences(
				RANK_TOP_OF_TAG_PREF, Context.MODE_PRIVATE);
		// The null default means a file that was never written yields null here.
		String json = preferences.getString(RANK_TOP_OF_TAG_PREF, null);
		MessageListContentsListDto rankTopOfTag;
		// A missing value takes this branch, which logs and returns null instead of handing null
		// to Gson.
		if (StringUtils.isBlank(json)){
			LineQLog.d(LevelUpExpertPopupSP.class.getSimpleName(), "getRankTopOfTag is null");
			return null;
		}
		else{
			// The anonymous TypeToken subclass supplies the reflected Type that fromJson needs;
			// nothing here catches a Gson parse exception, so unreadable stored JSON propagates to
			// the caller.
			Type type = new TypeToken<MessageListContentsListDto>(){}.getType(); 
			rankTopOfTag = new Gson().fromJson(json, type);
		}
		return rankTopOfTag;
	}
	
	
	/************************  RANKER_OF_TAG ************************/
	public static void setRankerOfTag(MessageListContentsListDto    rankerOfTag) {
    	// Same clear-then-write pattern as setRankTopOfTag but in RANKER_OF_TAG_PREF, so the two
    	// payloads never overwrite each other.
    	SharedPreferences preferences = context.getSharedPreferences(RANKER_OF_TAG_PREF,
				Context.MODE_PRIVATE);
    	Editor editor = preferences.edit().clear();
    	editor.putString(RANKER_OF_TAG_PREF, new Gson().toJson(rankerOfTag));
    	editor.commit();
    }
    
    
	/**
	 * Mirrors getRankTopOfTag against RANKER_OF_TAG_PREF: null when nothing was stored, otherwise
	 * the parsed DTO.
	 */
	public static MessageListContentsListDto getRankerOfTag(){
		SharedPreferences preferences = context.getSharedPreferences(
				RANKER_OF_TAG_PREF, Context.MODE_PRIVATE);
		String json = preferences.getString(RANKER_OF_TAG_PREF, null);
		MessageListContentsListDto    rankerOfTag;
		if (StringUtils.isBlank(json)){
			LineQLog.d(LevelUpExpertPopupSP.class.getSimpleName(), "getRankTopOfTag is null");
			return null;
		}
		else{
			Type type = new TypeToken<MessageListContentsListDto>(){}.getType(); 
			rankerOfTag = new Gson().fromJson(json, type);
		}
		return rankerOfTag;
	}
	
	
	/************************  BECOME_TAG_EXPERT ************************/
	public static void setBecomeTagExpert(MessageListContentsListDto    becomeTagExpert) {
    	// Writes the tag-expert payload into its own file, wiping that file first.
    	SharedPreferences preferences = context.getSharedPreferences(BECOME_TAG_EXPERT_PREF,
				Context.MODE_PRIVATE);
    	Editor editor = preferences.edit().clear();
    	editor.putString(BECOME_TAG_EXPERT_PREF, new Gson().toJson(becomeTagExpert));
    	editor.commit();
    }
    
    
	/**
	 * Reads only BECOME_TAG_EXPERT_PREF; values saved by the other setters are in other files and
	 * are never returned here.
	 */
	public static MessageListContentsListDto getBecomeTagExpert(){
		SharedPreferences preferences = context.getSharedPreferences(
				BECOME_TAG_EXPERT_PREF, Context.MODE_PRIVATE);
		String json = preferences.getString(BECOME_TAG_EXPERT_PREF, null);
		MessageListContentsListDto    becomeTagExpert;
		if (StringUtils.isBlank(json)){
			LineQLog.d(LevelUpExpertPopupSP.class.getSimpleName(), "getBecomeTagExpert is null");
			return null;
		}
		else{
			Type type = new TypeToken<MessageListContentsListDto>(){}.getType(); 
			becomeTagExpert = new Gson().fromJson(json, type);
		}
		return becomeTagExpert;
	}

	/************************  BECOME_STAR_EXPERT ************************/
	public static void setBecomeStarExpert(MessageListContentsListDto    becomeStarExpert) {
    	// Same pattern, file BECOME_STAR_EXPERT_PREF.
    	SharedPreferences preferences = context.getSharedPreferences(BECOME_STAR_EXPERT_PREF,
				Context.MODE_PRIVATE);
    	Editor editor = preferences.edit().clear();
    	editor.putString(BECOME_STAR_EXPERT_PREF, new Gson().toJson(becomeStarExpert));
    	editor.commit();
    }
    
    
	/**
	 * Returns null until setBecomeStarExpert has stored a payload.
	 */
	public static MessageListContentsListDto getBecomeStarExpert(){
		SharedPreferences preferences = context.getSharedPreferences(
				BECOME_STAR_EXPERT_PREF, Context.MODE_PRIVATE);
		String json = preferences.getString(BECOME_STAR_EXPERT_PREF, null);
		MessageListContentsListDto    becomeStarExpert;
		if (StringUtils.isBlank(json)){
			LineQLog.d(LevelUpExpertPopupSP.class.getSimpleName(), "getBecomeStarExpert is null");
			return null;
		}
		else{
			Type type = new TypeToken<MessageListContentsListDto>(){}.getType(); 
			becomeStarExpert = new Gson().fromJson(json, type);
		}
		return becomeStarExpert;
	}
	/************************  BECOME_LEGEND_EXPERT ************************/
	public static void setBecomeLegendExpert(MessageListContentsListDto    becomeLegendExpert) {
    	// Same pattern, file BECOME_LEGEND_EXPERT_PREF.
    	SharedPreferences preferences = context.getSharedPreferences(BECOME_LEGEND_EXPERT_PREF,
				Context.MODE_PRIVATE);
    	Editor editor = preferences.edit().clear();
    	editor.putString(BECOME_LEGEND_EXPERT_PREF, new Gson().toJson(becomeLegendExpert));
    	editor.commit();
    }
    
    
	/**
	 * Returns null until setBecomeLegendExpert has stored a payload.
	 */
	public static MessageListContentsListDto getBecomeLegendExpert(){
		SharedPreferences preferences = context.getSharedPreferences(
				BECOME_LEGEND_EXPERT_PREF, Context.MODE_PRIVATE);
		String json = preferences.getString(BECOME_LEGEND_EXPERT_PREF, null);
		MessageListContentsListDto    becomeLegendExpert;
		if (StringUtils.isBlank(json)){
			LineQLog.d(LevelUpExpertPopupSP.class.getSimpleName(), "getBecomeLegendExpert is null");
			return null;
		}
		else{
			Type type = new TypeToken<MessageListContentsListDto>(){}.getType(); 
			becomeLegendExpert = new Gson().fromJson(json, type);
		}
		return becomeLegendExpert;
	}
	/************************  UP_LEVEL ************************/
	public static void setUpLevel(MessageListContentsListDto    upLevel) {
    	// Same pattern, file UP_LEVEL_PREF.
    	SharedPreferences preferences = context.getSharedPreferences(UP_LEVEL_PREF,
				Context.MODE_PRIVATE);
    	Editor editor = preferences.edit().clear();
    	editor.putString(UP_LEVEL_PREF, new Gson().toJson(upLevel));
    	editor.commit();
    }
    
    
	public static MessageListContentsListDto getUpLevel(){
		SharedPreferences preferences = context.getSharedPreferences(
				UP_LEVEL_PREF, Context.MODE_PRIVATE);
		String json = preferences.getString(UP_LEVEL_PREF, null);
		MessageListContentsListDto    upLevel;
		if (StringUtils.isBlank(json)){
			LineQLog.d(LevelUpExpertPopupSP.class.getSimpleName(), "getUpLevel is null");
			return null;
		}
		else{
			// Gson builds a new DTO on every call, so changing the returned object does not change
			// the stored JSON until setUpLevel is called again.
			Type type = new TypeToken<MessageListContentsListDto>(){}.getType(); 
			upLevel = new Gson().fromJson(json, type);
		}
		return upLevel;
	}

}
