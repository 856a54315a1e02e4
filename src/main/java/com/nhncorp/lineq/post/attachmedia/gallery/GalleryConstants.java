/*
 * Shared intent extra keys and result codes passed between the gallery screens and their callers.
 */
package com.nhncorp.lineq.post.attachmedia.gallery;

public interface GalleryConstants {

    String KEY_COLUMN_COUNT = "columnCount";

    String KEY_CURRENT_POSITION = "0";

    String KEY_CURRENT_SIZE = "key_current_size";

    int GALLERY_DETAIL_RESULT_CODE = 0;

    int GALLERY_COMPLETE_RESULT_CODE = 1;

    String KEY_TYPE = "type";

    String KEY_NOTE = "key_note";

    String KEY_COUNT_CHOICE = "key_multiple_choice";

    String KEY_BUCKET_ID = "bucketId";

    String KEY_MAX_ATTACH_SIZE = "key_max_size";

    String KEY_UPDATE_IMAGE_COUNT = "obsImageCount";
}
