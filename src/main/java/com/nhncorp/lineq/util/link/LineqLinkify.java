package com.nhncorp.lineq.util.link;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns web addresses, e-mail addresses and phone numbers in a text into URLSpans, like the
 * platform's Linkify (same mask bits). Street addresses (MAP_ADDRESSES) are not recognized.
 */
public class LineqLinkify {
	public static final int WEB_URLS = 0x01;
	public static final int EMAIL_ADDRESSES = 0x02;
	public static final int PHONE_NUMBERS = 0x04;
	public static final int MAP_ADDRESSES = 0x08;
	public static final int ALL = WEB_URLS | EMAIL_ADDRESSES | PHONE_NUMBERS | MAP_ADDRESSES;

	/** A phone number needs at least this many digits. */
	private static final int PHONE_NUMBER_MINIMUM_DIGITS = 5;

	/**
	 * Replaces the text's URLSpans with spans for the kinds in mask. Where matches overlap, the
	 * earlier (and then longer) one wins. Returns true when any link was added.
	 */
	public static boolean addLinks(Spannable text, int mask) {
		if (mask == 0) {
			return false;
		}
		URLSpan[] old = text.getSpans(0, text.length(), URLSpan.class);
		for (int i = old.length - 1; i >= 0; i--) {
			text.removeSpan(old[i]);
		}

		ArrayList<LinkSpec> links = new ArrayList<LinkSpec>();
		if ((mask & WEB_URLS) != 0) {
			gatherLinks(links, text, Patterns.WEB_URL, new String[] { "http://", "https://", "rtsp://" }, WEB_URLS);
		}
		if ((mask & EMAIL_ADDRESSES) != 0) {
			gatherLinks(links, text, Patterns.EMAIL_ADDRESS, new String[] { "mailto:" }, EMAIL_ADDRESSES);
		}
		if ((mask & PHONE_NUMBERS) != 0) {
			gatherLinks(links, text, Patterns.PHONE, new String[] { "tel:" }, PHONE_NUMBERS);
		}
		pruneOverlaps(links);

		for (LinkSpec link : links) {
			text.setSpan(new URLSpan(link.url), link.start, link.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return !links.isEmpty();
	}

	private static void gatherLinks(ArrayList<LinkSpec> links, Spannable text, Pattern pattern, String[] schemes, int kind) {
		Matcher m = pattern.matcher(text);
		while (m.find()) {
			int start = m.start();
			int end = m.end();
			String url = m.group(0);
			if (kind == WEB_URLS && start > 0 && text.charAt(start - 1) == '@') {
				// part of an e-mail address
				continue;
			}
			if (kind == PHONE_NUMBERS) {
				url = digitsOf(url);
				if (url.replace("+", "").length() < PHONE_NUMBER_MINIMUM_DIGITS) {
					continue;
				}
			}
			LinkSpec spec = new LinkSpec();
			spec.url = makeUrl(url, schemes);
			spec.start = start;
			spec.end = end;
			links.add(spec);
		}
	}

	private static String digitsOf(String phone) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < phone.length(); i++) {
			char c = phone.charAt(i);
			if (Character.isDigit(c) || c == '+') {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}

	/**
	 * A url that starts with one of the schemes (in any case) gets it in lower case; any other
	 * gets the first scheme in front.
	 */
	private static String makeUrl(String url, String[] schemes) {
		for (String scheme : schemes) {
			if (url.regionMatches(true, 0, scheme, 0, scheme.length())) {
				return scheme + url.substring(scheme.length());
			}
		}
		return schemes[0] + url;
	}

	private static void pruneOverlaps(ArrayList<LinkSpec> links) {
		Collections.sort(links, new Comparator<LinkSpec>() {
			@Override
			public int compare(LinkSpec a, LinkSpec b) {
				if (a.start != b.start) {
					return a.start < b.start ? -1 : 1;
				}
				return a.end == b.end ? 0 : (a.end > b.end ? -1 : 1);
			}
		});
		int i = 0;
		while (i < links.size() - 1) {
			LinkSpec a = links.get(i);
			LinkSpec b = links.get(i + 1);
			if (b.start < a.end) {
				links.remove(i + 1);
			} else {
				i++;
			}
		}
	}
}
