/*
 * Serializable description of one page within a note: ids, a double sort key, text, comment count,
 * timestamps, optional internal and external attachments, and editing state flags.
 * getAttachTypeEnum parses the page's own attachType string, not the one inside attachData. It
 * maps unparsable text to AttachType.UNKNOWN rather than NONE.
 */
package com.nhncorp.lineq.api.dto.note;

import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;

import java.io.Serializable;

public class NotePageDto implements Serializable {
    private int noteId;
    private int pageId;
    /**
     * A double can hold values between two existing ones, for example 1.5 between 1.0 and 2.0.
     */
    private double sortNo;
    private String contents;
    private int commentCnt;
    private volatile long udate;
    private volatile long rdate;

    private NoteAttachData attachData;

    /**
     * The fields are named isAdded and isCover, but the accessors are isAdded() and isCover() with
     * setters setAdded and setCover. Bean tools therefore see properties named added and cover.
     */
    private boolean isAdded;
    private boolean isCover;
    
    private String editId;

    private boolean updateFlag;
    /**
     * editErrorFlag and editErrorText are set separately, and nothing here clears the text when
     * the flag is turned off.
     */
    private boolean editErrorFlag;
    private String editErrorText;
    
    private String attachType;
    
    public int getNoteId() {
        return noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public double getSortNo() {
        return sortNo;
    }

    public void setSortNo(double sortNo) {
        this.sortNo = sortNo;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public long getUdate() {
        return udate;
    }

    public void setUdate(long udate) {
        this.udate = udate;
    }

    public long getRdate() {
        return rdate;
    }

    public void setRdate(long rdate) {
        this.rdate = rdate;
    }

    public NoteAttachData getAttachData() {
        return attachData;
    }

    /**
     * Blank attachType yields NONE, but a non-blank name that valueOf rejects yields UNKNOWN. For
     * example, "NONE" gives NONE, while "none" throws and becomes UNKNOWN, so blank and
     * unrecognised input stay distinguishable, unlike in NoteAttachData.
     */
    public AttachType getAttachTypeEnum() {
        AttachType attachTypeEnum = AttachType.NONE;
        if (StringUtils.isBlank(attachType) == false) {
            try {
                attachTypeEnum = AttachType.valueOf(attachType);
            } catch (IllegalArgumentException e) {
                // 잘못된 요청을 했을 때를 예외 처리
                attachTypeEnum = AttachType.UNKNOWN;
                // Only passes the exception to LineQLog.d; it is swallowed so the getter always
                // returns a value.
                LineQLog.d(getClass().getSimpleName(), e);
            }
        }
        return attachTypeEnum;
    }

    public void setAttachData(NoteAttachData attachData) {
        this.attachData = attachData;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean isAdded) {
        this.isAdded = isAdded;
    }

    public boolean isCover() {
        return isCover;
    }

    public void setCover(boolean isCover) {
        this.isCover = isCover;
    }

    public String getEditId() {
        return editId;
    }

    public void setEditId(String editId) {
        this.editId = editId;
    }

    public boolean isUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }

    public boolean isEditErrorFlag() {
        return editErrorFlag;
    }

    public void setEditErrorFlag(boolean editErrorFlag) {
        this.editErrorFlag = editErrorFlag;
    }

    public String getEditErrorText() {
        return editErrorText;
    }

    public void setEditErrorText(String editErrorText) {
        this.editErrorText = editErrorText;
    }

    public NoteAttachExternalData getAttachExternalData() {
        return attachExternalData;
    }

    public void setAttachExternalData(NoteAttachExternalData attachExternalData) {
        this.attachExternalData = attachExternalData;
    }
    
    /**
     * Declared after its accessors, which Java allows because field order does not affect use in
     * methods. Like attachData, it starts null.
     */
    private NoteAttachExternalData attachExternalData;

    public String getAttachType() {
        return attachType;
    }

    public void setAttachType(String attachType) {
        this.attachType = attachType;
    }
}
