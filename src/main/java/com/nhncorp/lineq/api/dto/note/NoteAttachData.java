/*
 * Holds one attachment record for a note page, keyed by noteId and pageId, with storage
 * identifiers, image dimensions, timestamps, a job id and an update flag. The attach type is
 * stored as raw text and converted on demand by getAttachTypeEnum, which never throws for unknown
 * text and falls back to AttachType.NONE. Instances are Serializable, and every field here is a
 * primitive or a String.
 */
package com.nhncorp.lineq.api.dto.note;

import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;

import java.io.Serializable;

public class NoteAttachData implements Serializable {
    private int noteId;
    private int pageId;
    private String source;
    private String attachType;
    private String obsOid;
    private String obsHash;
    private int imageWidth;
    private int imageHeight;
    private long timeid;
    /**
     * rdate and udate are volatile, so a write from one thread is visible to later reads in others
     * and each 64-bit long is read and written atomically. The other fields carry no such
     * guarantee.
     */
    private volatile long rdate;
    private volatile long udate;
    private String url;

    private long jobId;

    private boolean updateFlag;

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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAttachType() {
        return attachType;
    }

    public void setAttachType(String attachType) {
        this.attachType = attachType;
    }

    /**
     * Converts the stored text to AttachType by exact, case-sensitive constant name, and blank
     * text skips parsing and yields NONE. For example, "NONE" gives AttachType.NONE, while "none"
     * makes valueOf throw and the catch also yields NONE, so unknown text and blank text both end
     * as NONE.
     */
    public AttachType getAttachTypeEnum() {
        AttachType attachTypeEnum = AttachType.NONE;
        if (StringUtils.isBlank(attachType) == false) {
            try {
                attachTypeEnum = AttachType.valueOf(attachType);
            } catch (IllegalArgumentException e) {
                // 잘못된 요청을 했을 때를 예외 처리
                attachTypeEnum = AttachType.NONE;
                // The exception is only passed to LineQLog.d and not rethrown, so a bad stored
                // value never interrupts the caller.
                LineQLog.d(getClass().getSimpleName(), e);
            }
        }
        return attachTypeEnum;
    }

    public String getObsOid() {
        return obsOid;
    }

    public void setObsOid(String obsOid) {
        this.obsOid = obsOid;
    }

    public String getObsHash() {
        return obsHash;
    }

    public void setObsHash(String obsHash) {
        this.obsHash = obsHash;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public long getTimeid() {
        return timeid;
    }

    public void setTimeid(long timeid) {
        this.timeid = timeid;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getJobId() {
        return jobId;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public boolean isUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }
}
