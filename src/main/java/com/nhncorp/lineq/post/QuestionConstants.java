/*
 * Shared names for the extras and bundle entries of the question-writing screens, plus fixed ids
 * for friends and tags. QuestionBaseActivity uses KEY_AMA_ID as the AMA id extra for the detail
 * screens.
 */
package com.nhncorp.lineq.post;

public interface QuestionConstants {

    public static final String KEY_ATTACH_ITEM_LIST = "attachItemList";
    public static final String KEY_CONTENTS = "contents";
    public static final String KEY_POINT = "point";
    public static final String KEY_NOTE = "note";
    public static final String KEY_AMA = "ama";
    public static final String KEY_AMA_INFINITE_TIME = "amaInfiniteTime";
    public static final String KEY_AMA_COMPLETE_DATE = "amaCompleteDate";
    public static final String KEY_AMA_ID = "amaId";
    public static final String KEY_UPDATE_CONTENTS_ITEM = "updateContentsItem";
    public static final String KEY_IS_UPDATE_CONTENTS = "isUpdateContents";

    public static final String EXTRA_STICKER_POST_TYPE = "stickerPostType";
    public static final String KEY_STICKER_THUMB_ID = "stickerThumbId";
    public static final String KEY_STICKER_ID = "stickerId";

    /**
     * A negative number, so it is kept apart from real user numbers.
     */
    public static final int ALL_FRIENDS_USER_NO = -1;

    /**
     * 기타 태그 ID
     */
    public static final int ETC_TAG_ID = -2;
}
