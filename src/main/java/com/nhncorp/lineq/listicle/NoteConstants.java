/*
 * Gathers the note feature's shared constants: intent and bundle keys, text and count limits,
 * request and result codes, placeholder counts and collection-card pixel sizes. It also has three
 * helpers that match an attach type string against AttachType. The values are plain constants;
 * only the collection sizes are computed, once, when the class is loaded.
 */
package com.nhncorp.lineq.listicle;

import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.galredor.android.base.util.ScreenUtil;

public class NoteConstants {

	public static final int COLUMN_COUNT = 3;
	
	//최소 이미지 가로 세로 사이즈(px)
	public static final int MIN_IMAGE_WIDTH_HEIGHT = 300;
	
	public static final String KEY_BLUR_IMAGE = "key_blur_image";
	public static final String KEY_COVER_BACKGROUND_IMAGE = "key_cover_background_image";
	
	public static final String KEY_NOTE_ID = "note_id";
	public static final String KEY_NOTE_PAGE_ID = "note_page_id";
	public static final String KEY_NOTE_PAGE_POSITION = "note_page_position";
	public static final String KEY_NOTE_DATA = "key_note_data";
	public static final String KEY_NOTE_PAGE_DATA = "key_note_page_data";
	public static final String KEY_NOTE_PAGE_TITLE_DATA = "key_note_page_title_data";
	public static final String KEY_NOTE_IS_TRANSIENT = "is_transient";
	public static final String KEY_NOTE_PAGE_ITEM = "note_page_item" ;
	/**
	 * Unlike the other KEY_ constants, this value is the flag "Y" rather than a key name.
	 */
	public static final String KEY_OPEN_YN = "Y";
	public static final String KEY_TAG_NOTE = "tag_note";	
	
	public static final String KEY_NOTE_EDIT_COVER_MODIFY = "key_note_edit_cover";
	
	public static final String NOTE_EDIT_WEB_LINK_TEMP_DIR = "web_link";
	
	public static final String KEY_NOTE_PREVIEW = "note_preview";
	
	//preview 테스트 URL
	public static final String NOTE_EDIT_WEB_LINK_BETA_URL = "";
	
	public static final String NOTE_EDIT_WEB_LINK_URL = "";
	
	//preview 테스트 Image URL
	public static final String NOTE_EDIT_WEB_IMAGE_LINK_BETA_URL = "";
	
	public static final String NOTE_EDIT_WEB_IMAGE_LINK_URL = "";
	
	//preview 테스트 Video URL
	public static final String NOTE_EDIT_WEB_VIDEO_LINK_BETA_URL = "";
	
	public static final String NOTE_EDIT_WEB_VIDEO_LINK_URL = "";
	
	public enum NoteType {
		COVER, PAGE, END
	}
	
	//**********************************************************************
    // NOTE max count
    //**********************************************************************

    public final static int MAX_COVER_TITLE_TEXT_COUNT = 25;

    public final static int MAX_CONTENT_TEXT_COUNT = 500;

    public final static int MAX_SOURCE_TEXT_COUNT = 200;

    /**
     * A note can have at most 30 pages besides its cover.
     */
    public final static int MAX_NOTE_PAGE_COUNT = 30;
    
    /**
     * The three display counts are capped at 999999, the largest six-digit number.
     */
    public final static int MAX_COMMENT_COUNT = 999999;

    public final static int MAX_VIEW_COUNT = 999999;

    public final static int MAX_SUBSCRIPTION_COUNT = 999999;
    
    /**
     * Request codes run 1 to 9 and then 16 to 20. Each is distinct, so a single onActivityResult
     * can tell which screen returned.
     */
    public static final int REQUEST_CODE_IMAGE_CAMERA = 1;

    public static final int REQUEST_CODE_IMAGE_GALLERY = 2;

    public static final int REQUEST_CODE_MULTI_IMAGE_GALLERY = 3;

    public static final int REQUEST_CODE_MOVIE_CAMERA = 4;

