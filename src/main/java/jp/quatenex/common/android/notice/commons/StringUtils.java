/*
 * Null-tolerant checks: isBlank trims whitespace first and isNotEmpty does not, so " " is blank
 * but not empty.
 */
package jp.quatenex.common.android.notice.commons;

public class StringUtils {

	/** null, empty or whitespace only. */
	public static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}

	public static boolean isNotEmpty(String value) {
		return value != null && value.length() > 0;
	}
}
