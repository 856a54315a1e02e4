/*
 * Serializable counter snapshot for one note: view, subscription and comment counts as ints, plus
 * rdate and udate timestamps. Counts start at zero and are plain fields, so any increment happens
 * outside this class.
 */
package com.nhncorp.lineq.api.dto.note;

import java.io.Serializable;

public class NoteCntDto implements Serializable {
    private int noteId;
    private int viewCnt;
    private int subscriptionCnt;
    private int commentCnt;
    /**
     * volatile makes each long timestamp read and write atomic and visible across threads; the int
     * counters are not volatile.
     */
    private volatile long rdate;
    private volatile long udate;

    public int getNoteId() {
        return noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public int getViewCnt() {
        return viewCnt;
    }

    public void setViewCnt(int viewCnt) {
        this.viewCnt = viewCnt;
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

    public long getRdate() {
        return rdate;
    }

    public void setRdate(long rdate) {
        this.rdate = rdate;
    }

    public long getUdate() {
        return udate;
    }

    public void setUdate(long udate) {
        this.udate = udate;
    }

}
