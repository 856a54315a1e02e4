/*
 * Holds ordered request parameters and renders them as a URL query. For example, adding lang "ja"
 * then marketCode null gives "lang=ja&marketCode=".
 */
package jp.quatenex.common.android.notice.commons;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Request parameters in order.
 */
public class NameValuePairList extends ArrayList<NameValuePair> {
	private static final long serialVersionUID = 1L;

	public void add(String name, String value) {
		add(new BasicNameValuePair(name, value));
	}

	/** name=value pairs joined by '&', UTF-8 URL-encoded; null values are sent empty. */
	public String toQueryString() {
		StringBuilder query = new StringBuilder();
		try {
			for (NameValuePair pair : this) {
				// An '&' goes before every pair but the first, so an empty list yields "".
				if (query.length() > 0) {
					query.append('&');
				}
				// URLEncoder encodes a space as '+' and '&' as %26.
				query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					query.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this branch only turns the checked exception
			// into an unchecked one.
			throw new IllegalStateException(e);
		}
		return query.toString();
	}
}
