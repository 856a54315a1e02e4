package com.nhncorp.lineq.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 답변등록시 사용되는 shared preference
 */
public class PostDetailSP extends LineqSharedPreferences {

	// 다른 곳에서 사용할 PREF 상수
	public final static String LINEQ_PREF_MENU_GUIDE_CHECKED = "menu_guide_checked"; // 메뉴 가이드를 본 적이 있는지에 대한 Key
	public final static String LINEQ_PREF_ANONYMOUS_CHECKED = "anonymous_checked"; // 답변을 익명으로 설정했는지에 대한 Key
	public final static String LINEQ_PREF_IS_FIRST_TIME_ANSWER = "is_first_time_answer"; // 답변을 첫 등록하는지에 대한 Key
	public final static String LINEQ_PREF_REFERENCE_ID = "reference_id"; // reference_id 저장 Key

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public PostDetailSP(Context context) {
		super(context);
	}

	/**
	 * 메뉴 가이드 확인 설정
	 * 
	 * @param checked
	 */
	public static void setMenuGuideChecked(boolean checked) {
		// The key doubles as the file name, so the clear() below empties only this one-value file
		// and leaves the other flags alone.
		SharedPreferences pref = context.getSharedPreferences(LINEQ_PREF_MENU_GUIDE_CHECKED, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit().clear();
		editor.putBoolean(LINEQ_PREF_MENU_GUIDE_CHECKED, checked);
		editor.commit();
	}

	/**
	 * 메뉴 가이드 안내 했는지 체크
	 * 
	 * @return
	 */
	public static boolean getMenuGuideChecked() {
		SharedPreferences pref = context.getSharedPreferences(LINEQ_PREF_MENU_GUIDE_CHECKED, Context.MODE_PRIVATE);
		// Returns false when nothing is stored, so the guide counts as not yet seen.
		return pref.getBoolean(LINEQ_PREF_MENU_GUIDE_CHECKED, false);
	}

	/**
	 * 익명 설정 확인
	 * 
	 * @param checked
	 */
	public static void setAnonymousChecked(boolean checked) {
		SharedPreferences pref = context.getSharedPreferences(LINEQ_PREF_ANONYMOUS_CHECKED, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit().clear();
		editor.putBoolean(LINEQ_PREF_ANONYMOUS_CHECKED, checked);
		editor.commit();
	}

	/**
	 * 익명설정 했는지 체크
	 * 
	 * @return
	 */
	public static boolean getAnonymousChecked() {
		SharedPreferences pref = context.getSharedPreferences(LINEQ_PREF_ANONYMOUS_CHECKED, Context.MODE_PRIVATE);
		// Returns false when never set, so answers are not anonymous by default.
		return pref.getBoolean(LINEQ_PREF_ANONYMOUS_CHECKED, false);
	}

	/**
	 * 답변을 처음 등록하는지 체크
	 * 
	 * @param isFirstTimeAnswer
	 */
	public static void setIsFirstTimeAnswer(boolean isFirstTimeAnswer) {
		SharedPreferences pref = context.getSharedPreferences(LINEQ_PREF_IS_FIRST_TIME_ANSWER, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit().clear();
		editor.putBoolean(LINEQ_PREF_IS_FIRST_TIME_ANSWER, isFirstTimeAnswer);
		editor.commit();
	}

	/**
	 * 답변을 처음 등록하는지 체크
	 * 
	 * @return
	 */
	public static boolean isFirstTimeAnswer() {
		SharedPreferences pref = context.getSharedPreferences(LINEQ_PREF_IS_FIRST_TIME_ANSWER, Context.MODE_PRIVATE);
		// Defaults to true, so every answer counts as the first until false has been stored.
		return pref.getBoolean(LINEQ_PREF_IS_FIRST_TIME_ANSWER, true);
	}
	
	/**
	 * This uses the same one-file-per-key pattern. Passing null makes putString act as a removal,
	 * so the getter then returns null.
	 */
	public static void setReferenceId(String reference_id) {
		SharedPreferences pref = context.getSharedPreferences(LINEQ_PREF_REFERENCE_ID, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit().clear();
		editor.putString(LINEQ_PREF_REFERENCE_ID, reference_id);
		editor.commit();
	}
	
	public static String getReferenceId() {
		SharedPreferences pref = context.getSharedPreferences(LINEQ_PREF_REFERENCE_ID, Context.MODE_PRIVATE);
		// Returns null when no reference id has been stored.
		return pref.getString(LINEQ_PREF_REFERENCE_ID, null);
	}
}
