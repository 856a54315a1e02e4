/*
 * Plain bean pairing a category's int tagId with its tagName; tagId reads 0 and tagName null until
 * set.
 */
package com.nhncorp.lineq.api.dto.taglist;

/**
 * A tag category of the tag list.
 */
public class TagCategoryDto {

    private int tagId;
    private String tagName;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
