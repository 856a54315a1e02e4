/*
 * Maps each ad placement to a pair of key strings, one for a start position and one for an
 * interval; UNKNOWN uses the bare, unprefixed names.
 */
package com.nhncorp.lineq;

/**
 * 광고 인터벌 Type
 * 
 *
 */
public enum LineqAdTypeEnum {
	QUESTION_END_01("QuestionEnd01_StartPos" , "QuestionEnd01_Interval"),
	QUESTION_END_02("QuestionEnd02_StartPos" , "QuestionEnd02_Interval"),
	IMAGE_VIEWER_POPUP("ImageViewer_StartPos", "ImageViewer_Interval"),
	SEARCH_HISTORY("SearchHistory_StartPos", "SearchHistory_Interval"),
	SEARCH_RESULT("SearchResult_StartPos", "SearchResult_Interval"),
	TIMELINE_INFEED("Timeline_StartPos", "Timeline_Interval"),
	UNKNOWN("StartPos", "Interval");
	
	/**
	 * The fields are package-private and are assigned only here.
	 */
	private LineqAdTypeEnum(String startPos, String interval) {
		this.startPos = startPos;
		this.interval = interval;
	}

	String startPos;
	public String getStartPos() {
		return startPos;
	}
	String interval;
	public String getInterval() {
		return interval;
	}
}
