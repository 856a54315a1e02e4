/*
 * Holds integer request codes for starting activities for a result and string keys for intent
 * extras; AmaListActivity reads two of these keys and handles two of these codes.
 */
package com.nhncorp.lineq.ama;

/**
 * Ama constants
 * 
 */
public interface AmaConstants {

    // Request code
    int REQUEST_CODE_MODIFY_AMA = 0;
    int REQUEST_CODE_AMA_DETAIL = 120;
    int REQUEST_CODE_POST_AMA_QUESTION = 121;
    int REQUEST_CODE_POST_AMA = 122;
    int REQUEST_CODE_AMA_REPORT = 123;
    int REQUEST_CODE_POST_DEFAIL = 124;

    // Key
    String KEY_IS_SHOW_AMA_SHARE_POPUP = "showAmaSharePopup";
    String KEY_AMA_ID = "amaId";
    String KEY_TARGET_USER_NO = "target_user_no";
    String KEY_IS_MINE = "is_mine";

}
