/*
 * Plain holder for one block-list row, filled through setters and read through getters with no
 * checks. Every field keeps its Java default (0, null or false) until it is set.
 */
package com.nhncorp.lineq.api.dto.block;

/**
 * One blocked user (or, for anonymous blocks, the blocked answer) in the block list.
 */
public class BlockListContentsDto {

    /**
     * qid and aid are long while userno is int, so keep each type when copying these ids into
     * other objects or requests.
     */
    private long qid;
    private long aid;
    private int userno;
    private String nickname;
    /**
     * Stays null until set, so a row with no picture needs a fallback where it is shown.
     */
    private String profileUrl;
    private String contents;
    /**
     * Read through isUnregistered, the boolean getter form, and false unless set.
     */
    private boolean unregistered;

    public long getQid() {
        return qid;
    }

    public void setQid(long qid) {
        this.qid = qid;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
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

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public boolean isUnregistered() {
        return unregistered;
    }

    public void setUnregistered(boolean unregistered) {
        this.unregistered = unregistered;
    }
}
