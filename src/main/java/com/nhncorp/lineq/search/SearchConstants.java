/*
 * String keys for a tag's id and name, shared as constants.
 */
package com.nhncorp.lineq.search;

public interface SearchConstants {
    String KEY_TAG_ID = "tag_id";
    String KEY_TAG_NAME = "tag_name";
}
