package com.nhncorp.nelo2.android.util;

public class StringUtils {

	/** Returns defaultValue when value is null. */
	public static String defaultIsNull(String value, String defaultValue) {
		return value == null ? defaultValue : value;
	}

	/** ASCII letter or digit. */
	public static boolean isAlNum(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
	}

	public static boolean isNotEmpty(String value) {
		return value != null && value.length() > 0;
	}
}
