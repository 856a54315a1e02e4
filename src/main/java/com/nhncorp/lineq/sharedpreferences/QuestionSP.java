/*
 * Keeps the state of the question-writing flow in separate private preference files, where each
 * file holds a single entry under the same name as the file. The setters write target selections
 * as Gson JSON and tag selections as a comma-joined id string, and the matching getters read them
 * back. getWritePost builds a request from the stored tag ids and the anonymity flag. reset clears
 * the writing-flow files together and then resets gallery and upload state. The popup and badge
 * flags are not cleared by reset and read back their getter's default (true or false) until first
 * written.
 */
package com.nhncorp.lineq.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhncorp.lineq.api.dto.question.SaveQuestionRequestDto;
import com.nhncorp.lineq.api.dto.transfer.ObsUploadDto;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.post.QuestionConstants;
import com.nhncorp.lineq.post.QuestionSelectTargetActivity;
import com.nhncorp.lineq.post.SelectedTargetDto;
import com.nhncorp.lineq.post.attachmedia.gallery.GalleryBaseActivity;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;

import java.util.ArrayList;
import java.util.List;

public class QuestionSP extends LineqSharedPreferences {

	/**
	 * Each of these strings is used both as a preference file name and as the one key inside that
	 * file, so clearing a file's editor removes only that one setting.
	 */
	private final static String QUESTION_PREF = "QUESTION_PREF";
	private final static String QUESTION_SELECTED_TARGET_PREF = "QUESTION_SELECTED_TARGET_PREF";
	private final static String QUESTION_ANONYMITY_PREF = "QUESTION_ANONYMITY_PREF";
	private final static String QUESTION_SELECTED_TAG_PREF = "QUESTION_SELECTED_TAG_PREF";
	private final static String QUESTION_SELECTED_TAG_FOR_LOG_PREF = "QUESTION_SELECTED_TAG_FOR_LOG_PREF";
	private final static String IS_SHOWN_ANONYMITY_QUESTION_PREF = "IS_SHOWN_ANONYMITY_QUESTION_PREF";
	private final static String IS_SHOWN_ANONYMITY_AMA_QUESTION_PREF = "IS_SHOWN_ANONYMITY_AMA_QUESTION_PREF";
	private final static String IS_FIRST_RECOMMEND_TAG_SEARCH_PREF = "IS_FIRST_RECOMMEND_TAG_SEARCH_PREF";
	private static final String IS_SHOW_IMAGE_COPYRIGHT_POPUP_PREF = "IS_SHOW_IMAGE_COPYRIGHT_POPUP_PREF";
	public static final String IS_SHOW_STICKER_TEXTTW_NEW_BADGE_PREF = "IS_STICKER_NEW_TEXTTW_PREF";
	public static final String IS_SHOW_STICKER_TEXTJP_NEW_BADGE_PREF = "IS_STICKER_TEXTJP_NEW_BADGE_PREF";
	public static final String IS_SHOW_STICKER_CREATORS_NEW_BADGE_PREF = "IS_STICKER_CREATORS_NEW_BADGE_PREF";

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public QuestionSP(Context context) {
		super(context);
	}

	/**
	 * 질문하기 모두 완료해서 넘기는 post 저장
	 * 
	 * @param savePostDto
	 */
	public static void setWritePost(final SaveQuestionRequestDto savePostDto) {

		final SharedPreferences pref = context.getSharedPreferences(QuestionSP.QUESTION_PREF, Context.MODE_PRIVATE);
		// clear() drops the previously stored post before the new JSON is put, so the file never
		// holds more than this one entry.
		final SharedPreferences.Editor editor = pref.edit().clear();
		editor.putString(QuestionSP.QUESTION_PREF, new Gson().toJson(savePostDto));
		editor.commit();
	}

	/**
	 * 질문하기 submit 하기 위한 post 가져오기
	 * 
	 * @return
	 */
	public static SaveQuestionRequestDto getWritePost() {
		// Builds a new request rather than reading the JSON saved by setWritePost. The tag ids
		// come from the comma-joined string returned by getSelectedTagList, which is null if it
		// was never set. The blind flag comes from isAnonymitiy, converted by BooleanEnum.
		final SaveQuestionRequestDto savePostDto = new SaveQuestionRequestDto();
		savePostDto.setTagIds(getSelectedTagList());
		savePostDto.setNicknameBlindYn(BooleanEnum.getStringValue(isAnonymitiy()));
		return savePostDto;
	}

