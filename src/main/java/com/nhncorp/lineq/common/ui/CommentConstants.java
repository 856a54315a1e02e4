/*
 * Shared intent keys, a text limit and a request code for the comment edit screen; CommentType
 * picks which API saves the edit.
 */
package com.nhncorp.lineq.common.ui;

public class CommentConstants {

    public static final int REQUEST_CODE_MODIFY_COMMENT = 111;
    public static final int MAX_COMMENT_TEXT_COUNT = 300;

    public static final String KEY_COMMENT_ID = "comment_id";
    public static final String KEY_COMMENT_CONTENTS = "comment_contents";
    public static final String KEY_COMMENT_TYPE = "comment_type";

    public enum CommentType {
        ENQUETE, NOTE;
    }
}
