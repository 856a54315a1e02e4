package com.nhncorp.lineq.etc.point;

import java.util.ArrayList;
import java.util.List;

public class PointConstants {
    
    /** 일본 포인트전환시 최저 전환포인트 */
    public static final long JP_MIN_EXCHANGE_POINT_VALUE = 30000;

    /** 일본 LINE 포인트 가이드 WEB 페이지 URL */
    public static final String JP_LINE_POINT_GUIDE_WEB_URL = "https://help2.line.me/linepoints?lang=jp";

    /** 대만 포인트전환시 최저 전환포인트 */
    public static final long TW_MIN_EXCHANGE_POINT_VALUE = 30000;

    /** 대만 LINE 포인트 가이드 WEB 페이지 URL */
    public static final String TW_LINE_POINT_GUIDE_WEB_URL = "https://help2.line.me/linepoints/?lang=zh-tw";
    
    /** 포인트 전환 리스트 */
    public static final List<Long> JP_POINT_EXCHANGE_LIST = new ArrayList<Long>();
    /** LINEQ 포인트 교환 페이지 URL */
    public static final String JP_LINEQ_POINT_WEB_URL = "http://lineq.jp/mypage/point";
    public static final String TW_LINEQ_POINT_WEB_URL = "http://lineq.tw/mypage/point";
    
    /* 코드 등록 탭 관련 Extra data */
    public static final String KEY_CODE_TAB_TYPE = "code_tab_type";
    /**
     * Values for the KEY_CODE_TAB_TYPE extra. The SUB_TAB values select a sub tab.
     */
    public static final String TAB_POINT = "a";
    public static final String TAB_CODE = "b";
    public static final String SUB_TAB_LINE_GIFT = "l";
    public static final String SUB_TAB_SEVEN_ELEVEN = "s";
    
    /** 포인트 교환시 선물코드로 전환할 단위 값 */
    public static final int EXCHANGE_POINT_GIFT_UNIT_VALUE = 10000;
    
    /** LINE PAY 사용택에 대한 가이드 */
    public static final String JP_LINE_PAY_URL = "http://line.me/ja/pay";
    public static final String TW_LINE_PAY_URL = "http://line.me/zh-hans/pay";
    
    /** LINE PAY 바로가기 scheme */
    public static final String LINE_PAY_SCHEME = "line://pay";

    static {
        // 일본 포인트 전환 리스트 추가
        JP_POINT_EXCHANGE_LIST.add(JP_MIN_EXCHANGE_POINT_VALUE);
        JP_POINT_EXCHANGE_LIST.add(50000L);
    }
}