	/**
	 * 질문하기 화면에서 선택된 target 리스트 저장
	 * 
	 * @param selectedTargetList
	 */
	public static void setSelectedTargetList(List<SelectedTargetDto> selectedTargetList) {

		final SharedPreferences pref = context.getSharedPreferences(QuestionSP.QUESTION_SELECTED_TARGET_PREF,
				Context.MODE_PRIVATE);
		// Clearing first matters. When the list is empty or starts with ETC_TAG_ID, nothing is
		// put, the commit leaves the file empty, and getSelectedTargetList then returns null
		// instead of an older selection.
		final SharedPreferences.Editor editor = pref.edit().clear();

		// 첫 target 의 id 가 -2 이면 저장하지 않음
		if (Validator.isNotEmpty(selectedTargetList)
				&& QuestionConstants.ETC_TAG_ID != selectedTargetList.get(0).getId()) {
			// Only element 0 is tested against ETC_TAG_ID; the whole list, including any later
			// entries, is stored as one JSON array.
			editor.putString(QuestionSP.QUESTION_SELECTED_TARGET_PREF, new Gson().toJson(selectedTargetList));
		}

		editor.commit();
	}

	/**
	 * 질문하기 화면에서 태그목록에서 선택된 target 저장
	 * 
	 * @param context
	 * @param id
	 * @param name
	 */
	public static void setSelectedTarget(Context context, final int id, final String name) {

		// Calls with id 0, id ETC_TAG_ID or a blank name are ignored, and the previously stored target
		// list stays in place.
		if (0 != id && !StringUtils.isBlank(name) && QuestionConstants.ETC_TAG_ID != id) {
			// The single-entry list always has type TAG. Passing it through setSelectedTargetList
			// replaces any earlier multi-target selection, because that method clears the file
			// first.
			SelectedTargetDto selectedTargetDto = new SelectedTargetDto();
			selectedTargetDto.setId(id);
			selectedTargetDto.setName(name);
			selectedTargetDto.setType(QuestionSelectTargetActivity.TargetType.TAG);

			List<SelectedTargetDto> selectedTargetList = new ArrayList<SelectedTargetDto>();
			selectedTargetList.add(selectedTargetDto); // 태그정보를 선택된 target info 로 저장해놓기

			setSelectedTargetList(selectedTargetList);
		}

	}

	/**
	 * Returns null when nothing is stored or after a clear. Otherwise Gson rebuilds the list, with
	 * the anonymous TypeToken subclass supplying the generic element type that a plain class
	 * literal cannot carry.
	 */
	public static List<SelectedTargetDto> getSelectedTargetList() {

		final SharedPreferences pref = context.getSharedPreferences(QuestionSP.QUESTION_SELECTED_TARGET_PREF,
				Context.MODE_PRIVATE);

		final String selectedTargetJson = pref.getString(QuestionSP.QUESTION_SELECTED_TARGET_PREF, null);

		List<SelectedTargetDto> selectedTargetList = null;
		if (StringUtils.isBlank(selectedTargetJson)) {
			LineQLog.d(QuestionSP.class.getSimpleName(), "getSelectedTargetList is null");
		} else {
			selectedTargetList = new Gson().fromJson(selectedTargetJson,
					new TypeToken<List<SelectedTargetDto>>() {
					}.getType());
		}

		return selectedTargetList;
	}

