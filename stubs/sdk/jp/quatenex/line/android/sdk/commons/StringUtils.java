// Stand-in for the messenger sign-in SDK's StringUtils: empty/blank checks on strings.
package jp.quatenex.line.android.sdk.commons;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
