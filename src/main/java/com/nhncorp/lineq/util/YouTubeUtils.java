/*
 * Finds video links in text with one regular expression and derives from them the video id, the
 * matched link text or a thumbnail address. Each call compiles the pattern anew. Thumbnail
 * addresses join the fixed prefix, the id and the file name.
 */
package com.nhncorp.lineq.util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YouTubeUtils {

	/**
	 * Group 1 is the id: 8 to 11 characters free of '=', space, '&', '?', '/' and line breaks. For
	 * a watch?v= link ending in abcdEFGH123 it captures abcdEFGH123; links of the youtu.be form
	 * match too.
	 */
	public static final String REGEX_YOUTUBE_URL = "(?:(?:https?://)(?:www|m)?\\.?(?:youtu\\.?be)(?:\\.com)?)/(?:watch\\?v=|v/|embed/|user/(?:[\\w#]+/)*)?([^= &?/\r\n]{8,11})";
	private static String THUMBNAIL_PREFIX_URL = "http://i.ytimg.com/vi/";
	private static String THUMBNAIL_FILENAME = "/hqdefault.jpg";

	public static boolean containYouTubeUrl(String url) {
		Pattern pattern = Pattern.compile(REGEX_YOUTUBE_URL);
		Matcher matcher = pattern.matcher(url);
		return matcher.find();
	}

	public static String getYouTubeUrl(String url) {
		Pattern pattern = Pattern.compile(REGEX_YOUTUBE_URL);
		Matcher matcher = pattern.matcher(url);
		String videoId = "";
		if (matcher.find()) {
			// group() is the whole matched link, not the id; with no match the result is the empty
			// string.
			videoId = matcher.group();
		}
		return videoId;
	}

	public static String getVideoId(String url) {
		String result = null;
		if (url != null) {
			Pattern pattern = Pattern.compile(REGEX_YOUTUBE_URL);
			Matcher matcher = pattern.matcher(url);
			if (matcher.find()) {
				// Returns null, not an empty string, for null input or no match.
				result = matcher.group(1);
				LineQLog.d("youtube video id : " + result);
			}
		}
		
		return result;
	}

	public static String getVideoThumbnailUrl(String url) {
		String result = null;
		if (url != null) {
			String videoId = getVideoId(url);
			if (!Validator.isEmpty(videoId))
				result = THUMBNAIL_PREFIX_URL + videoId + THUMBNAIL_FILENAME;
		}
		
		return result;
	}
	
	public static String getVideoThumbnailUrlFromVideoId(String videoId) {
		String result = null;
		if (!Validator.isEmpty(videoId))
			result = THUMBNAIL_PREFIX_URL + videoId + THUMBNAIL_FILENAME;
		
		return result;
	}
	
	public static String getVideoThumbnailFromVideoId(String videoId) {
		String result = null;
		if (!Validator.isEmpty(videoId))
			result = THUMBNAIL_PREFIX_URL + videoId + THUMBNAIL_FILENAME;
		
		return result;
	}
	
	/**
	 * Collects the full text of every match, in order of appearance; text without links yields an
	 * empty list.
	 */
	public static ArrayList<String> getYouTubeUrls(String text) {
		ArrayList<String> result = new ArrayList<String>();
		Pattern pattern = Pattern.compile(REGEX_YOUTUBE_URL);
		Matcher matcher = pattern.matcher(text);
		String videoId = "";
		while (matcher.find()) {
			videoId = matcher.group();
			result.add(videoId);
		}

		return result;
	}
}
