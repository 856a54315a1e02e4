/*
 * Carries one user shown in the ranking top banner: user number, title and detail messages,
 * profile URL, nickname, a tag name with a tag count and tag message, and a mine flag. It is a
 * plain holder with no checks.
 */
package com.nhncorp.lineq.api.dto.ranking;

public class RankTopBannerUser {

    /**
     * Primitive int, so an unset user number reads as 0, not null.
     */
    private int userno; 
    private String titleMsg; 
    private String profileUrl; 
    private String nickname; 
    private String detailMsg; 
    private String tagName; 
    /**
     * Stored as given; nothing here ties this count to tagName or keeps it non-negative.
     */
    private int additionalTagCnt; 
    private String tagMsg; 
    private boolean mine;
    
    public int getUserno() {
        return userno;
    }
    public void setUserno(int userno) {
        this.userno = userno;
    }
    public String getTitleMsg() {
        return titleMsg;
    }
    public void setTitleMsg(String titleMsg) {
        this.titleMsg = titleMsg;
    }
    public String getProfileUrl() {
        return profileUrl;
    }
    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getDetailMsg() {
        return detailMsg;
    }
    public void setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
    }
    public String getTagName() {
        return tagName;
    }
    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
    public int getAdditionalTagCnt() {
        return additionalTagCnt;
    }
    public void setAdditionalTagCnt(int additionalTagCnt) {
        this.additionalTagCnt = additionalTagCnt;
    }
    public String getTagMsg() {
        return tagMsg;
    }
    public void setTagMsg(String tagMsg) {
        this.tagMsg = tagMsg;
    }
    /**
     * The boolean accessor uses the get prefix instead of is. JavaBeans introspection accepts
     * either prefix, so the property is still named mine.
     */
    public boolean getMine() {
        return mine;
    }
    public void setMine(boolean mine) {
        this.mine = mine;
    }
    
}
