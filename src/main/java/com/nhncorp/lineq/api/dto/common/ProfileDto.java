/*
 * Serializable holder of one user's public profile: identity values (userno, nickname, profileUrl,
 * introduction), display flags, expert and official markers, answer statistics, and follow counts
 * and state. It has no logic. Each setter stores its argument as given and each getter returns it,
 * with no range or consistency checks between related fields. Every field is a primitive or a
 * String, so default Java serialization writes them all.
 */
package com.nhncorp.lineq.api.dto.common;

import java.io.Serializable;

/**
 * Unset fields read as 0, 0.0f, false or null, so a partly filled profile cannot be told apart
 * from one whose values really are zero or false.
 */
public class ProfileDto implements Serializable {
    private int userno;
    private String nickname;
    private boolean unregistered;
    private String profileUrl;
    private String introduction;
    private boolean mine;
    private boolean nicknameBlind;
    /**
     * expert, amaExpert, official, starExpert and legendExpert are separate flags; several may be
     * true at once and none implies another.
     */
    private boolean expert;
    private boolean amaExpert;
    private boolean official;
    private String amaExpertComment;
    private int selectedAnswerCnt;
    /**
     * Stored as a float with no bound; nothing ties it to selectedAnswerCnt, so a caller that
     * wants the two to agree must set both.
     */
    private float selectedAnswerRatio;
    /**
     * followerCnt and followingCnt are plain ints kept apart from the followable and following
     * flags; setting one never updates the others.
     */
    private int followerCnt;
    private int followingCnt;
    private int rank;
    /**
     * followable and following are independent booleans; nothing here stops following being true
     * while followable is false.
     */
    private boolean followable;
    private boolean following;
    private boolean activeTag;
    private boolean starExpert;
    private boolean legendExpert;
    private boolean questioner;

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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Boolean getters use the is prefix, so bean-style introspection sees properties named mine,
     * expert and so on, not isMine.
     */
    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public boolean isNicknameBlind() {
        return nicknameBlind;
    }

    public void setNicknameBlind(boolean nicknameBlind) {
        this.nicknameBlind = nicknameBlind;
    }

    public boolean isExpert() {
        return expert;
    }

    public void setExpert(boolean expert) {
        this.expert = expert;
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

    public String getAmaExpertComment() {
        return amaExpertComment;
    }

    public void setAmaExpertComment(String amaExpertComment) {
        this.amaExpertComment = amaExpertComment;
    }

    public int getSelectedAnswerCnt() {
        return selectedAnswerCnt;
    }

    public void setSelectedAnswerCnt(int selectedAnswerCnt) {
        this.selectedAnswerCnt = selectedAnswerCnt;
    }

    public float getSelectedAnswerRatio() {
        return selectedAnswerRatio;
    }

    public void setSelectedAnswerRatio(float selectedAnswerRatio) {
        this.selectedAnswerRatio = selectedAnswerRatio;
    }

    public int getFollowerCnt() {
        return followerCnt;
    }

    public void setFollowerCnt(int followerCnt) {
        this.followerCnt = followerCnt;
    }

    public int getFollowingCnt() {
        return followingCnt;
    }

    public void setFollowingCnt(int followingCnt) {
        this.followingCnt = followingCnt;
    }

    /**
     * rank is a plain int that defaults to 0; no range is checked here.
     */
    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isFollowable() {
        return followable;
    }

    public void setFollowable(boolean followable) {
        this.followable = followable;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isActiveTag() {
        return activeTag;
    }

    public void setActiveTag(boolean activeTag) {
        this.activeTag = activeTag;
    }

    public boolean isStarExpert() {
        return starExpert;
    }

    public void setStarExpert(boolean starExpert) {
        this.starExpert = starExpert;
    }

    public boolean isLegendExpert() {
        return legendExpert;
    }

    public void setLegendExpert(boolean legendExpert) {
        this.legendExpert = legendExpert;
    }

    public boolean isQuestioner() {
        return questioner;
    }

    public void setQuestioner(boolean questioner) {
        this.questioner = questioner;
    }
}
