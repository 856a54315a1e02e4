/*
 * Maps each kind of popup to four Android resource ids: an image drawable, a message string, a
 * positive button label and a negative button label. A value of -1 in any slot means that slot has
 * no resource. Callers pick a constant and read its ids through the four getters. The enum holds
 * no mutable state, so every constant's ids are fixed once the class is initialised.
 */
package com.nhncorp.lineq.constants;

import com.nhncorp.lineq.R;

/**
 * Each constant passes its ids in constructor order: image, message, positive button, negative
 * button. Several constants carry identical ids, so only the constant itself tells them apart.
 */
public enum CustomPopupConstants {
    USER_LOGIN(R.drawable.q_popup_sally05, R.string.user_login_popup_text, R.string.dialog_submit, R.string.dialog_cancel),
    ANSWER_SELECT(R.drawable.q_img_qend_popup01, R.string.custom_popup_answer_select, R.string.dialog_submit, R.string.dialog_cancel),
    ANSWER_REPORT(R.drawable.q_img_qend_popup02, R.string.custom_popup_answer_report, R.string.dialog_submit, R.string.dialog_cancel),
    PROFILE_REPORT(R.drawable.q_img_qend_popup02, R.string.custom_popup_profile_report, R.string.dialog_submit, R.string.dialog_cancel),
    /**
     * Unlike the report and delete entries around it, this one takes its button labels from the
     * dialog_positive_btn and dialog_nagative_btn strings rather than from submit and cancel.
     */
    REPORT_GUIDE(R.drawable.q_img_qend_popup03, R.string.custom_popup_report_guide, R.string.dialog_positive_btn, R.string.dialog_nagative_btn),

    QUESTION_REPORT(R.drawable.q_img_qend_popup02, R.string.custom_popup_question_report, R.string.dialog_submit, R.string.dialog_cancel),
    QUESTION_DELETE(R.drawable.q_img_qend_popup04, R.string.custom_popup_question_delete_message, R.string.dialog_submit, R.string.dialog_cancel),
    ANSWER_DELETE(R.drawable.q_img_qend_popup04, R.string.custom_popup_answer_delete_message, R.string.dialog_submit, R.string.dialog_cancel),
    AMA_QUESTION_DELETE(R.drawable.q_img_qend_popup04, R.string.custom_popup_ama_question_delete_message, R.string.dialog_submit, R.string.dialog_cancel),
    ENQUETE_REPORT(R.drawable.q_img_qend_popup02, R.string.custom_popup_enquete_report, R.string.dialog_submit, R.string.dialog_cancel),

    /**
     * There is no image and no positive button here. The single label sits in the negative slot,
     * so a one-button popup of this kind gets its text from getNegativeBtn.
     */
    DUPLICATE_REPORT(-1, R.string.custom_popup_report_duplicate, -1, R.string.dialog_submit_text_without_cancel),

    ACCOUNT_DELETE(-1, R.string.dialog_account_delete_guide, R.string.dialog_account_delete_btn, R.string.dialog_nagative_btn),

    POST_DETAIL_MENU_GUIDE(R.drawable.q_popup_sally02 , R.string.dialog_first_time_menu_guide_checked, -1, R.string.dialog_submit_text_without_cancel),

    REPORT_COMPLETE(-1, R.string.custom_popup_report_complete, -1, R.string.dialog_submit_text_without_cancel),

    /**
     * The message slot is -1, so no message string id is held for this popup. It still has both
     * buttons.
     */
    AMA_COMPLETE_DATE(R.drawable.q_popup_sally04, -1, R.string.dialog_submit_text_without_cancel, R.string.dialog_cancel),

    /**
     * These one-button entries keep their label in the positive slot and put -1 in the negative
     * slot. This is the reverse of DUPLICATE_REPORT and REPORT_COMPLETE, so a reader cannot assume
     * which slot holds a lone label.
     */
    QUESTION_SUBSCRIPTION(R.drawable.q_popup_sally04, -1, R.string.dialog_submit_text_without_cancel, -1),
    TAG_SUBSCRIPTION(R.drawable.q_popup_sally02, R.string.dialog_tag_subscription_message, R.string.dialog_submit_text_without_cancel, -1),
    AMA_SUBSCRIPTION(R.drawable.q_img_sally02, -1, R.string.dialog_submit_text_without_cancel, -1),
    AMA_BLIND_SUBSCRIPTION(R.drawable.q_img_sally02, -1, R.string.dialog_submit_text_without_cancel, -1),
    AMA_QUESTION_SUBSCRIPTION(R.drawable.q_ima_sally_03, -1, R.string.dialog_submit_text_without_cancel, -1),
    AMA_USER_FOLLOWING(R.drawable.q_ima_sally_03, -1, R.string.dialog_submit_text_without_cancel, -1),

