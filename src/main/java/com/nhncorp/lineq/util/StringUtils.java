package com.nhncorp.lineq.util;

import java.text.DecimalFormat;

/**
 * Null-safe text helpers (the base library's, plus blank checks) and count formatting.
 */
public class StringUtils extends com.galredor.android.base.util.StringUtils {
	/** Counts above this are shown as the limit followed by "+". */
	private static final long DEFAULT_MAX_COUNT = 999;

	/**
	 * True for null, empty or whitespace-only text.
	 */
	public static boolean isBlank(CharSequence str) {
		if (isEmpty(str)) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNotBlank(CharSequence str) {
		return !isBlank(str);
	}

	/**
	 * True when every character is a digit; false for null or empty text.
	 */
	public static boolean isNumeric(CharSequence str) {
		if (isEmpty(str)) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** null stays null. */
	public static String trim(String str) {
		return str == null ? null : str.trim();
	}

	/**
	 * Number of characters that are not whitespace; 0 for null.
	 */
	public static int lengthExceptSpace(CharSequence str) {
		int length = 0;
		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				if (!Character.isWhitespace(str.charAt(i))) {
					length++;
				}
			}
		}
		return length;
	}

	/**
	 * Joins lines: every line break ("\r\n", "\n" or "\r") becomes a space. null stays null.
	 */
	public static String replaceEnter(String str) {
		return str == null ? null : str.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ');
	}

	/**
	 * Turns the XML entities &lt; &gt; &quot; &apos; &#39; and &amp; back into characters.
	 * null stays null.
	 */
	public static String unescapeXML(String str) {
		if (str == null) {
			return null;
		}
		return str.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&#39;", "'").replace("&amp;", "&");
	}

	/**
	 * Thousands separators, with up to two decimals when the value has any: 1234567 gives
	 * "1,234,567" and 1234.5 gives "1,234.5".
	 */
	public static String addCommas(double count) {
		return new DecimalFormat("#,##0.##").format(count);
	}

	/**
	 * Like addCommas, but a count above maxCount is shown as maxCount with "+": 1000000 with
	 * 999999 gives "999,999+".
	 */
	public static String addCommasWithMaxCount(long count, long maxCount) {
		return count > maxCount ? addCommas(maxCount) + "+" : addCommas(count);
	}

	/**
	 * The count as text, capped at 999: 1000 gives "999+".
	 */
	public static String getMaxCount(long count) {
		return getMaxCount(count, DEFAULT_MAX_COUNT);
	}

	public static String getMaxCount(long count, long maxCount) {
		return count > maxCount ? maxCount + "+" : String.valueOf(count);
	}
}
