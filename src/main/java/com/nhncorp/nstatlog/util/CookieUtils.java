package com.nhncorp.nstatlog.util;

/**
 *
 * 쿠키값을 돌려준다.
 *
 */
public abstract class CookieUtils {
    /**
     * find cookie value from cookie string.
     *
     * @param cookieStr cookie string
     * @param key key to find value
     * @return value
     */
    public static String findCookieVaule(String cookieStr, String key) {
        String value = null;
        if (cookieStr != null && cookieStr.length() > 0) {
            // Pairs are split on ';' plus any following whitespace. The first pair whose name
            // equals key wins, and key must not be null here.
            String[] stArray = cookieStr.split(";\\s*");
            for (int i = 0; i < stArray.length; i++) {
                String[] equalStr = stArray[i].split("=", 2);
                if (key.equals(equalStr[0])) {
                    // Split on the first '=' only, so the value keeps any later '=': "a=b=c" gives "b=c". A
                    // bare name gives "".
                    if (equalStr.length >= 2) {
                        value = equalStr[1];
                    } else {
                        value = "";
                    }
                    return value;
                }
            }
        }
        return value;
    }
}
