/*
 * Persists the recent search list in one private preference file, as a Gson JSON array stored
 * under the same name as the file. setSearchHistory trims the list to
 * SearchActivity.SEARCH_HISTORY_MAX_COUNT before storing it. getSearchHistory parses the list back
 * and returns null when nothing is stored.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhncorp.lineq.search.SearchActivity;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;

import java.util.List;

public class SearchSP extends LineqSharedPreferences {
	private static final String SEARCH_PREF = "SEARCH_PREF";
	
	/**
	 * 생성자
	 * @param context
	 */
	public SearchSP(Context context) {
		super(context);
	}
	
	/**
	 * 최근검색어
	 * @param searchHistoryList
	 */
	public static void setSearchHistory(List<String> searchHistoryList) {
		if (Validator.isNotEmpty(searchHistoryList)) {
			// Keeps at most the first SEARCH_HISTORY_MAX_COUNT entries, removing from the end; for example, 13 entries
			// lose indexes 12, 11 and 10. The caller's list is changed in place.
			if (SearchActivity.SEARCH_HISTORY_MAX_COUNT < searchHistoryList.size()) {
				for (int i = searchHistoryList.size()-1; i >= SearchActivity.SEARCH_HISTORY_MAX_COUNT; i--) {
					searchHistoryList.remove(i);
				}
			}
		}
		SharedPreferences pref = context.getSharedPreferences(SEARCH_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Overwrites the previous history. An empty list is stored as "[]" and is later read back
		// as an empty list, not null.
		editor.putString(SearchSP.SEARCH_PREF, new Gson().toJson(searchHistoryList));
		editor.commit();
	}
	
	/**
	 * 최근검색어
	 * @return
	 */
	public static List<String> getSearchHistory() {
		SharedPreferences pref = context.getSharedPreferences(SEARCH_PREF, Context.MODE_PRIVATE);
		
		String searchHistoryJson = pref.getString(SearchSP.SEARCH_PREF, null);
		
		List<String> searchHistoryList = null;
		if (StringUtils.isBlank(searchHistoryJson)) {
			LineQLog.d(SearchSP.class.getSimpleName(), "getSearchHistory is null");
		} else {
			// The anonymous TypeToken subclass gives Gson the List<String> type, which a raw class
			// literal cannot express.
			searchHistoryList = new Gson().fromJson(searchHistoryJson, new TypeToken<List<String>>(){}.getType());
		}
		return searchHistoryList;
	}
}
