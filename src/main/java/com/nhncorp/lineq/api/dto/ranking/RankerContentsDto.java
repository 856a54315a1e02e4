/*
 * Describes one ranked user, as held in the answer, follower and AMA expert lists of
 * RankTopContentsDto and in RankerDto. It stores rank and user number, profile URL and nickname,
 * activity counts, the user's home TagDto list, and flags for self, registration, nickname
 * blinding, expert, AMA expert, official, following, followable and active tag. Each value is a
 * plain field with a getter and setter and no checks. Unset ints, the float and booleans read as
 * 0, 0.0 and false, while the strings and tag list stay null.
 */
package com.nhncorp.lineq.api.dto.ranking;

import com.nhncorp.lineq.api.dto.home.TagDto;

import java.util.List;

public class RankerContentsDto {

    /** 순위 */
    private int rank;
    
    /** 사용자번호 */
    private int userno;
    
    /** 사용자 사진 URL */
    private String profileUrl;
    
    /** 사용자 닉네임 */
    private String nickname;
    
    /** 답변한 질문 수 */
    private int selectedAnswerCnt;
    
    /** 구독 질문 수 */
    private int subscribedQuestionCnt;
    
    /** 사용자 보유 태그 */
    private List<TagDto> tagList;
    
    /** 본인 체크 */
    private boolean mine;
    
    /** 팔로워 수 */
    private int followerCnt;
    
    /** 팔로잉 수 */
    private int followingCnt;
    
    /** 자기소개 */
    private String introduction;
    
    /** 미가입 여부*/
    private boolean unregistered;
    
    /** 닉네임 블라인드 여부 */
    private boolean nicknameBlind;
    
    /** Expert 여부 */
    private boolean expert;
    
    /** Ama Expert 여부 */
    private boolean amaExpert;
    
    /** 공식계정 여부*/
    private boolean official;
    
    /** AMA Expert 답변률 */
    private float selectedAnswerRatio;
    
    /** AMA Expert 한줄 소개 */
    private String amaExpertComment;
    
    /** 본인의 팔로잉 대상 여부 */
    private boolean following;
    
    /** 팔로잉 가능 대상 여부 */
    private boolean followable;
    
    /** 현재 활성화 태그 존재 여부*/
    private boolean activeTag;
    
    /** Getter and Setter*/
    public int getRank() {
        // Returned as stored; nothing here checks that rank starts at 1 or matches the order of
        // the list that holds this object.
        return rank;
    }
    public void setRank(int rank) {
        this.rank = rank;
    }
    public int getUserno() {
        return userno;
    }
    public void setUserno(int userno) {
        this.userno = userno;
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
    /**
     * Both counts are independent ints with no link to rank; an unset count reads as 0.
     */
    public int getSelectedAnswerCnt() {
        return selectedAnswerCnt;
    }
    public void setSelectedAnswerCnt(int selectedAnswerCnt) {
        this.selectedAnswerCnt = selectedAnswerCnt;
    }
    public int getSubscribedQuestionCnt() {
        return subscribedQuestionCnt;
    }
    public void setSubscribedQuestionCnt(int subscribedQuestionCnt) {
        this.subscribedQuestionCnt = subscribedQuestionCnt;
    }
    /**
     * Returns the stored list reference itself, so changes a caller makes to it are visible
     * through this object; it is null unless set.
     */
    public List<TagDto> getTagList() {
        return tagList;
    }
    public void setTagList(List<TagDto> tagList) {
        this.tagList = tagList;
    }
    /**
     * Uses the is prefix for a boolean, so the bean property is mine. The setter's parameter name
     * isMine does not affect that.
     */
    public boolean isMine() {
        return mine;
    }
    public void setMine(boolean isMine) {
        this.mine = isMine;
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
    public String getIntroduction() {
        return introduction;
    }
    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
    /**
     * Flags are stored independently; for example, nothing here clears nicknameBlind or expert
     * when unregistered is set.
     */
    public boolean isUnregistered() {
        return unregistered;
    }
    public void setUnregistered(boolean unregistered) {
        this.unregistered = unregistered;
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
    /**
     * Float stored exactly as delivered; no scaling to a percentage or clamping to a 0 to 1 range
     * happens here.
     */
    public float getSelectedAnswerRatio() {
        return selectedAnswerRatio;
    }
    public void setSelectedAnswerRatio(float selectedAnswerRatio) {
        this.selectedAnswerRatio = selectedAnswerRatio;
    }
    public String getAmaExpertComment() {
        return amaExpertComment;
    }
    public void setAmaExpertComment(String amaExpertComment) {
        this.amaExpertComment = amaExpertComment;
    }
    /**
     * following and followable are separate flags, and no code here makes one depend on the other.
     */
    public boolean isFollowing() {
        return following;
    }
    public void setFollowing(boolean following) {
        this.following = following;
    }
    public boolean isFollowable() {
        return followable;
    }
    public void setFollowable(boolean followable) {
        this.followable = followable;
    }
    /**
     * Primitive boolean, so an omitted value reads as false.
     */
    public boolean isActiveTag() {
        return activeTag;
    }
    public void setActiveTag(boolean activeTag) {
        this.activeTag = activeTag;
    }
    

}
