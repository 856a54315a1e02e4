/*
 * Holds shared string keys and values for intents between the login and terms screens; KEY_FROM
 * marks where the terms screen was opened from.
 */
package com.nhncorp.lineq.auth;

public class LineqAuthConstants {
    public static final String KEY_FROM = "from";
    
    public static final String EXTRA_FROM_VALUE_SPLASH = "SPLASH";
    public static final String EXTRA_FROM_VALUE_LOGIN_POPOUP = "LOGIN_POPUP";
    /**
     * Sent by LineqAuth when a new member's terms country differs from the saved locale.
     */
    public static final String EXTRA_FROM_VALUE_RE_CHECK_TERMS = "RE_CHECK_TERMS";
    
    /**
     * Same text as the "LOGIN_TARGET" extra that LineqAuth puts on the nickname registration
     * intent.
     */
    public static final String KEY_LOGIN_TARGET = "LOGIN_TARGET";
    // 그 이외의 로그인 타겟을 관리하기 위한 상수 정의
    
	public static final String LOGIN_TARGET_VALUE_DAILY_VISIT_EVENT = "DAILY_VISIT_EVENT";
	public static final String LOGIN_TARTET_NO = "TARGET_NO";
	public static final String LOGIN_TARTET_VALUE_QUESTION = "TARGET_QUESTION";
}
