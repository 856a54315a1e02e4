/*
 * Plain bean for a picked question target: an int id, a name and a TargetType from
 * QuestionSelectTargetActivity, with a constructor that copies a TagContentDto and marks it TAG.
 */
package com.nhncorp.lineq.post;

import com.nhncorp.lineq.api.dto.question.tag.TagContentDto;

/**
 * A target picked on the question target screen; id -2 stands for the etc tag.
 */
public class SelectedTargetDto {

    private int id;
    private String name;
    private QuestionSelectTargetActivity.TargetType type;

    /**
     * Leaves id 0 and name and type null, for callers that then fill the fields through the
     * setters.
     */
    public SelectedTargetDto() {
    }

    public SelectedTargetDto(TagContentDto tagContentDto) {
        this.id = tagContentDto.getTagId();
        this.name = tagContentDto.getTagName();
        this.type = QuestionSelectTargetActivity.TargetType.TAG;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public QuestionSelectTargetActivity.TargetType getType() {
        return type;
    }

    public void setType(QuestionSelectTargetActivity.TargetType type) {
        this.type = type;
    }

    /**
     * "id:name", as the tag log keeps it.
     */
    @Override
    public String toString() {
        // For id 5 and name java this yields 5:java; a null name prints as 5:null.
        return id + ":" + name;
    }
}
