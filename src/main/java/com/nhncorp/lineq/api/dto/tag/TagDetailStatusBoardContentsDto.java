package com.nhncorp.lineq.api.dto.tag;

import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.home.QuestionDto;

import java.util.ArrayList;

/**
 * Payload of the tag status board. Only tagRankList starts non-null; the other fields are null
 * until set.
 */
public class TagDetailStatusBoardContentsDto {
    private ProfileDto tagMaxLevel;
    private ProfileDto tagTopRank;
    /**
     * Starts empty, so the rank list is non-null unless setTagRankList is given null.
     */
    private ArrayList<TagDetailContentsRankDto> tagRankList = new ArrayList<TagDetailContentsRankDto>();
    /**
     * TagSummary is a non-static inner class, so a value for this field has to be created as
     * contents.new TagSummary().
     */
    private TagSummary tagSummary;
    /**
     * No initializer: null until setBannerList is called, unlike tagRankList.
     */
    private ArrayList<TagDetailBannerDto> bannerList;
    private QuestionDto question;

    public ProfileDto getTagMaxLevel() {
        return tagMaxLevel;
    }

    public void setTagMaxLevel(ProfileDto tagMaxLevel) {
        this.tagMaxLevel = tagMaxLevel;
    }

    /**
     * @return the tagTopRank
     */
    public ProfileDto getTagTopRank() {
        return tagTopRank;
    }

    /**
     * @param tagTopRank
     *            the tagTopRank to set
     */
    public void setTagTopRank(ProfileDto tagTopRank) {
        this.tagTopRank = tagTopRank;
    }

    /**
     * @return the tagRankList
     */
    public ArrayList<TagDetailContentsRankDto> getTagRankList() {
        return tagRankList;
    }

    /**
     * @param tagRankList
     *            the tagRankList to set
     */
    public void setTagRankList(ArrayList<TagDetailContentsRankDto> tagRankList) {
        this.tagRankList = tagRankList;
    }

    /**
     * @return the tagSummary
     */
    public TagSummary getTagSummary() {
        return tagSummary;
    }

    /**
     * @param tagSummary
     *            the tagSummary to set
     */
    public void setTagSummary(TagSummary tagSummary) {
        this.tagSummary = tagSummary;
    }

    /**
     * @return the bannerList
     */
    public ArrayList<TagDetailBannerDto> getBannerList() {
        return bannerList;
    }

    /**
     * @param bannerList
     *            the bannerList to set
     */
    public void setBannerList(ArrayList<TagDetailBannerDto> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * @return the question
     */
    public QuestionDto getQuestion() {
        return question;
    }

    /**
     * @param question
     *            the question to set
     */
    public void setQuestion(QuestionDto question) {
        this.question = question;
    }

    /**
     * Non-static inner class: every instance holds a reference to its enclosing
     * TagDetailStatusBoardContentsDto and cannot be constructed without one.
     */
    public class TagSummary {
        private boolean subscribedByMe;
        private int subscriptionUserCnt;
        /**
         * Counts are int and read 0 when never set.
         */
        private int questionCnt;
        private int tagId;
        private String tagName;
        /**
         * event and eventSchemeUrl are set independently; nothing here ties a non-null URL to
         * event being true.
         */
        private boolean event;
        private String eventSchemeUrl;

        /**
         * @return the subscribedByMe
         */
        public boolean isSubscribedByMe() {
            return subscribedByMe;
        }

        /**
         * @param subscribedByMe
         *            the subscribedByMe to set
         */
        public void setSubscribedByMe(boolean subscribedByMe) {
            this.subscribedByMe = subscribedByMe;
        }

        /**
         * @return the subscriptionUserCnt
         */
        public int getSubscriptionUserCnt() {
            return subscriptionUserCnt;
        }

        /**
         * @param subscriptionUserCnt
         *            the subscriptionUserCnt to set
         */
        public void setSubscriptionUserCnt(int subscriptionUserCnt) {
            this.subscriptionUserCnt = subscriptionUserCnt;
        }

        /**
         * @return the questionCnt
         */
        public int getQuestionCnt() {
            return questionCnt;
        }

        /**
         * @param questionCnt
         *            the questionCnt to set
         */
        public void setQuestionCnt(int questionCnt) {
            this.questionCnt = questionCnt;
        }

        /**
         * @return the tagId
         */
        public int getTagId() {
            return tagId;
        }

        /**
         * @param tagId
         *            the tagId to set
         */
        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        /**
         * @return the tagName
         */
        public String getTagName() {
            return tagName;
        }

        /**
         * @param tagName
         *            the tagName to set
         */
        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public boolean isEvent() {
            return event;
        }

        public void setEvent(boolean event) {
            this.event = event;
        }

        public String getEventSchemeUrl() {
            return eventSchemeUrl;
        }

        public void setEventSchemeUrl(String eventSchemeUrl) {
            this.eventSchemeUrl = eventSchemeUrl;
        }
    }

}
