/*
 * Collects drawable resource ids for profile pictures and user badges, together with string keys
 * for profile-related values. Interface fields are implicitly public static final, so implementing
 * classes can name them unqualified.
 */
package com.nhncorp.lineq.constants;

import com.nhncorp.lineq.R;

public interface ProfileConstants {

	int DEFAULT_PROFILE_IMAGE_RES_ID = R.drawable.q_img_profile_nophoto37;
	int NO_NAME_PROFILE_IMAGE_RES_ID = R.drawable.q_img_thumb_noname;
	int WITHDRAWAL_PROFILE_IMAGE_RES_ID = R.drawable.q_img_profile_withdrawal37;
	int NO_NAME_GHOST_PROFILE_IMAGE_RES_ID = R.drawable.q_img_profile_anonymity37;
	
	/**
	 * A second set of profile placeholders using separate drawables, marked with an ACTIVITY_
	 * prefix. It has no entry matching NO_NAME_PROFILE_IMAGE_RES_ID.
	 */
	int ACTIVITY_DEFAULT_PROFILE_IMAGE_RES_ID = R.drawable.q_img_profile_nophoto32;
	int ACTIVITY_WITHDRAWAL_PROFILE_IMAGE_RES_ID = R.drawable.q_img_profile_withdrawal32;
	int ACTIVITY_NO_NAME_GHOST_PROFILE_IMAGE_RES_ID = R.drawable.q_img_profile_anonymity32;

	int BEGINNER_IMAGE_RES_ID = R.drawable.q_badge_beginner;
	int EXPERT_IMAGE_RES_ID = R.drawable.q_icon_doctor;
	int LEGEND_EXPERT_IMAGE_RES_ID = R.drawable.lv7;
	int STAR_EXPERT_IMAGE_RES_ID = R.drawable.lv6;
	int OFFICIAL_ACCOUNT_IMAGE_RES_ID = R.drawable.q_icon_officialaccount_2;
	int AMA_EXPERT_IMAGE_RES_ID = R.drawable.q_badge_export;
	int AMA_REGISTER_IMAGE_RES_ID = R.drawable.q_badge_a;			// AMA 등록한 경우 A 아이콘
	int QUESTION_USER_IMAGE_RES_ID = R.drawable.q_icon_end_q01;		

	int ADMIN_PROFILE_IMAGE_RES_ID = R.drawable.q_img_notif_exclamationmark;

	/**
	 * Writers and readers must agree on these key strings, so changing a key's text breaks any
	 * lookup that still uses the old value.
	 */
	String PROFILE_TYPE = "profile_type";
	String VALUE_TARGET_USER_NO = "target_user_no";				   // 조회 대상
	String KEY_IS_CREATE_NEW_TAG = "is_create_new_tag";
	String KEY_TAG_SUBSCRIPTION_COUNT = "key_tag_subscription_count";
	String KEY_PROFILE_IMAGE_URL = "profile_image_url";
	String KEY_TAG_TICKET_COUNT = "key_tag_ticket_count";
	String KEY_TAG_LIST = "key_tag_list";
	String KEY_IS_MINE = "is_mine";
	String KEY_INTRODUCE_DATA = "key_introduce_data";
}
