/*
 * URL-encodes and decodes text as UTF-8; blank input returns null, and if the charset is
 * unsupported the error is logged and the input comes back unchanged.
 */
package com.nhncorp.lineq.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class EncodingUtil {

	private static final String ENC = "UTF-8";
	public static String urlEncode(String url) {
		if (StringUtils.isBlank(url)) {
			return null;
		} else {
			try {
				url = URLEncoder.encode(url, ENC);
			} catch (UnsupportedEncodingException e) {
				LineQLog.e(e);
			}
			return url;
		}
	}

	public static String urlDecode(String url) {
		if (StringUtils.isBlank(url)) {
			return null;
		} else {
			try {
				url = URLDecoder.decode(url, ENC);
			} catch (UnsupportedEncodingException e) {
				LineQLog.e(e);
			}
			return url;
		}
	}
}
