package com.nhncorp.lineq.home.map;

/**
 * <pre>
 * Intent로 위치 정보(MapDto)를 전달하기 위한 key값
 * </pre>
 */
public interface LocationConstants {
    /** KEY_LOCATION */
    public static final String KEY_LOCATION = "location";
}
