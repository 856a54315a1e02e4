package com.nhncorp.lineq.api;

/**
 * Numeric result codes that callers compare against. Interface fields are implicitly public static
 * final, so they are inlined at compile time.
 */
public interface ErrorCodeConstants {
    public int ILLEGAL_GUEST_USER = 229;        // 차단된 사용자
    public int PENALTY_WARN_PERMANENT = 310;    // 영구 제재
    public int PENALTY_WARN_PERIOD = 311;       // 기간제 제재

    public int DUPLICATE_USER = 226;
    public int INVALID_USER_TOKEN = 227;
    public int EXPIRED_USER_TOKEN = 228;
    public int TOKEN_BAN_USER_ERROR = 307;
    public int INVALID_LINE_TOKEN = 409;
    public int NOT_PROFILE_LINE = 408;

    public int OTHER_USER_INVITE_CODE_ERROR = 232;

    /***** 이벤트 *********/
    public int ALREADY_EVENT_APPLY_ERROR = 1005;

    public int KEY_NO_NUMBER_USERNO = 200; // 존재하지 않는 ID
    /**
     * 245 is shared by three constants, so one switch cannot give them separate cases. Which
     * meaning applies depends on the request that failed.
     */
    public int KEY_NO_ENQUETE_DONATE = 245;
    public int KEY_NO_NOTE_SUBSCRIPTION = 245; //구독하고 있지 않음
    public int KEY_NO_SUBSCRIPTION = 402;
    public int KEY_NO_GOOD_DONATE = 405; // 공감하지 않음
    public int KEY_NO_AMA_SUBSCRIPTION = 245;
    public int KEY_DELETE_AMA = 414;
    public int KEY_NO_TAG_SUBSCRIPTION = 407; // 태그구독하지 않음
    public int KEY_NO_FOLLOW_SUBSCRIPTION = 413; //팔로우를 하고 있지 않음
    public int KEY_DELETE_NOTE = 420;

    public int KEY_OVER_TAG_SUBSCRIPTION_MAX_COUNT = 234;

    public int KEY_DUPLICATED_ENQUETE_DONATE = 255;
    public int KEY_DUPLICATED_SUBSCRIPTION = 300;
    public int KEY_DUPLICATED_GOOD_NODATE = 302; // 이미 공감한 글
    public int KEY_DUPLICATED_TAG_SUBSCRIPTION = 303; // 이미 태그구독한 글
    public int KEY_DUPLICATED_REPORT = 304;  // 이미 신고한 글
    public int KEY_DUPLICATED_FOLLOW_SUBSCRIPTION = 313; //팔로우 구독 이미 한 상태.
    public int KEY_DUPLICATED_NOTE_SUBSCRIPTION = 323; // 서재 구독 중복
    public int KEY_CONTINUING_QUESTION_SUBSCRIPTION = 505; //질문구독을 시도했으나 구독중인 상태
    public int KEY_DUPLICATED_AMA_SUBSCRIPTION = 314; //이미 AMA구독중인 상태

    /**
     * Deprecated, but it is still a constant that callers may match.
     */
    @Deprecated
    public int KEY_DB_INSERT_ERROR = 501; //디비에러

    public int KEY_NOTE_COVER_ERROR = 510; //용비서재 표지 에러
    public int KEY_NOTE_COVER_ATTACH_ERROR = 511; //용비서재 표지 첨부 에러
    public int KEY_NOTE_PAGE_ERROR = 512; //용비서재 첨부 에러

    public int ALREADY_REGISTRATION_PHONE_ERROR = 305;
    public int ALREADY_REGISTRATION_CODE_ERROR = 306;
    public int TEMPORARY_LINE_ERROR = 503;
    public int UNKNOWN_LINE_ERROR = 504; //알수 없음

    /**
     * 0 is the value that signals success.
     */
    public int KEY_NO_ERROR = 0;

    public int LINEQ_CHANGE_NOTI = 999;
    public int LINEQ_APP_UPDATE_FAIL = 998;
}
