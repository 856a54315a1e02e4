/*
 * Maps each named dialog case to four Android resource ids, in the order title, message,
 * positive-button label and negative-button label, and reads them back through four getters. The
 * ids are set once in the constructor and kept in final fields, so a constant's values never
 * change after the class is loaded. Every constant passes -1 as its title, so getTitle() returns
 * -1 for all of them. -1 also fills any message or button slot that has no string resource.
 */
package com.nhncorp.lineq.constants;

import com.nhncorp.lineq.R;

/**  
 * 사용자 Dialog 의 title/message/positive/negative 저장
 */
public enum DialogConstants {
	/**
	 * Generic single-button case with no title and no message: getMessage() returns -1 and only
	 * getPositiveBtn() yields a resource.
	 */
	CommonOneButton(-1, -1,
			R.string.dialog_positive_btn, -1),
	
	/**
	 * Same as CommonOneButton except that dialog_nagative_btn fills the negative slot, giving two
	 * button labels and still no message.
	 */
	CommonTwoButton(-1, -1,
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	
	/**
	 * Differs from CommonOneButton only in using dialog_submit rather than dialog_positive_btn as
	 * its single label.
	 */
	CommonSubmitButton(-1, -1,
			R.string.dialog_submit, -1),
	
	/**
	 * Example: NetworkError.getMessage() returns R.string.dialog_network_error, getPositiveBtn()
	 * returns R.string.dialog_submit and getNegativeBtn() returns -1, so exactly one button label
	 * is defined.
	 */
	NetworkError(-1, R.string.dialog_network_error, 
			R.string.dialog_submit, -1), 
	/**
	 * Shares its message with RetryServerError below; the two differ only in the positive label,
	 * dialog_submit here and dialog_retry there.
	 */
	ServerError(-1, R.string.dialog_error, 
			R.string.dialog_submit, -1), 
	
	// 서버 에러 경우 확인 -> 재시도 팝업
	RetryServerError(-1, R.string.dialog_error, 
			R.string.dialog_retry, -1), 
	InvalidUserError(-1, R.string.dialog_invalid_userno, 
			R.string.dialog_submit, -1),
	
	// Network Error 경우 확인 -> 재시도 팝업
	RetryNetworkError(-1, R.string.dialog_network_error, 
			R.string.dialog_retry, -1), 
	
	/**
	 * Many entries from here follow one of two shapes: a specific message with dialog_submit
	 * alone, or a message with dialog_positive_btn paired with dialog_nagative_btn.
	 */
	TagSubscriptionMaxOver(-1, R.string.tag_subscription_max_count_over, 
			R.string.dialog_submit, -1),
	
	DenyMyQuestionSubscription(-1, R.string.deny_my_question_subscription, 
			R.string.dialog_submit, -1),
	
	// 홈/소식탭에 팔로우한 사용자가 없으면서 새로운 소식이 없을 경우 나타나는 팝업
	HomeEmpty(-1, R.string.dialog_home_empty, 
			R.string.dialog_positive_btn, -1),
	
	// 글쓰기 중 취소 하려 했을 때
	WriteQuestionCancel(-1, R.string.writepost_cancel, 
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	
	// 수정 중 취소 하려 했을 때
	ModifyQuestionCancel(-1, R.string.updatepost_cancel, 
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn), 
	
	IncludeBannedWords(-1, R.string.dialog_include_banned_words, 
			R.string.dialog_submit, -1), 
	
	MapSearchNoResult(-1, R.string.writepost_map_search_no_result, 
			R.string.dialog_submit, -1), 
	
	PointLack(-1, R.string.writepost_my_point_lack, 
			R.string.dialog_submit, -1), 
	
	MultiAttachMedia(-1, R.string.writepost_no_multi_attach_media, 
			R.string.dialog_submit, -1),
	
	DuplicatedTag(-1, R.string.writepost_duplicated_tag, 
			R.string.dialog_submit, -1),
	
	DuplicatedFriend(-1, R.string.writepost_duplicated_friend, 
			R.string.dialog_submit, -1),

	AttachTagMaxOver(-1, R.string.writepost_tag_max_count_over, 
			R.string.dialog_submit, -1),
	
	AttachFriendMaxOver(-1, R.string.writepost_friend_max_count_over, 
			R.string.dialog_submit, -1),
	
	EmptyAnswer(-1, R.string.dialog_answer_empty, 
			R.string.dialog_submit, -1), 
	
	/**
	 * In two-button confirmations like this one, getNegativeBtn() returns dialog_nagative_btn
	 * instead of -1.
	 */
	TagAnonimityQuestion(-1, R.string.dialog_tag_anonimity_question, 
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	
	TagAnonimityAma(-1, R.string.dialog_tag_anonimity_ama, 
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	
	NoMultiAttachTagFrinend(-1, R.string.writepost_no_multi_attach_tag_friend, 
			R.string.dialog_submit, -1),
	
	EtcTag(-1, R.string.writepost_etc_tag, 
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn),

	PostEditTextMaxCountOver(-1, R.string.writepost_edit_text_max_count_over, 
			R.string.dialog_submit, -1),
	// 동영상
	AttachVideoTooLong(-1, R.string.writepost_attach_movie_too_long, 
			R.string.dialog_positive_btn, -1),
	
	/**
	 * The video and photo size warnings around here use dialog_positive_btn as their only label
	 * rather than dialog_submit, with -1 in the negative slot.
	 */
	AttachVideoTooLarge(-1, R.string.writepost_attach_movie_too_large, 
			R.string.dialog_positive_btn, -1),
	
	AttachVideoLimitTime(-1, R.string.writepost_attach_movie_limit_time, 
			R.string.dialog_positive_btn, -1),
	
	// 사진
	AttachPhotoTooLarge(-1, R.string.writepost_attach_photo_too_large, 
			R.string.dialog_positive_btn, -1),
	
	// 질문이 길 경우
	QuestionLengthWarn(-1, R.string.writepost_length_warn,
			R.string.writepost_length_warn_next_btn, R.string.writepost_length_warn_modify_btn),
	
	/**
	 * NickNameDuplicate acknowledges with dialog_submit, while NoNickName and LineIdCannotUse
	 * below use dialog_positive_btn; all three leave the negative slot at -1.
	 */
	NickNameDuplicate(-1, R.string.login_nick_reg_duplicate,
			R.string.dialog_submit, -1),
	
	NoNickName(-1, R.string.login_nick_no_nickname,
			R.string.dialog_positive_btn, -1),

	LineIdCannotUse(-1, R.string.lineid_cannot_use,
			R.string.dialog_positive_btn, -1),
	
	MyAnswerGood(-1, R.string.post_detail_is_my_answer_good,
			R.string.dialog_positive_btn, -1),

	AnswerCancel(-1, R.string.dialog_answer_cancel,
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn),

	AnswerOverTextCount(-1, R.string.dialog_over_answer_text_count,
			R.string.dialog_submit, -1),

	AnonymousChecked(-1, R.string.dialog_anonymous_checked,
			R.string.dialog_submit, -1),

	FirstTimeAnswerChecked(-1, R.string.dialog_first_time_answer_checked,
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn),

	SelectFriendsMaxOver(-1, R.string.select_friend_max_count_over,
			R.string.dialog_submit, -1),

	SelectFriendsComplete(-1, R.string.select_friend_complete,
			R.string.dialog_submit, -1),
	
	PointManageSaveComplete(-1, R.string.point_manage_save_complete,
			R.string.dialog_submit, -1),
	
	PointManageNotSameEmail(-1, R.string.point_manage_not_same_email,
			R.string.dialog_submit, -1),
	
	/**
	 * Unlike the single-label point-management checks just above, this entry and the next two
	 * carry both positive and negative labels.
	 */
	PointManageNotValidEmail(-1, R.string.point_manage_not_valid_email,
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn),

	PointManageNoMobileEmail(-1, R.string.point_manage_no_mobile_email,
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	
	PointManageNotBlankEmail(-1, R.string.point_manage_not_blank_email,
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	
	PointManageLastNameKana(-1, R.string.point_manage_lastname_not_kana,
			R.string.dialog_submit, -1),
	
	PointManageFirstNameKana(-1, R.string.point_manage_firstname_not_kana,
			R.string.dialog_submit, -1),
	
	PointManageNotSaved(-1, R.string.point_manage_not_saved_ok,
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn),

	/**
	 * Pairs dialog_submit with dialog_cancel rather than the usual positive/negative labels;
	 * CommentDelete further down uses the same pair.
	 */
	PointMoveWeb(-1, R.string.point_exchange_apply_move_web,
			R.string.dialog_submit, R.string.dialog_cancel), 
	
	/**
	 * Here the positive slot is -1 and dialog_submit sits in the negative slot, the reverse of the
	 * usual single-button layout. As a result, getPositiveBtn() returns -1 for this constant and
	 * for TagAlreadyAdditional.
	 */
	TagHasMaxCount(-1, R.string.dialog_tag_has_max,
			-1, R.string.dialog_submit), 
	
	TagAlreadyAdditional(-1, R.string.dialog_tag_already_add, 
			-1, R.string.dialog_submit), 
	
	TagModify(-1, R.string.dialog_tag_modify, R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	
	PenaltyWarn(-1, R.string.dialog_penalty_warn, R.string.dialog_submit, -1),
	
	PenaltyBan(-1, R.string.dialog_penalty_ban, R.string.dialog_submit, -1),
	
	PenaltyBanByDeviceId(-1, R.string.dialog_penalty_ban_by_device_id, R.string.dialog_submit, -1),
	
	TagCancel(-1, R.string.dialog_tag_cancel, R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	
	/**
	 * The positive label is dialog_invalid_userno_relogin rather than a generic submit label, and
	 * the negative slot is -1.
	 */
	DuplicatedUserno(-1, R.string.dialog_duplicated_userno, 
			R.string.dialog_invalid_userno_relogin, -1), 
	
	DbInsertFail(-1, R.string.writepost_db_insert_fail, R.string.dialog_submit, -1),
	
	LineFamilyAppScheme(-1, R.string.dialog_scheme_timeline_message, 
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	
	FriendInviteCodeInputDeny(-1, R.string.dialog_friend_invite_code_input_deny,
			R.string.dialog_submit, -1),
	
	FriendInviteCodeInputReCopy(-1, R.string.dialog_friend_invite_code_input_re_copy,
			R.string.dialog_submit, -1),
	
	FriendInviteCodeInputOtherUserInviteCode(-1, R.string.dialog_friend_invite_code_input_other_user_invite_code,
			R.string.dialog_submit, -1),
	
	FriendInviteCodeInputAlreadyRegistrationCode(-1, R.string.dialog_friend_invite_code_input_already_registration_code,
			R.string.dialog_submit, -1),
	
	FriendInviteCodeInputAlreadyRegistrationPhone(-1, R.string.dialog_friend_invite_code_input_already_registration_phone,
			R.string.dialog_submit, -1),
	
	FriendInviteCodeInputComplete(-1, R.string.dialog_friend_invite_code_input_complete,
			R.string.dialog_submit, -1),
	
	FriendInviteCodeInputCancel(-1, R.string.dialog_friend_invite_code_input_cancel,
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	
	FirstFriendInvite(-1, R.string.dialog_first_friend_invite_message, 
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	
	BlockRelease(-1, R.string.dialog_answer_block_release_message, 
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn), 
	
	BlockReleaseNormal(-1, R.string.dialog_answer_block_release_normal_message, 
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn), 
	
	/**
	 * Like the three Common entries at the top, its message is -1, so getMessage() yields no
	 * resource for this case.
	 */
	DailyVisitAchieve(-1, -1, 
			R.string.dialog_submit, -1), 
	
	ChangeNicknameNoPopupAlert(-1, R.string.change_nickname_no_popup_alert, 
			R.string.dialog_submit, -1),
	
	ChangeNicknameYesPopupAlert(-1, R.string.change_nickname_yes_popup_alert, 
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	
	NoVideoAttach(-1, R.string.share_intent_no_video_attach, 
			R.string.dialog_submit, -1),
	
	RetryShare(-1, R.string.dialog_share_retry, 
			R.string.dialog_submit, -1),
	
	// 포인트 교환
	
	/** 첫번째 포인트 교환 confirm 팝업 alert */
	PointExchangeConFirm(-1, R.string.dialog_point_exchange_comfirm_message, 
			R.string.dialog_point_exchange_comfirm_ok, R.string.dialog_point_exchange_comfirm_cancel),	
	
	/** 두번째 LINE 포인트 전환시 confirm 팝업 alert */
	PointLineExchangeConFirm(-1, R.string.dialog_line_point_exchange_comfirm_message, 
			R.string.dialog_point_exchange_comfirm_ok, R.string.dialog_point_exchange_comfirm_cancel),
	
	/** LINE 포인트 전환시 성공 팝업 alert */
	PointLineCompleteAlert(-1, R.string.line_point_exchange_application_complete,
			R.string.dialog_submit, -1),
	
	/** 포인트 부족 팝업 alert */
	PointNotEnough(-1, R.string.dialog_point_not_enough_message,
			R.string.dialog_submit, -1),	 
	
	/** 포인트 교환 가능한 최대값 팝업 alert */
	PointMaximumAlert(-1, R.string.dialog_point_exchange_maximum_message,
			R.string.dialog_submit, -1),
	
	// 라인 Q AMA
	
	/** 답변 작성시 내가 AMA를 등록한 사용자이면 오류 발생 알림 */
	DenyMyAma(-1, R.string.dialog_deny_my_ama, R.string.dialog_submit, -1),
	
	/** AMA 종료시 종료 여부를 확인하는 alert */
	CompleteAmaConfirm(-1, R.string.dialog_ama_close_confirm_message, R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	
	/** 이미 AMA가 종료되었음을 알리는 alert */
	AlreadyAmaClosed(-1, R.string.dialog_ama_already_closed_message, R.string.dialog_submit, -1),
	
	/** 이미 AMA에 답변 글을 등록하였음을 알리는 alert */
	AlreadyAmaPosted(-1, R.string.dialog_ama_already_posted_message, R.string.dialog_submit, -1),
	
	/** AMA 구독 취소시 구독 상태 취소 여부를 확인 */
	AmaSubscriptionCancelConfirm(-1, R.string.dialog_ama_subscription_cancel, R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	
	/** 태그 접근 권한 없는 사용자가 질문 등록시 팝업 */
	AmaRegistNoTag(-1, R.string.dialog_ama_regist_no_tag, R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	
	/** AMA 등록 */
	AmaRegist(-1, R.string.dialog_ama_regist, R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	
	/** AMA 질문 등록 */
	AmaQuestionRegist(-1, R.string.dialog_ama_question_regist, R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	
	/**
	 * DenyFollow and the two AMA close-date warnings below are single-button notices using
	 * dialog_submit.
	 */
	DenyFollow(-1, R.string.dialog_deny_follow,
			R.string.dialog_submit, -1),
	
	AmaMinCloseDateWarn(-1, R.string.dialog_ama_min_close_date_warn_message,
			R.string.dialog_submit, -1),
	
	AmaMaxCloseDateWarn(-1, R.string.dialog_ama_max_close_date_warn_message,
			R.string.dialog_submit, -1),
	
	/** AMA 접근 권한 없는 사용자가 진입시 팝업 */
	AmaPermissionDenied(-1, R.string.dialog_ama_permission_denied_message, R.string.dialog_submit, -1),

	/**
	 * Alert 가 뜬후 소식 화면으로 이동
	 */
	DialogGoHomeMessage(-1, R.string.dialog_go_home_message,
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	
	// 단말의 언어 설정을 사용할 수 없다는 alert
	InvalidLocale(-1, R.string.locale_error_message,
			R.string.dialog_go_home, R.string.message_nagative_btn), 
	
  // LINE Note
	
	/** Note 수정 중 작성 모드를 취소 할 경우 확인 팝업 */
	NoteEditCancel(-1,  R.string.dialog_note_edit_cancel, R.string.dialog_positive_btn, R.string.dialog_nagative_btn),

	/** 댓글 삭제시 확인 팝업 **/
	CommentDelete(-1, R.string.dialog_comment_delete, R.string.dialog_submit, R.string.dialog_cancel),
	
	/** Note 삭제시 확인 알림 */
	NoteDelete(-1, R.string.dialog_note_delete,
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	
	/** Note 페이지 삭제시 확인 알림 */
	NotePageDelete(-1, R.string.dialog_note_page_delete_message,
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	
	/** Note 페이지 편집 종료시 확인 알림 */
	NotePageEditClose(-1, R.string.dialog_note_page_edit_close_message,
			R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	
	/** 댓글 글자 수 초과 알림 */
	CommentOverCount(-1, R.string.dialog_over_comment_text_count,
			R.string.dialog_submit, -1),
	
	/** NOTE 접근 권한 없는 사용자가 진입시 팝업 */
	NotePermissionDenied(-1, R.string.dialog_note_permission_denied_message, R.string.dialog_submit, -1),
	
	/** 답변 작성시 내가 Note를 등록한 사용자이면 오류 발생 알림 */
	DenyMyNote(-1, R.string.dialog_deny_my_note, R.string.dialog_submit, -1),
	
	//팔로우 취소 확인 Alert
	FollowCancel(-1,R.string.dialog_follow_cancel, R.string.dialog_positive_btn, R.string.dialog_nagative_btn),
	/**
	 * This semicolon ends the constant list. The trailing comma after FollowCancel is legal Java,
	 * so new constants can be appended before it without editing earlier lines.
	 */
	;
	
	/**
	 * Title resource id; -1 for every constant declared above.
	 */
	private final int mTitle;
	/**
	 * Message string resource id, or -1 for CommonOneButton, CommonTwoButton, CommonSubmitButton
	 * and DailyVisitAchieve.
	 */
	private final int mMessage;
	/**
	 * Positive-button label id; -1 only for TagHasMaxCount and TagAlreadyAdditional.
	 */
	private final int mPositiveBtn;
	/**
	 * Negative-button label id; -1 for each constant that defines a single button label.
	 */
	private final int mNegativeBtn;
	
	/**
	 * Arguments bind by position, so swapping two ints in a declaration silently swaps their
	 * roles, and nothing checks that an id is a real resource. Enum constructors are implicitly
	 * private, so the constants above are the only instances.
	 */
	private DialogConstants(int title, int message, int positiveBtn, int negativeBtn) {
		mTitle = title;
		mMessage = message;
		mPositiveBtn = positiveBtn;
		mNegativeBtn = negativeBtn;
	}
	
	/**
	 * Plain accessor with no fallback, so callers receive -1 as-is and are left to handle it
	 * themselves.
	 */
	public int getTitle() {
		return mTitle;
	}
	
	/**
	 * Returns the message id, which is -1 for the four message-less constants listed at the field.
	 */
	public int getMessage() {
		return mMessage;
	}
	
	/**
	 * For TagHasMaxCount and TagAlreadyAdditional this returns -1 even though they define a button
	 * label, because that label sits in the negative slot.
	 */
	public int getPositiveBtn() {
		return mPositiveBtn;
	}
	
	/**
	 * A value other than -1 here is what separates two-label constants such as TagModify from
	 * one-label ones such as PenaltyWarn.
	 */
	public int getNegativeBtn() {
		return mNegativeBtn;
	}
}
