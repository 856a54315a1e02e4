package com.nhncorp.lineq.api.dto.home;

import java.io.Serializable;

/**
 * A tag as the lists show it. selected and enabled are screen state of the tag pickers.
 */
public class TagDto implements Serializable {

    private int tagId;
    private String tagName;
    private int subscriptionCnt;
    private int questionCnt;
    private boolean event;
    private boolean selected;
    private boolean enabled = true;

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

    public int getSubscriptionCnt() {
        return subscriptionCnt;
    }

    public void setSubscriptionCnt(int subscriptionCnt) {
        this.subscriptionCnt = subscriptionCnt;
    }

    public int getQuestionCnt() {
        return questionCnt;
    }

    public void setQuestionCnt(int questionCnt) {
        this.questionCnt = questionCnt;
    }

    public boolean isEvent() {
        return event;
    }

    public void setEvent(boolean event) {
        this.event = event;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Tags are equal when their ids are, so a tag from a search result matches the selected one.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TagDto && ((TagDto) o).tagId == tagId;
    }

    @Override
    public int hashCode() {
        return tagId;
    }
}
