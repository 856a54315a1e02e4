/*
 * Shared constants for the post and answer detail screens: key strings, request codes, limits, dp
 * heights for attachment grids and inline icon markup strings; as interface fields they are
 * implicitly public static final.
 */
package com.nhncorp.lineq.postdetail.data;

public interface PostDetailConstants {

	String KEY_CODE_QUESTION = "q";
	String KEY_CODE_TIME_LINE = "timeline";
	String KEY_FROM_USER_NO = "from_user_no";
	String KEY_ANSWER_QID = "qid";
	String KEY_ANSWER_AID = "aid";

	/**
	 * Differs from KEY_ANSWER_AID only in letter case, and string keys match case-sensitively, so
	 * the two cannot stand in for each other.
	 */
	String KEY_ANSWER_SCHEME_AID = "aId";

	String KEY_ANSWER_DETAIL_FROM_POST_DETAIL = "from_post_detail";
	String KEY_POST_DETAIL_GROUP_ID = "groupId";

	String KEY_DO_MORE_POSTING = "do_more_posting";

	int FOOTER_MAXIMUM_VIEW_COUNT = 3;

	/**
	 * Codes 5000 to 5011 are all distinct, and a new code must not reuse any of them.
	 */
	int REQUEST_CODE_STICKER = 5000;
	int REQUEST_CODE_TAKE_A_PIC = 5001;
	int REQUEST_CODE_PHOTO_GALLERY = 5002;
	int REQUEST_CODE_RECORD_VIDEO = 5003;
	int REQUEST_CODE_VIDEO_GALLERY = 5004;
	int REQUEST_CODE_MAP = 5005;
	int REQUEST_CODE_QUESTION_REPORT = 5006;
	int REQUEST_CODE_ANSWER_REPORT = 5007;
	int REQUEST_MODIFY_QUESTION = 5008;
	int REQUEST_MODIFY_ANSWER = 5009;
	int REQUEST_ANSWER_DETAIL = 5010;
	int REQUEST_CODE_GOOD_USER_LIST = 5011;

	int MAX_EDIT_TEXT_COUNT = 10000;

	int RETRY_DOWNLOAD_COUNT = 5;

	float ANSWER_ATTACH_TWO_IMAGE_HEIGHT = 115.0f;
	float ANSWER_ATTACH_THREE_OR_MORE_IMAGE_HEIGHT = 64.0f;

	/**
	 * AnswerDetailImageListAdapter reads this and converts it with dp2px to get the two-image grid
	 * height.
	 */
	float ANSWER_DETAIL_ATTACH_TWO_IMAGE_HEIGHT = 135.0f;
	float ANSWER_DETAIL_ATTACH_THREE_OR_MORE_IMAGE_HEIGHT = 30.0f;

	String USER_ICON_AMA_EXPERT = "[img name = q_badge_export/] ";
	String USER_ICON_EXPERT = "[img name = q_icon_doctor/] ";
	String USER_ICON_STAR_EXPERT = "[img name = lv6/] ";
	String USER_ICON_LEGEND_EXPERT = "[img name = lv7/] ";
	String USER_ICON_OFFICIAL_ACCOUNT = "[img name = q_icon_officialaccount_2/] ";

	String EXTRA_GOOD_USER_LIST_AID = "goodUserListAid";

}
