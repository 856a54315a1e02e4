/*
 * Plain bean for one note hit, holding ids, text, counts, attachment data and tags; it only stores
 * what its setters receive, with no checks or derived values.
 */
package com.nhncorp.lineq.api.dto.search;

import com.nhncorp.lineq.api.dto.home.TagDto;
import com.nhncorp.lineq.api.dto.note.NoteAttachData;

import java.util.List;

/**
 * One note found by the search.
 */
public class SearchNoteItemDto {

    /**
     * noteId is an int while question hits use a long qid, so code handling both kinds of hit
     * cannot share one id type without conversion.
     */
    private int noteId;
    private String title;
    private String contents;
    /**
     * rdate is a long, unlike SearchItemDto's datetime text, so it can be compared as a number
     * directly; when never set it reads 0.
     */
    private long rdate;
    private int viewCnt;
    private int pageCnt;
    private int subscriptionCnt;
    private int commentCnt;
    /**
     * attachData and tagList start null, so code reading the attachment or tags of a note whose
     * setters never ran must check for null first.
     */
    private NoteAttachData attachData;
    private List<TagDto> tagList;

    public int getNoteId() {
        return noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public long getRdate() {
        return rdate;
    }

    public void setRdate(long rdate) {
        this.rdate = rdate;
    }

    public int getViewCnt() {
        return viewCnt;
    }

    public void setViewCnt(int viewCnt) {
        this.viewCnt = viewCnt;
    }

    public int getPageCnt() {
        return pageCnt;
    }

    public void setPageCnt(int pageCnt) {
        this.pageCnt = pageCnt;
    }

    public int getSubscriptionCnt() {
        return subscriptionCnt;
    }

    public void setSubscriptionCnt(int subscriptionCnt) {
        this.subscriptionCnt = subscriptionCnt;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public NoteAttachData getAttachData() {
        return attachData;
    }

    public void setAttachData(NoteAttachData attachData) {
        this.attachData = attachData;
    }

    public List<TagDto> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagDto> tagList) {
        this.tagList = tagList;
    }
}
