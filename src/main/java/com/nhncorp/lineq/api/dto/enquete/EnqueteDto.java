/*
 * Describes one enquete as received: its text, start and end times, subscription, join and comment
 * counts, the current user's subscription, selection and comment status, its items, attached photo
 * and tags. It has no behaviour beyond getters and setters, so counts and flags are never
 * recomputed from the dates or the item list. They change only when a setter is called.
 * EnqueteJoinDto and EnqueteEndDto embed it as their payload.
 */
package com.nhncorp.lineq.api.dto.enquete;

import com.nhncorp.lineq.api.dto.detail.AttachDataDto;
import com.nhncorp.lineq.api.dto.detail.TagItemDto;

import java.util.List;

public class EnqueteDto {

    private int enqueteId;
    private String contents;
    /**
     * startDate and endDate are raw longs. completed is a separate flag and is not derived from
     * them here.
     */
    private long startDate;
    private long endDate;
    private boolean completed;
    private int subscriptionCnt;
    private boolean subscribedByMe;
    private int joinCnt;

    private String shareUrl;

    /**
     * The list, attachment and tag fields stay null until set. The getters return the stored
     * references themselves, so changes made through them alter this object.
     */
    private List<EnqueteItemDto> enqueteItemList;
    private AttachDataDto attachData; // 설문 첨부 사진
    private List<TagItemDto> tagList; // 태그

    private boolean selectedByMe; // 선택한 설문 여부

    private int commentCnt;
    private boolean commentedByMe;


    public int getEnqueteId() {
        return enqueteId;
    }

    public void setEnqueteId(int enqueteId) {
        this.enqueteId = enqueteId;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getSubscriptionCnt() {
        return subscriptionCnt;
    }

    public void setSubscriptionCnt(int subscriptionCnt) {
        this.subscriptionCnt = subscriptionCnt;
    }

    public int getJoinCnt() {
        return joinCnt;
    }

    public void setJoinCnt(int joinCnt) {
        this.joinCnt = joinCnt;
    }

    public List<EnqueteItemDto> getEnqueteItemList() {
        return enqueteItemList;
    }

    public void setEnqueteItemList(List<EnqueteItemDto> enqueteItemList) {
        this.enqueteItemList = enqueteItemList;
    }

    public AttachDataDto getAttachData() {
        return attachData;
    }

    public void setAttachData(AttachDataDto attachData) {
        this.attachData = attachData;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public List<TagItemDto> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagItemDto> tagList) {
        this.tagList = tagList;
    }

    public boolean isSubscribedByMe() {
        return subscribedByMe;
    }

    public void setSubscribedByMe(boolean subscribedByMe) {
        this.subscribedByMe = subscribedByMe;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public boolean isSelectedByMe() {
        return selectedByMe;
    }

    public void setSelectedByMe(boolean selectedByMe) {
        this.selectedByMe = selectedByMe;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public boolean isCommentedByMe() {
        return commentedByMe;
    }

    public void setCommentedByMe(boolean commentedByMe) {
        this.commentedByMe = commentedByMe;
    }
}
