/*
 * Turns an int into a string made only of letters and digits and back: the decimal text of the
 * number is Base64-encoded, then '+', '/', '=' and 'i' are rewritten as two-character codes
 * starting with 'i', and decode reverses both steps. For example, 1 becomes "1", then "MQ==", then
 * "MQieie".
 */
package com.nhncorp.lineq.util;

import org.springframework.util.support.Base64;

public class Base62IntUtils {

    public static String encode(int data) {
        String base64 = new String(Base64.encodeBytes(String.valueOf(data).getBytes()));
        return base64ToBase62(base64);
    }

    public static int decode(String base62) {
        int i = -1;
        byte[] decodeBase64 = null;
        // Empty input and any failure while unescaping, Base64-decoding or parsing are logged and
        // give -1.
        if (!StringUtils.isEmpty(base62)) {
            try {
                decodeBase64 = Base64.decode(base62ToBase64(base62).getBytes());
                i = Integer.parseInt(new String(decodeBase64));
            } catch (Exception e) {
                LineQLog.w("[invalid_base62_param]param:" + base62, e);
            }
        }
        return i;
    }

    private static String base64ToBase62(String base64) {
        // Capacity is twice the input length because every escaped character becomes two.
        StringBuffer buf = new StringBuffer(base64.length() * 2);
        for (int i = 0; i < base64.length(); i++) {
            char ch = base64.charAt(i);
            switch (ch) {
                case '+':
                    buf.append("ip");
                    break;
                case '/':
                    buf.append("is");
                    break;
                case 'i':
                    buf.append("ii");
                    break;
                case '=':
                    buf.append("ie");
                    break;
                // Line breaks the Base64 encoder may insert are dropped, as decoding does not need
                // them.
                case '\n':
                    // ignore
                    break;
                default:
                    buf.append(ch);
            }
        }
        LineQLog.d("Base62IntUtils", base64 + "," + buf.toString());
        return buf.toString();
    }

    private static String base62ToBase64(String base62) {
        StringBuffer buf = new StringBuffer(base62.length());
        for (int i = 0; i < base62.length(); i++) {
            char ch = base62.charAt(i);
            if (ch == 'i') {
                // An 'i' consumes the following character as its code; a trailing 'i' makes charAt
                // throw, and decode catches it.
                switch (base62.charAt(++i)) {
                    case 'p':
                        buf.append('+');
                        break;
                    case 's':
                        buf.append('/');
                        break;
                    case 'i':
                        buf.append('i');
                        break;
                    case 'e':
                        buf.append('=');
                        break;
                    default:
                        throw new IllegalStateException(
                                "Illegal code in base62 encoding");
                }
            } else {
                buf.append(ch);
            }
        }
        LineQLog.d("Base62IntUtils" + base62 + " to " + buf.toString());
        return buf.toString();
    }
}
