/*
 * Integer tag ids, zero or negative, that callers compare tagId values against.
 */
package com.nhncorp.lineq.lounge;

public class TagHomeConstants {
	public static final int RECENT_QUESTION_TAG_ID = -1;
	public static final int RECENT_AMA_TAG_ID = 0;
	public static final int RECENT_NOTE_TAG_ID = -2;

}
