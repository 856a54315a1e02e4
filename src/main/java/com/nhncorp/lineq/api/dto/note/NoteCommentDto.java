/*
 * Serializable record of one comment on a note page, identified by noteId, pageId and commentId,
 * with the author's userno, nickname and text, two Yn-suffixed string flags, four long timestamps,
 * a blindView boolean and an attached ProfileDto. Unlike NoteDto and NotePageDto, its timestamps
 * are not volatile.
 */
package com.nhncorp.lineq.api.dto.note;

import com.nhncorp.lineq.api.dto.common.ProfileDto;

import java.io.Serializable;

public class NoteCommentDto implements Serializable {
    private int noteId;
    private int pageId;
    private int commentId;
    private int userno; //작성자
    private String nickname;
    private String contents;
    /**
     * blindYn and nicknameBlindYn are Strings rather than booleans, so compare them by value with
     * equals. Their unset state is null, which is distinct from any flag text.
     */
    private String blindYn;
    private String nicknameBlindYn;

    private long timeid;
    /**
     * Plain, non-volatile longs; the Java memory model gives them no cross-thread visibility or
     * atomicity guarantee without outside synchronization.
     */
    private long rdate;
    private long udate;
    private long uudate;

    /**
     * blindView is a separate boolean from the blindYn string. Nothing here derives one from the
     * other, so callers keep them consistent.
     */
    private boolean blindView;

    /**
     * simpleProfile is null until set. Serializing a comment also serializes this object, which
     * then must itself be Serializable.
     */
    private ProfileDto simpleProfile;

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

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getUserno() {
        return userno;
    }

    public void setUserno(int userno) {
        this.userno = userno;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getBlindYn() {
        return blindYn;
    }

    public void setBlindYn(String blindYn) {
        this.blindYn = blindYn;
    }

    public String getNicknameBlindYn() {
        return nicknameBlindYn;
    }

    public void setNicknameBlindYn(String nicknameBlindYn) {
        this.nicknameBlindYn = nicknameBlindYn;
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

    public ProfileDto getSimpleProfile() {
        return simpleProfile;
    }

    public void setSimpleProfile(ProfileDto simpleProfile) {
        this.simpleProfile = simpleProfile;
    }

    public boolean isBlindView() {
        return blindView;
    }

    public void setBlindView(boolean blindView) {
        this.blindView = blindView;
    }
}
