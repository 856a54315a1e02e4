/*
 * Static helpers for Apache HttpClient cleanup and host or URL checks. abort and consumeContent
 * skip null and swallow every Exception, so they can run in cleanup paths without throwing.
 * isIPAddress and isHttpsScheme test characters only.
 */
package jp.quatenex.toybox.common.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * HTTP Client(org.apache.http.client)用のutility class.
 */
public final class HttpClientUtils {
	/**
	 * HttpUriRequest.abort()を呼び出します.
	 * すでにabort()されていた場合や、内部で発生した例外はcatchしてignoreされます.
	 * @param req abortするHttpUriRequest.
	 */
	public static void abort(final HttpUriRequest req) {
		if (req != null) {
			try {
				req.abort();
			} catch (final Exception e) {
				// ignore
			}
		}
	}

	/**
	 * HttpResponse.getEntity().consumeContent()を呼び出します.
	 * すでに実行されていた場合や、内部で発生した例外はcatchしてignoreされます.
	 * @param res consumeするHttpResponse.
	 */
	public static void consumeContent(final HttpResponse res) {
		if (res != null) {
			try {
				// A response with no entity makes getEntity() return null; the resulting
				// NullPointerException is swallowed like any other.
				res.getEntity().consumeContent();
			} catch (final Exception e) {
				// ignore
			}
		}
	}

	/**
	 * 対象のhostがIPアドレス形式か判定します.
	 * 
	 * @param host 対象のhost.
	 * @return IPアドレス形式か否か.
	 */
	public static boolean isIPAddress(final String host) {
		if (host != null && host.length() != 0) {
			// Each character must be a digit or '.', with no check of part count or range, so
			// "999.1" returns true and "a.b" returns false.
			for (int i = 0, l = host.length(); i < l; i++) {
				switch (host.charAt(i)) {
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
				case '.':
					break;
				default:
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * urlが"https"から始まるスキームか否かを判定します.
	 * @param url URL(ヌルの場合は不正)
	 * @return "https"から始まるスキームの場合はtrue、そうでない場合はfalse
	 */
	public static boolean isHttpsScheme(final String url) {
		// The length check keeps charAt below in range; only the prefix is compared, so "HTTPS"
		// and "httpsx:" both return true.
		if (url == null || url.length() < 5) {
			return false;
		}
		// Each row holds the lower and upper case forms accepted at that position.
		final char[][] https = {{'h', 'H'}, {'t', 'T'}, {'t', 'T'}, {'p', 'P'}, {'s', 'S'}};
		for (int i = 0; i < https.length; i++) {
			final char c = url.charAt(i);
			if ((c != https[i][0]) && (c != https[i][1])) {
				return false;
			}
		}
		return true;
	}
}
