/*
 * Gathers string keys shared by tag data: identifier, name and category position, the detail type
 * values, and a device type key.
 */
package com.nhncorp.lineq.tag.data;

/**
 * 태그 데이터 등에서 사용되는 상수 값들을 모아둔 인터페이스 <br>
 * 
 */
public interface TagConstants {
	
	public static final String KEY_TAG_ID = "tagId";
	
	public static final String KEY_TAG_NAME = "tagName";
	
	public static final String KEY_TAG_CATEGORY_POSITION = "tagCategoryPosition";
	
	/**
	 * The five detail type constants hold short lowercase words rather than camel-case key names.
	 */
	public static final String KEY_TAG_DETAIL_NEW_TYPE = "new";
	
	public static final String KEY_TAG_DETAIL_HOT_TYPE = "hot";
	
	public static final String KEY_TAG_DETAIL_UNSOLVED_TYPE = "unsolved";
	
	public static final String KEY_TAG_DETAIL_AMA_TYPE = "ama";
	
	public static final String KEY_TAG_DETAIL_NOTE_TYPE = "note";

	public static final String KEY_DEVICE_TYPE = "deviceType";
}
