/*
 * Serializable aggregate describing one note: id, author profile, title, open and blind flags as
 * strings, timestamps, share URL, a NoteCntDto of counters, tag and page lists, optional internal
 * and external attachments, and several boolean flags. Lists and nested DTOs start null, so
 * readers check before use, and only openYn has a non-null default. notePageCnt is stored apart
 * from notePageList and is not recomputed when the list changes.
 */
package com.nhncorp.lineq.api.dto.note;

import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.home.TagDto;
import com.nhncorp.lineq.util.BooleanEnum;

import java.io.Serializable;
import java.util.List;

public class NoteDto implements Serializable{
    private int noteId;
    private ProfileDto profile;
    private String title;
    /**
     * Defaults to the string form of BooleanEnum.FALSE, so a note built without setOpenYn reads as
     * not open rather than null.
     */
    private String openYn = BooleanEnum.FALSE.getStringValue();
    private String blindYn;

    private long timeid;
    /**
     * The three date fields are volatile for atomic, cross-thread-visible long access; timeid is
     * not.
     */
    private volatile long rdate;
    private volatile long udate;
    private volatile long uudate;

    private String shareUrl;

    /**
     * setNoteCnt stores the reference as given, so later changes to that NoteCntDto are seen
     * through this note as well.
     */
    private NoteCntDto noteCnt;
    private List<TagDto> tagList;
    /**
     * Holds the list reference passed to setNotePageList; its size may differ from notePageCnt,
     * since the two are set separately.
     */
    private List<NotePageDto> notePageList;

    /**
     * attachData and attachExternalData are independent fields. Both, one or neither may be set,
     * and nothing here chooses between them.
     */
    private NoteAttachData attachData;

    /**
     * subscribedByMe, commentedByMe and mine default to false and are only changed by their
     * setters; no method here computes them.
     */
    private boolean subscribedByMe;
    private boolean commentedByMe;
    private int notePageCnt;

    private boolean updateFlag;
    /**
     * Independent of blindYn; setting it leaves blindYn unchanged.
     */
    private boolean releaseBlind; // 블라인드 상태 풀기

    private boolean mine;
    
    private NoteAttachExternalData attachExternalData;

    public int getNoteId() {
        return noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public ProfileDto getProfile() {
        return profile;
    }

    public void setProfile(ProfileDto profile) {
        this.profile = profile;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOpenYn() {
        return openYn;
    }

    public void setOpenYn(String openYn) {
        this.openYn = openYn;
    }

    public String getBlindYn() {
        return blindYn;
    }

    public void setBlindYn(String blindYn) {
        this.blindYn = blindYn;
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

    public long getUudate() {
        return uudate;
    }

    public void setUudate(long uudate) {
        this.uudate = uudate;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public NoteCntDto getNoteCnt() {
        return noteCnt;
    }

    public void setNoteCnt(NoteCntDto noteCnt) {
        this.noteCnt = noteCnt;
    }

    public List<TagDto> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagDto> tagList) {
        this.tagList = tagList;
    }

    public List<NotePageDto> getNotePageList() {
        return notePageList;
    }

    public void setNotePageList(List<NotePageDto> notePageList) {
        this.notePageList = notePageList;
    }

    public NoteAttachData getAttachData() {
        return attachData;
    }

    public void setAttachData(NoteAttachData attachData) {
        this.attachData = attachData;
    }

    public boolean isSubscribedByMe() {
        return subscribedByMe;
    }

    public void setSubscribedByMe(boolean subscribedByMe) {
        this.subscribedByMe = subscribedByMe;
    }

    public boolean isCommentedByMe() {
        return commentedByMe;
    }

    public void setCommentedByMe(boolean commentedByMe) {
        this.commentedByMe = commentedByMe;
    }

    public int getNotePageCnt() {
        return notePageCnt;
    }

    public void setNotePageCnt(int notePageCnt) {
        this.notePageCnt = notePageCnt;
    }

    public boolean isUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }

    public boolean isReleaseBlind() {
        return releaseBlind;
    }

    public void setReleaseBlind(boolean releaseBlind) {
        this.releaseBlind = releaseBlind;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public NoteAttachExternalData getAttachExternalData() {
        return attachExternalData;
    }

    public void setAttachExternalData(NoteAttachExternalData attachExternalData) {
        this.attachExternalData = attachExternalData;
    }
}