	/**
	 * 질문하기 익명 선택여부 설정
	 * 
	 * @param isAnonymitiy
	 */
	public static void setAnonymitiy(boolean isAnonymitiy) {

		final SharedPreferences pref = context.getSharedPreferences(QuestionSP.QUESTION_ANONYMITY_PREF,
				Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pref.edit().clear();
		editor.putBoolean(QuestionSP.QUESTION_ANONYMITY_PREF, isAnonymitiy);
		editor.commit();
	}

	/**
	 * 질문하기 익명 선택 했는지 체크
	 * 
	 * @return
	 */
	public static boolean isAnonymitiy() {

		final SharedPreferences pref = context.getSharedPreferences(QuestionSP.QUESTION_ANONYMITY_PREF,
				Context.MODE_PRIVATE);

		// Defaults to false when the flag was never set or after reset() cleared the file.
		return pref.getBoolean(QuestionSP.QUESTION_ANONYMITY_PREF, false);
	}
	
	/**
	 * 질문하기 태그로서 선택된 target 리스트 저장
	 * 
	 * @param selectedTargetList
	 */
	public static void setSelectedTagList(List<SelectedTargetDto> selectedTargetList) {

		// Builds a comma-joined id string, skipping entries whose id is 0: ids 12, 0, 7 give
		// "12,7". A null or empty list, or a list with only zero ids, stores an empty string, so
		// getSelectedTagList returns "" rather than null afterwards.
		boolean isExistAddedSelectedTag = false; // 선택 된 tag 가 있는지 여부
		StringBuilder selectedTagsForUsage = new StringBuilder();
		
		if (Validator.isNotEmpty(selectedTargetList)) {
			for (SelectedTargetDto selectedTargetDto : selectedTargetList) {
				if (0 != selectedTargetDto.getId()) {
					// The flag puts a comma only between appended ids, never before the first one.
					if (isExistAddedSelectedTag) {
						selectedTagsForUsage.append(",");
					}
					selectedTagsForUsage.append(selectedTargetDto.getId());
					isExistAddedSelectedTag = true;
				}
			}
		}

		final SharedPreferences pref = context
				.getSharedPreferences(QuestionSP.QUESTION_SELECTED_TAG_PREF, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pref.edit();
		editor.putString(QuestionSP.QUESTION_SELECTED_TAG_PREF, selectedTagsForUsage.toString());
		editor.commit();
		
		// The log copy is written after the id string from the same unfiltered list, so it also
		// keeps entries with id 0.
		setSelectedTagListForLog(selectedTargetList);
	}

	public static String getSelectedTagList() {

		final SharedPreferences pref = context
				.getSharedPreferences(QuestionSP.QUESTION_SELECTED_TAG_PREF, Context.MODE_PRIVATE);

		// Returns null only before the first setSelectedTagList call or after reset(); an empty
		// selection reads back as "".
		return pref.getString(QuestionSP.QUESTION_SELECTED_TAG_PREF, null);
	}
	
	/**
	 * 질문하기 태그 정보 로깅 용으로 저장
	 * @param selectedTargetList
	 */
	public static void setSelectedTagListForLog(List<SelectedTargetDto> selectedTargetList) {
		// Skips empty or null lists, so the previous logging text stays in place. The stored value
		// is the list's toString() output.
		if (!Validator.isEmpty(selectedTargetList)) {
			SharedPreferences pref = context.getSharedPreferences(QuestionSP.QUESTION_SELECTED_TAG_FOR_LOG_PREF, Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = pref.edit();
			editor.putString(QuestionSP.QUESTION_SELECTED_TAG_FOR_LOG_PREF, selectedTargetList.toString());
			editor.commit();
		}
	}

	public static String getSelectedTagForLog() {
		SharedPreferences pref = context.getSharedPreferences(QuestionSP.QUESTION_SELECTED_TAG_FOR_LOG_PREF, Context.MODE_PRIVATE);

		return pref.getString(QuestionSP.QUESTION_SELECTED_TAG_FOR_LOG_PREF, null);
	}

	public static void reset() {

		// clear question write stored data
		context.getSharedPreferences(QuestionSP.QUESTION_PREF, Context.MODE_PRIVATE).edit().clear().commit();
		context.getSharedPreferences(QuestionSP.QUESTION_SELECTED_TARGET_PREF, Context.MODE_PRIVATE).edit().clear()
				.commit();
		context.getSharedPreferences(QuestionSP.QUESTION_SELECTED_TAG_PREF, Context.MODE_PRIVATE).edit().clear()
				.commit();
		context.getSharedPreferences(QuestionSP.QUESTION_ANONYMITY_PREF, Context.MODE_PRIVATE).edit().clear().commit();
		// The tag-for-log, popup and sticker badge files are not cleared here and keep their
		// values across a reset.
		context.getSharedPreferences(IS_FIRST_RECOMMEND_TAG_SEARCH_PREF, Context.MODE_PRIVATE).edit().clear().commit();

		// clear post gallery data
		GalleryBaseActivity.reset();
		ObsUploadDto.reset();
	}

	/**
	 * Clears only the target list; the tags, the anonymity flag and the stored post remain.
	 */
	public static void resetSelectedTarget() {

		context.getSharedPreferences(QuestionSP.QUESTION_SELECTED_TARGET_PREF, Context.MODE_PRIVATE).edit().clear()
				.commit();
	}

	public static void setShownAnonymityQuestionPopup(boolean isShownAnonymityQuestionPopup) {

		// This setter writes without clear(); the put still replaces the file's only entry.
		SharedPreferences pref = context.getSharedPreferences(IS_SHOWN_ANONYMITY_QUESTION_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(IS_SHOWN_ANONYMITY_QUESTION_PREF, isShownAnonymityQuestionPopup);
		editor.commit();
	}

	/**
	 * Returns false until setShownAnonymityQuestionPopup writes a value; reset() does not clear
	 * it.
	 */
	public static boolean isShownAnonymityQuestionPopup() {
		SharedPreferences pref = context.getSharedPreferences(IS_SHOWN_ANONYMITY_QUESTION_PREF, Context.MODE_PRIVATE);
		return pref.getBoolean(IS_SHOWN_ANONYMITY_QUESTION_PREF, false);
	}

	public static void setShownAnonymityAmaQuestionPopup(boolean isShownAnonymityAmaQuestionPopup) {

		SharedPreferences pref = context.getSharedPreferences(IS_SHOWN_ANONYMITY_AMA_QUESTION_PREF,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(IS_SHOWN_ANONYMITY_AMA_QUESTION_PREF, isShownAnonymityAmaQuestionPopup);
		editor.commit();
	}

	public static boolean isShownAnonymityAmaQuestionPopup() {
		SharedPreferences pref = context.getSharedPreferences(IS_SHOWN_ANONYMITY_AMA_QUESTION_PREF,
				Context.MODE_PRIVATE);
		// Returns false until set, and reset() leaves this file untouched.
		return pref.getBoolean(IS_SHOWN_ANONYMITY_AMA_QUESTION_PREF, false);
	}

	public static void setFirstRecommendTagSearch(boolean isFirstRecommendTagSearch) {
		SharedPreferences pref = context.getSharedPreferences(IS_FIRST_RECOMMEND_TAG_SEARCH_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(IS_FIRST_RECOMMEND_TAG_SEARCH_PREF, isFirstRecommendTagSearch);
		editor.commit();
	}

	/**
	 * Defaults to true; reset() clears this file, so the value returns to true after every reset.
	 */
	public static boolean isFirstRecommendTagSearch() {
		SharedPreferences pref = context.getSharedPreferences(IS_FIRST_RECOMMEND_TAG_SEARCH_PREF, Context.MODE_PRIVATE);
		return pref.getBoolean(IS_FIRST_RECOMMEND_TAG_SEARCH_PREF, true);
	}

	/**
	 * 질문하기 이미지 저작권 팝업 flag 설정
	 * 
	 * @param value
	 */
	public static void setShowImageCopyrightPopup(boolean value) {
		SharedPreferences pref = context.getSharedPreferences(IS_SHOW_IMAGE_COPYRIGHT_POPUP_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(IS_SHOW_IMAGE_COPYRIGHT_POPUP_PREF, value);
		editor.commit();
	}

	/**
	 * 질문하기 이미지 저작권 팝업 flag 가져오기
	 * 
	 * @return boolean
	 */
	public static boolean isShowImageCopyrightPopup() {
		return context.getSharedPreferences(IS_SHOW_IMAGE_COPYRIGHT_POPUP_PREF, Context.MODE_PRIVATE)
				.getBoolean(IS_SHOW_IMAGE_COPYRIGHT_POPUP_PREF, true);
	}

	public static boolean isShowStickerNewBadge() {
		if (LineqLocaleUtil.isTaiwanLocale()) {

		}
		return false;
	}

	/**
	 * The caller's key names both the file and the entry, in the form of the public
	 * IS_SHOW_STICKER_* constants; any key that was never written reads true.
	 */
	public static boolean isShowStickerTabNewBadge(final String sharedPrerenceKey) {
		return context.getSharedPreferences(sharedPrerenceKey, Context.MODE_PRIVATE).getBoolean(
				sharedPrerenceKey, true);
	}

	/**
	 * Writes the flag under the caller's key in the file of the same name, so a later
	 * isShowStickerTabNewBadge call with that key returns this value.
	 */
	public static void setShowStickerTabBewBagde(final boolean isFirstShown, final String sharedPrerenceKey) {
		final SharedPreferences pref = context.getSharedPreferences(sharedPrerenceKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(sharedPrerenceKey, isFirstShown);
		editor.commit();
	}

}
