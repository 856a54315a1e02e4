/*
 * Shared constant values: activity request and result codes, tab indices, screen codes, team and
 * user identifiers, and penalty type strings. Most are compile-time constants copied into the code
 * that uses them; OFFICIAL_TEAM_02 is not, and is read from LineQConfig when this class is first
 * initialized. LINEQ_SERVER_ERROR, -1, is a case label in LineqCommonHttpListener.onError next to
 * HTTP status codes.
 */
package com.nhncorp.lineq;

/**
 * LineQConstants
 */
public class LineqConstants {
    // code
    public static final int LINEQ_SERVER_ERROR = -1;
    public static final String RELEASE_TASK_STACK = "release_task_stack";
    public static final String KEY_CODE_LOCALE = "locale";

    // activity request code
    public static final int REQUEST_CODE_NEXT_ACTIVITY_AT_ON_CREATE = 2900;
    public static final int REQUEST_CODE_SHARE = 3333;
    public static final int REQUEST_CODE_PROFILE = 1880;
    public static final int REQUEST_CODE_TAG_DETAIL = 654;
    public static final int REQUEST_CODE_POST_DETAIL = 1879;
    public static final int REQUEST_CODE_MESSAGE_LIST = 18713;
    public static final int REQUEST_CODE_TAG_SEARCH = 3000;
    public static final int REQUEST_CODE_ETC = 16389;

    public static final int SALLY_REFRESH_DELAY = 300;
    public static final int RESULT_CODE_REFRESH = 9999;         // 갱신 신호
    public static final int RESULT_CODE_DUPLICATE_REPORT = 9000;         // 중복 신고
    public static final int RESULT_CODE_FINISH_ALL = 1239; // 완전 종료
    public static final int RESULT_CODE_COUNT_SYNC_HAS_DATA = 1223;
    public static final int RESULT_CODE_TAG_ADD = 4000;

    // Activity Result code's Key Values
    public static final String COUNT_SYNC_RESULT_DATA = "count_sync";

    //GNB 해당 줄인덱스
    public static final int GNB_HOME = 0;
    /**
     * Together with GNB_HOME, these indices run from 0 to 5 without gaps.
     */
    public static final int GNB_TAG = 1;
    public static final int GNB_RANKING = 2;
    public static final int GNB_MYPAGE = 3;
    public static final int GNB_MESSAGE = 4;
    public static final int GNB_SEARCH = 5;

    //GNB 앱 이동시 경로 적재 기준
    public static final String CODE_APP_ETC = "etc";
    public static final String CODE_APP_POST_DETAIL = "post_detail";
    public static final String CODE_APP_MESSAGE = "message";
    public static final String CODE_APP_LOUNGE = "lounge";
    public static final String CODE_APP_TAG_DETAIL = "tag_detail";
    public static final String CODE_APP_RANKING = "ranking";
    public static final String CODE_APP_MYPAGE = "mypage";
    public static final String CODE_APP_NOTE_VIEWER = "note_viewer";
    public static final String CODE_APP_FINISH = "app_finish";


    public static final int OFFICIAL_TEAM = 49628;
    
    /**
     * Read once, when this class initializes; if that happens before LineQConfig.init, the value
     * is 0, and later init calls do not update it. RELEASE and STAGE give 803373, ALPHA and BETA
     * 692083.
     */
    public static final int OFFICIAL_TEAM_02 = LineQConfig.OFFICIAL_TEAM_02;


    public static final int ADMIN_USER_NO = 300;
    /**
     * A String, unlike the int ADMIN_USER_NO.
     */
    public static final String GUEST_USER_KEY = "301";

    public static final String MEDIA_FOLDER = "LINEQ";

    public static final String PENALTY_TYPE_WARN = "WARN";
    public static final String PENALTY_TYPE_BAN = "BAN";

}
