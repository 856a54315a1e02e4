/*
 * Carries a tag search reply as a plain bean: the total count and the found tags as TagContentDto
 * items, the same type that SelectedTargetDto's constructor copies from.
 */
package com.nhncorp.lineq.api.dto.search;

import com.nhncorp.lineq.api.dto.question.tag.TagContentDto;

import java.util.List;

/**
 * Tag search result.
 */
public class SearchTagContentDto {

    private int total;
    private List<TagContentDto> tagList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<TagContentDto> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagContentDto> tagList) {
        this.tagList = tagList;
    }
}
