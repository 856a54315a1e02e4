/*
 * Shared string constants for the push code: a GCM project number and the intent extra that marks
 * a launch from a push.
 */
package com.nhncorp.lineq.push;

/**
 * NPush 모듈 내에서 호출되는 Constants
 */
public interface NPushConstant {
    public static final String GCM_PROJECT_ID = "469172469946";

    public static final String KEY_LINEQ_COMMON = "lineq_common";
    public static final String KEY_FROM_SCHEME = "from_scheme";
    public static final String VALUE_FROM_PUSH = "push";

}
