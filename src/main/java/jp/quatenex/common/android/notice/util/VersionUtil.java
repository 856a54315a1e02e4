package jp.quatenex.common.android.notice.util;

public class VersionUtil {

	/**
	 * Compares dotted versions on their first depth parts, numerically; missing or non-numeric parts
	 * count as 0. Returns 1 when version is above target, -1 when below, 0 when equal:
	 * compareVersion("4.4.2", "4.4", 2) is 0, compareVersion("1.10", "1.9", 3) is 1.
	 */
	public static int compareVersion(String version, String target, int depth) {
		String[] parts = version == null ? new String[0] : version.split("\\.");
		String[] targetParts = target == null ? new String[0] : target.split("\\.");
		for (int i = 0; i < depth; i++) {
			int a = toNumber(parts, i);
			int b = toNumber(targetParts, i);
			if (a != b) {
				return a > b ? 1 : -1;
			}
		}
		return 0;
	}

	/** Leading digits of the part, e.g. "2beta" gives 2. */
	private static int toNumber(String[] parts, int index) {
		if (index >= parts.length) {
			return 0;
		}
		String part = parts[index].trim();
		int end = 0;
		while (end < part.length() && end < 9 && Character.isDigit(part.charAt(end))) {
			end++;
		}
		return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
	}
}