    public static final int REQUEST_CODE_MOVIE_GALLERY = 5;

    public static final int REQUEST_CODE_COMMENT = 6;
    
    public static final int REQUEST_CODE_NOTE_REPORT = 7;
    
    public static final int REQUEST_CODE_NOTE_PAGE_COLLECTION = 8;
    
    public static final int REQUEST_CODE_NOTE_DETAIL = 9;

    /**
     * 10 to 15 are not used by this class.
     */
    public static final int REQUEST_CODE_NOTE_COMMENT_REPORT = 16;
    
    public static final int REQUEST_CODE_EDIT_TAG = 17;
    
    public static final int REQUEST_CODE_NOTE_EDIT = 18;
    
    public static final int REQUEST_CODE_SEARCH_TAG = 19;

    public static final int REQUEST_CODE_NOTE_RECOMMEND = 20;    

    /**
     * Result codes share no namespace with request codes, so RESULT_CODE_TAG_LEVEL_DOWN being 1
     * does not clash with REQUEST_CODE_IMAGE_CAMERA.
     */
    public static final int RESULT_CODE_SYNC_ITEM = 4000;
    
    public static final int RESULT_CODE_DELETE_ITEM = 5000;
    
    public static final int RESULT_CODE_TAG_LEVEL_DOWN = 1;
	
    public static final String KEY_NOTE_LIST_TYPE = "note_list_type";
    
    public static final String KEY_NOTE_COMMENT_SYNC_DATA = "note_comment_sync_data" ;

    public static final String KEY_NOTE_VIEWER_ITEM = "note_viewer_item";
    
    public static final String KEY_NOTE_VIEWER_LIST_ITEM = "note_viewer_list_item";
    
    public static final String KEY_NOTE_LEVEL_DOWN_TAG_LIST_ITEM="note_level_down_tag_list_item";
    
    public static final String KEY_NOTE_TAG_LIST_ITEM="note_tag_list_item";
	
    /**
     * Placeholder strings shaped like formatted counts, e.g. five digits with a thousands
     * separator for views.
     */
    public static final String MOCK_VIEW_COUNT = "00,000";
	
	public static final String MOCK_SUBSCRIPTION_COUNT = "000";
	
	public static final String MOCK_COMMENT_COUNT = "000";
	
	/**
	 * REQUEST_ITEM and REQUEST_COVER sit at 3000 and 3001, apart from the small request codes
	 * above.
	 */
	public static final int REQUEST_ITEM = 3000;
	
	public static final int REQUEST_COVER = 3001;

    public static float NOTE_IMAGE_MAX_HEIGHT_RATE = 0.75f;
    
    public static float NOTE_IMAGE_MIN_HEIGHT_RATE = 0.31f;
    
    //COLLECTION_VIEW_WIDTH : COLLECTION_VIEW_HEIGHT = 3 : 4.35
    public static final int COLLECTION_VIEW_WIDTH = ScreenUtil.dp2px(109.5f);
    public static final int COLLECTION_VIEW_HEIGHT = ScreenUtil.dp2px(158.5f);
    
    /**
     * Matches either the OBS type string or the enum name, so "IMG" and
     * AttachType.IMG.getObsType() both count. A null attachType throws, since equals is called on
     * it.
     */
    public static boolean isImage(String attachType) {
    	return attachType.equals(AttachType.IMG.getObsType()) 
    			|| attachType.equals(AttachType.IMG.name());
    }
    
    /**
     * Same two-way match as isImage, for AttachType.MOVIE.
     */
    public static boolean isVideo(String attachType) {
    	return attachType.equals(AttachType.MOVIE.getObsType()) 
    			|| attachType.equals(AttachType.MOVIE.name());
    }
    
    /**
     * Same two-way match as isImage, for AttachType.YOUTUBE.
     */
    public static boolean isYouTube(String attachType) {
    	return attachType.equals(AttachType.YOUTUBE.getObsType()) 
    			|| attachType.equals(AttachType.YOUTUBE.name());
    }
}
