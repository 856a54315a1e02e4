/*
 * Wraps the found tags as an ArrayList of TagContentDto. tagList stays null until set, so check it
 * before iterating.
 */
package com.nhncorp.lineq.api.dto.mypage;

import com.nhncorp.lineq.api.dto.question.tag.TagContentDto;

import java.util.ArrayList;

/**
 * Tags found by the my page tag search.
 */
public class MyPageTagSearchContentsDto {

    private ArrayList<TagContentDto> tagList;

    public ArrayList<TagContentDto> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<TagContentDto> tagList) {
        this.tagList = tagList;
    }
}
