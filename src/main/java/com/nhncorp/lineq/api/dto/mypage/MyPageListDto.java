/*
 * Carries a user's profile page. MyPageListContentDto, exposed through returnValue, gathers the
 * nickname, introduction, counts, expert flags, tag level lists, nested question, answer,
 * subscription and AMA sections, and a note card. MyPageListType lists eight section kinds in a
 * fixed order. Nothing here computes or validates values: counts and flags are stored as given,
 * and each nested section is a separate DTO that may be null.
 */
package com.nhncorp.lineq.api.dto.mypage;

import com.google.gson.annotations.SerializedName;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.common.TimelineCardDto;

import java.util.ArrayList;
import java.util.List;

public class MyPageListDto extends ApiResponse {
    /**
     * Stays null until set or deserialized, so every path into the nested profile fields starts
     * with a null check.
     */
    private MyPageListContentDto returnValue;

    public MyPageListContentDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(MyPageListContentDto returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * This is a non-static inner class, so each instance holds a hidden reference to the
     * MyPageListDto that created it. Code outside the enclosing class needs an outer instance to
     * create one, as in dto.new MyPageListContentDto().
     */
    public class MyPageListContentDto {
        @SerializedName("nickname")
        private String nickname;

        @SerializedName("introduction")
        private String introduction;

        @SerializedName("profileUrl")
        private String profileUrl;

        /**
         * point is a float, so it carries only about seven significant digits; for example,
         * 16777217 is stored as 16777216.
         */
        @SerializedName("point")
        private float point;

        @SerializedName("official")
        private boolean official;

        @SerializedName("selectedAnswerCnt")
        private int selectedAnswerCnt;

        @SerializedName("goodCnt")
        private int goodCnt;

        /**
         * followingCnt is bound by annotation, while followerCnt, followable, following and
         * profileShareUrl below rely on default field-name binding. Under Gson's defaults both
         * approaches yield the same key names.
         */
        @SerializedName("followingCnt")
        private int followingCnt;

        private int followerCnt;

        /**
         * followable and following are independent flags: nothing ties one to the other, so any
         * combination is stored as received.
         */
        private boolean followable;

        private boolean following;

        @SerializedName("subscriptionCnt")
        private int subscriptionCnt;

        private String profileShareUrl;

        @SerializedName("questionCnt")
        private int questionCnt;

        @SerializedName("answerCnt")
        private int answerCnt;

        @SerializedName("amaExpert")
        private boolean amaExpert;

        @SerializedName("amaExpertComment")
        private String amaExpertComment;

        private String briefHistory;

        private MyPageUserTagLevelContentDto userTagLevel;

        @SerializedName("tagLevelCount")
        private int tagLevelCount;

        /**
         * activeTagList is declared as ArrayList while maxLevelTagList and topRankTagList use
         * List. Its setter therefore accepts only an ArrayList, and a caller holding another List
         * type must copy it first.
         */
        private ArrayList<MyPageTagLevelListDto> activeTagList;
        private List<MyPageTagLevelListDto> maxLevelTagList;
        private List<MyPageTagLevelListDto> topRankTagList;

        private MyPageUserAmaContentDto userAma;

        /**
         * The question, answered-question and subscription sections share the
         * MyPageUserCommonContentDto type. The field userAnswerdQuestion and its accessors keep
         * that spelling, which also sets its JSON key.
         */
        private MyPageUserCommonContentDto userQuestion;

        private MyPageUserCommonContentDto userAnswerdQuestion;

        private MyPageUserCommonContentDto userSubscription;

        /**
         * userNote reuses the common TimelineCardDto type rather than a class of its own.
         */
        private TimelineCardDto userNote;

        /**
         * The expert and writability flags are unannotated primitives, so a missing key reads
         * false. amaExpert above is a separate flag with its own key.
         */
        private boolean starExpert;
        private boolean legendExpert;

        private boolean noteWritable;
        private boolean amaWritable;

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

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        /**
         * Returns the float as stored; callers formatting it should round, since values such as
         * 0.1 have no exact binary form.
         */
        public float getPoint() {
            return point;
        }

        public void setPoint(float point) {
            this.point = point;
        }

        public int getSelectedAnswerCnt() {
            return selectedAnswerCnt;
        }

        public void setSelectedAnswerCnt(int selectedAnswerCnt) {
            this.selectedAnswerCnt = selectedAnswerCnt;
        }

        public int getSubscriptionCnt() {
            return subscriptionCnt;
        }

        public void setSubscriptionCnt(int subscriptionCnt) {
            this.subscriptionCnt = subscriptionCnt;
        }

        public int getQuestionCnt() {
            return questionCnt;
        }

        public void setQuestionCnt(int questionCnt) {
            this.questionCnt = questionCnt;
        }

        public int getAnswerCnt() {
            return answerCnt;
        }

        public void setAnswerCnt(int answerCnt) {
            this.answerCnt = answerCnt;
        }

        public int getTagLevelCount() {
            return tagLevelCount;
        }

        public void setTagLevelCount(int tagLevelCount) {
            this.tagLevelCount = tagLevelCount;
        }

        public int getGoodCnt() {
            return goodCnt;
        }

        public void setGoodCnt(int goodCnt) {
            this.goodCnt = goodCnt;
        }

        public boolean isOfficial() {
            return official;
        }

        public void setOfficial(boolean official) {
            this.official = official;
        }

        /**
         * Returns the nested AMA section, or null when the source carried none. amaWritable and
         * amaExpert are stored apart and are not checked against it.
         */
        public MyPageUserAmaContentDto getUserAma() {
            return userAma;
        }

        public void setUserAma(MyPageUserAmaContentDto userAma) {
            this.userAma = userAma;
        }

        public MyPageUserCommonContentDto getUserQuestion() {
            return userQuestion;
        }

        public void setUserQuestion(MyPageUserCommonContentDto userQuestion) {
            this.userQuestion = userQuestion;
        }

        public MyPageUserCommonContentDto getUserAnswerdQuestion() {
            return userAnswerdQuestion;
        }

        public void setUserAnswerdQuestion(MyPageUserCommonContentDto userAnswerdQuestion) {
            this.userAnswerdQuestion = userAnswerdQuestion;
        }

        public int getFollowingCnt() {
            return followingCnt;
        }

        public void setFollowingCnt(int followingCnt) {
            this.followingCnt = followingCnt;
        }

        public int getFollowerCnt() {
            return followerCnt;
        }

        public void setFollowerCnt(int followerCnt) {
            this.followerCnt = followerCnt;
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

        public MyPageUserTagLevelContentDto getUserTagLevel() {
            return userTagLevel;
        }

        public void setUserTagLevel(MyPageUserTagLevelContentDto userTagLevel) {
            this.userTagLevel = userTagLevel;
        }

        public boolean isAmaExpert() {
            return amaExpert;
        }

        public void setAmaExpert(boolean amaExpert) {
            this.amaExpert = amaExpert;
        }

        public String getAmaExpertComment() {
            return amaExpertComment;
        }

        public void setAmaExpertComment(String amaExpertComment) {
            this.amaExpertComment = amaExpertComment;
        }

        public String getBriefHistory() {
            return briefHistory;
        }

        public void setBriefHistory(String briefHistory) {
            this.briefHistory = briefHistory;
        }

        public String getProfileShareUrl() {
            return profileShareUrl;
        }

        public void setProfileShareUrl(String profileShareUrl) {
            this.profileShareUrl = profileShareUrl;
        }

        /**
         * Returns the stored list itself, so edits through the result change this object.
         */
        public ArrayList<MyPageTagLevelListDto> getActiveTagList() {
            return activeTagList;
        }

        public void setActiveTagList(ArrayList<MyPageTagLevelListDto> activeTagList) {
            this.activeTagList = activeTagList;
        }

        public List<MyPageTagLevelListDto> getMaxLevelTagList() {
            return maxLevelTagList;
        }

        public void setMaxLevelTagList(List<MyPageTagLevelListDto> maxLevelTagList) {
            this.maxLevelTagList = maxLevelTagList;
        }

        public List<MyPageTagLevelListDto> getTopRankTagList() {
            return topRankTagList;
        }

        public void setTopRankTagList(List<MyPageTagLevelListDto> topRankTagList) {
            this.topRankTagList = topRankTagList;
        }

        public MyPageUserCommonContentDto getUserSubscription() {
            return userSubscription;
        }

        public void setUserSubscription(MyPageUserCommonContentDto userSubscription) {
            this.userSubscription = userSubscription;
        }

        public TimelineCardDto getUserNote() {
            return userNote;
        }

        public void setUserNote(TimelineCardDto userNote) {
            this.userNote = userNote;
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

        public boolean isNoteWritable() {
            return noteWritable;
        }

        public void setNoteWritable(boolean noteWritable) {
            this.noteWritable = noteWritable;
        }

        public boolean isAmaWritable() {
            return amaWritable;
        }

        public void setAmaWritable(boolean amaWritable) {
            this.amaWritable = amaWritable;
        }
    }

    /**
     * 마이페이지 목록 Type Enum
     */
    public enum MyPageListType {
        /**
         * Constants keep their declaration order, so values() and ordinal() follow the list below.
         * Inserting or reordering a constant shifts the ordinal of every one after it; for
         * example, moving AMA before INTRODUCE makes INTRODUCE ordinal 1 instead of 0.
         */
        INTRODUCE, // 자기소개
        BRIEF_RECORD, // 전문가활동
        AMA, //Ama
        TAG, // 태그
        QUESTION, // 지식
        ANSWER, // 답변
        SUBSCRIBED, // 구독
        /**
         * NOTE is last, with ordinal 7 of eight constants.
         */
        NOTE // 노트
    }
}