    AMA_DELETE_CONFIRM(R.drawable.q_img_qend_popup04, R.string.custom_popup_ama_delete_confirm, R.string.dialog_submit, R.string.dialog_cancel),
    AMA_REPORT_CONFIRM(R.drawable.q_img_qend_popup02, R.string.custom_popup_ama_report_confirm, R.string.dialog_submit, R.string.dialog_cancel),
    MESSAGE_RANK_TOP_OF_TAG(R.drawable.q_img_popup_char_no23, R.string.message_popup_top_of_tag, R.string.message_positive_btn, R.string.message_nagative_btn),
    MESSAGE_RANKER_OF_TAG(R.drawable.q_img_popup_char_no23, R.string.message_popup_ranker_of_tag, R.string.message_positive_btn, R.string.message_nagative_btn),

    /**
     * This pair has the same four ids, and so does the COMPLETE pair below it. Code that needs to
     * tell rank-top from ranker must compare the constants, not the ids.
     */
    IS_TIME_LIME_TOGO_RANK_TOP(R.drawable.q_img_popup_char_no23, R.string.message_popup_is_timeline_togo, R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
    IS_TIME_LIME_TOGO_RANKER(R.drawable.q_img_popup_char_no23, R.string.message_popup_is_timeline_togo, R.string.dialog_positive_btn, R.string.dialog_nagative_btn),

    /**
     * The COMPLETE variants drop the positive button (-1) and keep only the message_nagative_btn
     * label.
     */
    IS_TIME_LIME_TOGO_COMPLETE_RANK_TOP(R.drawable.q_img_popup_char_no23, R.string.message_popup_is_timeline_togo_complete, -1, R.string.message_nagative_btn),
    IS_TIME_LIME_TOGO_COMPLETE_RANKER(R.drawable.q_img_popup_char_no23, R.string.message_popup_is_timeline_togo_complete, -1, R.string.message_nagative_btn),

    MESSAGE_BECOME_TAG_EXPERT(R.drawable.q_img_popup_level05, R.string.message_popup_expert, R.string.message_positive_btn, R.string.message_nagative_btn),
    /**
     * Levels 2 to 4 share one level-up message and differ only by image. MESSAGE_UP_LEVEL5 has
     * exactly the same ids as MESSAGE_BECOME_TAG_EXPERT.
     */
    MESSAGE_UP_LEVEL2(R.drawable.q_img_popup_level02, R.string.message_popup_level_up, R.string.message_positive_btn, R.string.message_nagative_btn),
    MESSAGE_UP_LEVEL3(R.drawable.q_img_popup_level03, R.string.message_popup_level_up, R.string.message_positive_btn, R.string.message_nagative_btn),
    MESSAGE_UP_LEVEL4(R.drawable.q_img_popup_level04, R.string.message_popup_level_up, R.string.message_positive_btn, R.string.message_nagative_btn),
    MESSAGE_UP_LEVEL5(R.drawable.q_img_popup_level05, R.string.message_popup_expert, R.string.message_positive_btn, R.string.message_nagative_btn),
    MESSAGE_BECOME_START_EXPERT(R.drawable.popup_level_6_android, R.string.message_popup_start_expert, R.string.message_positive_btn, R.string.message_nagative_btn),
    MESSAGE_BECOME_LEGEND_EXPERT(R.drawable.popup_level_7_android, R.string.message_popup_legend_expert, R.string.message_positive_btn, R.string.message_nagative_btn),

    IS_TIME_LIME_TOGO_EXPERT(R.drawable.q_img_popup_level05, R.string.message_popup_is_timeline_togo, R.string.dialog_positive_btn, R.string.dialog_nagative_btn),

    /**
     * Each level variant here reuses the image of its MESSAGE_UP counterpart with the shared
     * timeline message. The EXPERT and LEVEL5 entries end up with identical ids.
     */
    IS_TIME_LIME_TOGO_LEVEL2(R.drawable.q_img_popup_level02, R.string.message_popup_is_timeline_togo, R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
    IS_TIME_LIME_TOGO_LEVEL3(R.drawable.q_img_popup_level03, R.string.message_popup_is_timeline_togo, R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
    IS_TIME_LIME_TOGO_LEVEL4(R.drawable.q_img_popup_level04, R.string.message_popup_is_timeline_togo, R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
    IS_TIME_LIME_TOGO_LEVEL5(R.drawable.q_img_popup_level05, R.string.message_popup_is_timeline_togo, R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
    IS_TIME_LIME_TOGO_STAR_EXPERT(R.drawable.popup_level_6_android, R.string.message_popup_is_timeline_togo, R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
    IS_TIME_LIME_TOGO_LEGEND_EXPERT(R.drawable.popup_level_7_android, R.string.message_popup_is_timeline_togo, R.string.dialog_positive_btn, R.string.dialog_nagative_btn),

    IS_TIME_LIME_TOGO_COMPLETE_EXPERT(R.drawable.q_img_popup_level05, R.string.message_popup_is_timeline_togo_complete, -1, R.string.message_nagative_btn),

    IS_TIME_LIME_TOGO_COMPLETE_LEVEL2(R.drawable.q_img_popup_level02, R.string.message_popup_is_timeline_togo_complete, -1, R.string.message_nagative_btn),
    IS_TIME_LIME_TOGO_COMPLETE_LEVEL3(R.drawable.q_img_popup_level03, R.string.message_popup_is_timeline_togo_complete, -1, R.string.message_nagative_btn),
    IS_TIME_LIME_TOGO_COMPLETE_LEVEL4(R.drawable.q_img_popup_level04, R.string.message_popup_is_timeline_togo_complete, -1, R.string.message_nagative_btn),
    IS_TIME_LIME_TOGO_COMPLETE_LEVEL5(R.drawable.q_img_popup_level05, R.string.message_popup_is_timeline_togo_complete, -1, R.string.message_nagative_btn),
    IS_TIME_LIME_TOGO_COMPLETE_STAR_EXPERT(R.drawable.popup_level_6_android, R.string.message_popup_is_timeline_togo_complete, -1, R.string.message_nagative_btn),
    IS_TIME_LIME_TOGO_COMPLETE_LEGEND_EXPERT(R.drawable.popup_level_7_android, R.string.message_popup_is_timeline_togo_complete, -1, R.string.message_nagative_btn),

    /**
     * INVITE_1_FRIEND_COMPLETE below reuses this entry's image and five-friends message, so the
     * two constants carry the same ids.
     */
    INVITE_5_FRIENDS_COMPLETE(R.drawable.q_image_popup_5friends, R.string.message_popup_invite_5_friends_complete_message, -1,R.string.message_popup_close_btn),
    INVITED_FRIEND_QUESTION_OR_ANSWER(R.drawable.q_image_popup_bonus, R.string.message_popup_invite_friend_extra_point_message, -1,R.string.message_popup_close_btn),
    INVITE_1_FRIEND_COMPLETE(R.drawable.q_image_popup_5friends, R.string.message_popup_invite_5_friends_complete_message, -1,R.string.message_popup_close_btn),
    FIRST_POST_QUESTION(R.drawable.q_img_tutorial_popup_char01, R.string.dialog_first_post_question_message, -1, R.string.dialog_submit_text_without_cancel),
    EVENT_INVITE_FRIEND_EVENT_DURING(R.drawable.q_image_popup_event, R.string.event_invite_friend_popup_message, R.string.event_invite_friend_popup_invite_btn, R.string.event_invite_friend_popup_ok_btn),
    EVENT_INVITE_FRIEND_EVENT_DURING_INVITE_ZERO(R.drawable.q_image_popup_event, R.string.event_invite_friend_popup_message, R.string.event_invite_friend_popup_participate_btn, R.string.event_invite_friend_popup_ok_btn),
    /**
     * Before the event, the only button is the OK label, and it sits in the positive slot. The
     * DURING variants put the OK label in the negative slot beside an invite or participate
     * button.
     */
    EVENT_INVITE_FRIEND_EVENT_BEFORE(R.drawable.q_image_popup_event, R.string.event_invite_friend_popup_message, R.string.event_invite_friend_popup_ok_btn, -1),

    /**
     * The lone label is the dialog_positive_btn string, yet it sits in the negative slot. The
     * positive and image slots are -1.
     */
    FILE_UPLOAD_FAIL(-1, R.string.custom_popup_file_upload_fail, -1, R.string.dialog_positive_btn),
    POST_DETAIL_NORMAL_ANSWER_BLOCK(R.drawable.q_img_qend_popup02, R.string.dialog_normal_answer_block_message, R.string.dialog_submit, R.string.dialog_cancel),
    POST_DETAIL_ANSWER_BLOCK(R.drawable.q_img_qend_popup02, R.string.dialog_answer_block_message, R.string.dialog_submit, R.string.dialog_cancel),

    POST_DETAIL_ALREADY_ANSWER_BLOCK(-1, R.string.custom_popup_answer_already_block, -1, R.string.dialog_submit_text_without_cancel),

    MY_PAGE_RESTORATION_INTRODUE(-1, R.string.custom_popup_restoration_introduce, R.string.dialog_submit, R.string.dialog_cancel),
    MISSION_STICKER(R.drawable.q_img_tutorial_popup_char01, R.string.custom_popup_mission_sticker_complete, R.string.dialog_submit_text_without_cancel, -1),
    PHOTO_VIEWER_MORE_GUIDE(R.drawable.q_popup_sally02, -1, R.string.dialog_submit_text_without_cancel, -1),

    ENQUETE_SUBSCRIPTION(R.drawable.q_popup_sally04, R.string.enquete_subscription_popup_message, R.string.dialog_submit_text_without_cancel, -1),

    /**
     * The message slot here holds a title string id, not a message.
     */
    NOTE_INSERT_POPUP(-1, R.string.note_insert_modify_popup_title, R.string.dialog_submit, R.string.dialog_cancel),
    NOTE_REPORT_CONFIRM(R.drawable.q_img_qend_popup02, R.string.custom_popup_note_report_confirm, R.string.dialog_submit, R.string.dialog_cancel),
    /**
     * Java accepts the trailing comma before the semicolon that ends the constant list.
     */
    NOTE_COMMENT_REPORT_CONFIRM(R.drawable.q_img_qend_popup02, R.string.custom_popup_note_comment_report_confirm, R.string.dialog_submit, R.string.dialog_cancel),;

    /**
     * A drawable id, or -1 when the popup has no image.
     */
    private final int imageResId;
    /**
     * A string id for the popup's text, or -1 when none is held.
     */
    private final int message;
    /**
     * A string id for the positive button label, or -1 when that button is absent.
     */
    private final int positiveBtn;
    /**
     * A string id for the negative button label, or -1 when that button is absent.
     */
    private final int negativeBtn;

    /**
     * Stores the ids exactly as given, with no checks, so -1 passes straight through to the
     * getters. Enum constructors are private in any case.
     */
    private CustomPopupConstants(int imageResId, int message, int positiveBtn, int negativeBtn) {
        this.imageResId = imageResId;
        this.message = message;
        this.positiveBtn = positiveBtn;
        this.negativeBtn = negativeBtn;
    }

    /**
     * Returns the raw id, which may be -1 (for example for DUPLICATE_REPORT). -1 is not a resource
     * id, so test for it before any lookup.
     */
    public int getImageResId() {
        return imageResId;
    }

    /**
     * Returns -1 for entries such as AMA_COMPLETE_DATE and the subscription popups, so check the
     * value before resolving the text.
     */
    public int getMessage() {
        return message;
    }

    /**
     * Returns -1 for all COMPLETE, REPORT_COMPLETE and invite-result entries, whose only label is
     * read from getNegativeBtn.
     */
    public int getPositiveBtn() {
        return positiveBtn;
    }

    /**
     * Returns -1 for the subscription, MISSION_STICKER, PHOTO_VIEWER_MORE_GUIDE and
     * EVENT_INVITE_FRIEND_EVENT_BEFORE entries, whose only label is read from getPositiveBtn.
     */
    public int getNegativeBtn() {
        return negativeBtn;
    }

}
