package com.nhncorp.lineq.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every popup flag lives in the single "POPUP_PREF" file under its own key. Each getter defaults
 * to true, so a popup counts as due until its setter has stored false.
 */
public class PopupSP extends LineqSharedPreferences {
	private final static String POPUP_PREF = "POPUP_PREF";
	private final static String SHOW_APP_REVIEW_POPUP = "SHOW_APP_REVIEW_POPUP";
	private final static String SHOW_OFFICIAL_FOLLOW_POPUP = "SHOW_OFFICIAL_FOLLOW_POPUP";
	private final static String SHOW_FIRST_OFFICIAL_FOLLOW_POPUP = "SHOW_FIRST_OFFICIAL_FOLLOW_POPUP";
	private final static String SHOW_FIRST_IMAGE_COPYRIGHT_POPUP = "SHOW_FIRST_IMAGE_COPYRIGHT_POPUP";
	
	/**
	 * 생성자
	 * @param context
	 */
	public PopupSP(Context context) {
		super(context);
	}
	
	/**
	 * Set Show AppReview Popup
	 * @param value
	 */
	public static void setShowAppReviewPopup(boolean value) {
		// Nothing clears the editor, so the other popup keys in the shared file are kept. commit()
		// writes synchronously before returning.
		SharedPreferences.Editor editor = context.getSharedPreferences(POPUP_PREF, Context.MODE_PRIVATE).edit();
		editor.putBoolean(SHOW_APP_REVIEW_POPUP, value);
		editor.commit();
	}

	/**
	 * 어플 리뷰 팝업 노출 쉐어드 프리퍼런스 값 가져오기
	 * @return
	 */
	public static boolean isShowAppReviewPopup() {
		// Returns true when the key was never written, as on a fresh install.
		return context.getSharedPreferences(POPUP_PREF, Context.MODE_PRIVATE).getBoolean(SHOW_APP_REVIEW_POPUP, true);
	}
	
	/**
	 * Set Show OfficialFollow Popup
	 * @param value
	 */
	public static void setShowOfficialFollowPopup(boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(POPUP_PREF, Context.MODE_PRIVATE).edit();
		editor.putBoolean(SHOW_OFFICIAL_FOLLOW_POPUP, value);
		editor.commit();
	}

	/**
	 * 공식 계정 팔로우 팝업 노출 쉐어드 프리퍼런스 값 가져오기
	 * @return
	 */
	public static boolean isShowOfficialFollowPopup() {
		return context.getSharedPreferences(POPUP_PREF, Context.MODE_PRIVATE)
				.getBoolean(SHOW_OFFICIAL_FOLLOW_POPUP, true);
	}
	
	/**
	 * Set Show First OfficialFollow Popup(첫 실행시만 true)
	 * @param value
	 */
	public static void setShowFirstOfficialFollowPopup(boolean value) {
		// Only the first-run key is written here. The plain official follow flag is a separate key
		// and stays as it is.
		SharedPreferences.Editor editor = context.getSharedPreferences(POPUP_PREF, Context.MODE_PRIVATE).edit();
		editor.putBoolean(SHOW_FIRST_OFFICIAL_FOLLOW_POPUP, value);
		editor.commit();
	}

	/**
	 * 첫 실행시 공식 계정 팔로우 팝업 노출 쉐어드 프리퍼런스 값 가져오기(첫 실행시만 true)
	 * @return
	 */
	public static boolean isShowFirstOfficialFollowPopup() {
		return context.getSharedPreferences(POPUP_PREF, Context.MODE_PRIVATE)
				.getBoolean(SHOW_FIRST_OFFICIAL_FOLLOW_POPUP, true);
	}
	
	/**
	 * Set Show First ImageCopyRight Popup(첫 실행시만 true)
	 * @param value
	 */
	public static void setShowFirstImageCopyrightPopup(boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(POPUP_PREF, Context.MODE_PRIVATE).edit();
		editor.putBoolean(SHOW_FIRST_IMAGE_COPYRIGHT_POPUP, value);
		editor.commit();
	}

	/**
	 * 첫 실행시 이미지 저작권 팝업 노출 쉐어드 프리퍼런스 값 가져오기(첫 실행시만 true)
	 * @return
	 */
	public static boolean isShowFirstImageCopyrightPopup() {
		return context.getSharedPreferences(POPUP_PREF, Context.MODE_PRIVATE)
				.getBoolean(SHOW_FIRST_IMAGE_COPYRIGHT_POPUP, true);
	}
}
