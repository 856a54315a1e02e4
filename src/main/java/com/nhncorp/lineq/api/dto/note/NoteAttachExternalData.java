/*
 * Holds an externally hosted attachment for a note page, keyed by noteId and pageId, with
 * timestamps, a job id, an update flag and a nested YouTube holder for a video id. The raw
 * attachType text is converted by getAttachTypeEnum, which maps blank or unrecognised names to
 * AttachType.NONE. The rdate and udate longs are volatile for atomic, cross-thread-visible access.
 */
package com.nhncorp.lineq.api.dto.note;

import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;

import java.io.Serializable;

public class NoteAttachExternalData implements Serializable{
    private int noteId;
    private int pageId;
    private String source;
    private String attachType;
    private long timeid;
    private volatile long rdate;
    private volatile long udate;

    /**
     * Starts as an empty YouTube instance, so getYouTube returns non-null until setYouTube
     * replaces it, possibly with null.
     */
    private YouTube youTube = new YouTube();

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
     * Exact constant-name lookup. Blank text yields NONE, and so does any name valueOf rejects,
     * such as a lower-case spelling, after LineQLog.d receives the exception.
     */
    public AttachType getAttachTypeEnum() {
        AttachType attachTypeEnum = AttachType.NONE;
        if (StringUtils.isBlank(attachType) == false) {
            try {
                attachTypeEnum = AttachType.valueOf(attachType);
            } catch (IllegalArgumentException e) {
                // 잘못된 요청을 했을 때를 예외 처리
                attachTypeEnum = AttachType.NONE;
                LineQLog.d(getClass().getSimpleName(), e);
            }
        }
        return attachTypeEnum;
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

    public YouTube getYouTube() {
        return youTube;
    }

    public void setYouTube(YouTube youtube) {
        this.youTube = youtube;
    }

    /**
     * Non-static inner class, so each instance holds a reference to the enclosing
     * NoteAttachExternalData. The field initializer above creates one with this as that outer
     * instance.
     */
    public class YouTube implements Serializable {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }
    }
}
