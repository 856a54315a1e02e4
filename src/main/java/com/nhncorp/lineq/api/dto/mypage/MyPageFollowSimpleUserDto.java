/*
 * Describes one user in a follow list: profile text, nickname, a string user number, and flags for
 * expert, official, unregistered, subscribed, following and mine states. Only some fields carry
 * @SerializedName. The rest bind by field name under Gson's default naming, and every accessor is
 * a direct read or write.
 */
package com.nhncorp.lineq.api.dto.mypage;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Root;

/**
 * applicationname MyPageFollowSimpleUserDto.java
 * @Class Name : MyPageFollowSimpleUserDto
 */
@Root(strict = false)
public class MyPageFollowSimpleUserDto {
    @SerializedName("amaExpert")
    private boolean amaExpert;

    @SerializedName("introduction")
    private String introduction;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("official")
    private boolean official;

    @SerializedName("profileUrl")
    private String profileUrl;

    @SerializedName("unregistered")
    private boolean unregistered;

    /**
     * The field itself is named isSubscribed, so under Gson's default naming the JSON key is
     * isSubscribed. The accessors isSubscribed and setSubscribed, however, expose a bean property
     * called subscribed.
     */
    private boolean isSubscribed;

    /**
     * The message DTOs hold userno as a long, but this class keeps it as a String, so compare it
     * as text or parse it first.
     */
    @SerializedName("userno")
    private String userno;

    private long rdate;

    private boolean following;

    private boolean mine;

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String value) {
        this.profileUrl = value;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String value) {
        this.nickname = value;
    }

    public String getUserno() {
        return userno;
    }

    public void setUserno(String value) {
        this.userno = value;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public boolean isAmaExpert() {
        return amaExpert;
    }

    public void setAmaExpert(boolean amaExpert) {
        this.amaExpert = amaExpert;
    }

    public boolean isOfficial() {
        return official;
    }

    public void setOfficial(boolean official) {
        this.official = official;
    }

    public boolean isUnregistered() {
        return unregistered;
    }

    public void setUnregistered(boolean unregistered) {
        this.unregistered = unregistered;
    }

    public long getRdate() {
        return rdate;
    }

    public void setRdate(long rdate) {
        this.rdate = rdate;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }
}
