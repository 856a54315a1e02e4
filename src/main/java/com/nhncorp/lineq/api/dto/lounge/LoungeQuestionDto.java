/*
 * Represents one question card in a lounge tag entry: its id, text, attachment data, AMA and note
 * links, author display fields and share link. All values are stored as set; the one derived
 * accessor, getAttachTypeEnum, turns the stored attachType string into an AttachType constant.
 */
package com.nhncorp.lineq.api.dto.lounge;

import com.nhncorp.lineq.api.dto.home.AttachResponseDto;
import com.nhncorp.lineq.api.dto.note.NoteDto;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.util.StringUtils;

import java.util.List;

public class LoungeQuestionDto {

    /**
     * A long, while amaId is an int.
     */
    private long qid;
    private String contents;
    /**
     * Stored as a string; getAttachTypeEnum converts it on every call rather than caching the
     * result.
     */
    private String attachType;
    /** 객관형 질문 정보 */
    private LoungeQuestionAttachDto attach;

    /**
     * Null until set; it sits beside the single attach object rather than replacing it.
     */
    private List<AttachResponseDto> attachList;

    private int amaId;
    private String nicknameBlindYn;     //Y: 닉네임 블라인드, N: 닉네임 블라인드 아님
    /**
     * Primitive, so it reads false until set.
     */
    private boolean unregistered;
    private String profileUrl;
    private String shareUrl;
    /**
     * Null until setNote is called.
     */
    private NoteDto note;

    public long getQid() {
        return qid;
    }

    public void setQid(long qid) {
        this.qid = qid;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getAttachType() {
        return attachType;
    }

    public void setAttachType(String attachType) {
        this.attachType = attachType;
    }

    public LoungeQuestionAttachDto getAttach() {
        return attach;
    }

    public void setAttach(LoungeQuestionAttachDto attach) {
        this.attach = attach;
    }

    /**
     * Returns null when StringUtils.isBlank reports the stored string blank; otherwise valueOf
     * needs the exact constant name, so a value that differs from every constant, even only by
     * case, makes it throw IllegalArgumentException.
     */
    public AttachType getAttachTypeEnum() {
        return StringUtils.isBlank(this.attachType)? null : AttachType.valueOf(this.attachType);
    }

    public List<AttachResponseDto> getAttachList() {
        return attachList;
    }

    public void setAttachList(List<AttachResponseDto> attachList) {
        this.attachList = attachList;
    }

    public int getAmaId() {
        return amaId;
    }

    public void setAmaId(int amaId) {
        this.amaId = amaId;
    }

    public String getNicknameBlindYn() {
        return nicknameBlindYn;
    }

    public void setNicknameBlindYn(String nicknameBlindYn) {
        this.nicknameBlindYn = nicknameBlindYn;
    }

    public boolean isUnregistered() {
        return unregistered;
    }

    public void setUnregistered(boolean unregistered) {
        this.unregistered = unregistered;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public NoteDto getNote() {
        return note;
    }

    public void setNote(NoteDto note) {
        this.note = note;
    }

}
