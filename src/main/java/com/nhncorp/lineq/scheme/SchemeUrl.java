/*
 * Holds the string constants of the lineq URL scheme: full URLs for each screen, path suffixes,
 * and the query parameter names that the scheme activities read with Uri.getQueryParameter. It
 * keeps no state. Callers compare or build URLs with these values, so changing a value changes
 * which incoming URLs match it.
 */
package com.nhncorp.lineq.scheme;

public class SchemeUrl {
    // 스키마 URL
    public static final String MAIN_SCHEME_URL = "lineq://main";
    public static final String HOME_SCHEME_URL = "lineq://home";
    public static final String LOUNGE_SCHEME_URL = "lineq://lounge";
    public static final String RANKING_SCHEME_URL = "lineq://ranking";
    public static final String MYPAGE_SCHEME_URL = "lineq://me";
    public static final String MYPAGE_FRIEND_SCHEME_URL = "lineq://me/friend";
    public static final String MYPAGE_QUESTION_SCHEME_URL = "lineq://me/question";
    public static final String MESSAGE_SCHEME_URL = "lineq://list/message";
    public static final String TAG_SCHEME_URL = "lineq://tag/detail";
    public static final String QUESTION_SCHEME_URL = "lineq://create/question";
    public static final String NOTE_SCHEME_URL = "lineq://note/view";
    public static final String NOTE_COMMENT_SCHEME_URL = "lineq://note/comment";
    public static final String NOTE_CREATE_SCHEME_URL = "lineq://create/note";
    public static final String AMA_CREATE_SCHEME_URL = "lineq://create/ama";
    public static final String AMA_END_SCHEME_URL = "lineq://ama";
    public static final String QUESTION_END_SCHEME_URL = "lineq://detail";
    public static final String ETC_SCHEME_URL = "lineq://etc";
    /**
     * This is the bare scheme without ://, the form Uri.getScheme() returns, unlike the full URLs
     * around it.
     */
    public static final String LINEQ_SCHEME = "lineq";
    public static final String POINT_SCHEME_URL = "lineq://etc/point";
    public static final String MESSAGE_POPUP_URL = "lineq://message/popup";
    public static final String MESSAGE_EVENT_APPLY_URL = "lineq://message/apply";
    public static final String PROFILE_SCHEME_URL = "lineq://etc/profile";
    public static final String SETTING_SCHEME_URL = "lineq://etc/settings";
    public static final String ABOUT_SCHEME_URL = "lineq://etc/settings/about";
    public static final String ENQUETE_END_SCHEME_URL = "lineq://enquete";
    public static final String INVITE_SCHEME_URL = "lineq://etc/invite";
    public static final String HELP_SCHEME_URL = "lineq://etc/help";
    public static final String NOTICE_SCHEME_URL = "lineq://etc/notice";
    public static final String UNRESOLVED_SCHEME_URL = "lineq://etc/unresolved";
    public static final String PUSH_SCHEME_URL = "lineq://etc/settings/push";
    public static final String PRIVACY_SCHEME_URL = "lineq://etc/settings/privacy";
    public static final String STAMP_SCHEME_URL = "lineq://etc/stamp";

    public static final String TERMS_SCHEME_URL = "lineq://etc/settings/about/terms";
    public static final String POLICY_SCHEME_URL = "lineq://etc/settings/about/policy";
    public static final String MYPAGE_SUBSCRIBE_SCHEME_URL = "lineq://me/subscribe";

    public static final String QUESTION_TO_LINEQ_SCHEME_URL = "lineq://etc/question";
    public static final String LINE_SALLY_QUESTION_POPUP_SCHEME_URL = "lineq://sally/question";

    public static final String MYPAGE_ANSWER_SCHEME_URL = "lineq://me/answer";

    public static final String DAILY_VISIT_EVENT_URL = "lineq://event/dailyvisit";

    // 스킴 Path
    public static final String SCHEME_PATH_POPULAR = "/popular";
    public static final String SCHEME_PATH_RECENT = "/recent";
    public static final String SCHEME_PATH_COMMENT = "/comment";

    // 스킴 Parameter Name
    public static final String SCHEME_PARAM_TAG_ID = "tagId";
    /**
     * Parameter names are case-sensitive keys for getQueryParameter, so a URL using tagid instead
     * of tagId yields null.
     */
    public static final String SCHEME_PARAM_TAG_NAME = "tagName";
    public static final String SCHEME_PARAM_GROUP_ID = "groupId"; // comment group id
    public static final String SCHEME_PARAM_ORIGIN_ID = "origin";
    public static final String SCHEME_PARAM_PAGE_MO = "page";
    public static final String SCHEME_PARAM_AMA_ID = "amaId";

    // 공식계정이 쪽지나 질문이 있는 경우 스킴 URL 을 통해서 해당 쪽지나 질문이 있는 화면으로 이동하기 위해 사용되는 파라미터.
    public static final String SCHEME_PARAM_USER_ID = "user";

    // 메세지 진입시 탭 구분을 위해 사용되는 파라미터.
    public static final String SCHEME_PARAM_TAG_DETAIL_TYPE = "tabType";

    // home 화면 진입시 유입 경로, 프로모션 링크 등 유저에게 알릴 필요가 있는 메시지가 있을때 사용되며 이하 두개의 파라미터가 사용된다.
    public static final String SCHEME_PARAM_FROM = "from";
    /**
     * getQueryParameter returns null for either of these when it is absent, and HomeSchemeActivity
     * passes both on unchanged.
     */
    public static final String SCHEME_PARAM_REFER_ID = "refId";

    public static final String SCHEME_PARAM_POPUP_TYPE = "type";
    public static final String SCHEME_PARAM_POINT = "point";

    public static final String SCHEME_PARAM_NOTE_ID = "noteId";
    /**
     * This has the same value as SCHEME_PARAM_GROUP_ID, so one URL cannot carry both as separate
     * values; getQueryParameter returns the first groupId either way.
     */
    public static final String SCHEME_PARAM_PICKUP_GROUP_ID = "groupId";

    // 포인트로 바로가기(이벤트) 관련된 추가 타입 스킴
    public static final String SCHEME_PARAM_POINT_TAB = "tab";
    /**
     * tab and stab are distinct keys, so a URL may set either one, both, or neither; each is
     * looked up on its own.
     */
    public static final String SCHEME_PARAM_POINT_SUB_TAB = "stab";

    // Line Sally
    public static final String SCHEME_PARAM_OFFICIAL_QUESTION_ID = "q";

    // 오피셜 계정 질문의 질문자 타입 별 답변 모아보기를 위한 파라미터
    public static final String SCHEME_PARAM_ANSWERED_BY_AMA_USER_TAB = "answeredByAmaUserTab";

    // 메세지 이벤트 응모 ID 파라미터.
    public static final String SCHEME_PARAM_AID = "aid";

}
