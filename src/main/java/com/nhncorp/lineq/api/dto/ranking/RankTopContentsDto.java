/*
 * Builds the payload for the ranking top page: a top banner user list, a hot question list of
 * TimelineDto, and three RankerContentsDto lists for answers, followers and AMA experts. It also
 * holds a next flag and a nextStartKey string. The @SerializedName annotations fix the Gson JSON
 * keys; only hotQuestion's key differs from its field name.
 */
package com.nhncorp.lineq.api.dto.ranking;

import com.google.gson.annotations.SerializedName;
import com.nhncorp.lineq.api.dto.home.TimelineDto;

import java.util.List;

public class RankTopContentsDto {

    /**
     * Primitive boolean, so a response that omits next leaves it false.
     */
    private boolean next;
    private String nextStartKey;
    
    @SerializedName("topBannerUserList")
    private List<RankTopBannerUser> topBannerUserList;
    
    /**
     * The JSON key hotQuestionList maps onto the Java field hotQuestion. Renaming the field alone
     * keeps the wire format, but removing the annotation would change the key to hotQuestion.
     */
    @SerializedName("hotQuestionList")
    private List<TimelineDto> hotQuestion;
    
    /** 답변 순위 */
    @SerializedName("answerRankerList")
    private List<RankerContentsDto> answerRankerList;
    
    /** 팔로워 순위 */
    @SerializedName("followerRankerList")
    private List<RankerContentsDto> followerRankerList;
    
    /** AMA Expert 순위 */
    @SerializedName("amaExpertList")
    private List<RankerContentsDto> amaExpertList;
    
    /**
     * The Java accessor name follows the field, so callers use getHotQuestion even though the JSON
     * key is hotQuestionList.
     */
    public List<TimelineDto> getHotQuestion() {
        return hotQuestion;
    }
    
    public void setHotQuestion(List<TimelineDto> hotQuestionList) {
        this.hotQuestion = hotQuestionList;
    }

    public List<RankTopBannerUser> getTopBannerUserList() {
        return topBannerUserList;
    }
    
    public void setTopBannerUserList(List<RankTopBannerUser> topBannerUserList) {
        this.topBannerUserList = topBannerUserList;
    }
       
    public List<RankerContentsDto> getAnswerRankerList() {
        return answerRankerList;
    }

    public void setAnswerRankerList(List<RankerContentsDto> answerRankerList) {
        this.answerRankerList = answerRankerList;
    }

    public List<RankerContentsDto> getFollowerRankerList() {
        return followerRankerList;
    }

    public void setFollowerRankerList(List<RankerContentsDto> followerRankerList) {
        this.followerRankerList = followerRankerList;
    }

    public List<RankerContentsDto> getAmaExpertList() {
        return amaExpertList;
    }

    public void setAmaExpertList(List<RankerContentsDto> amaExpertList) {
        this.amaExpertList = amaExpertList;
    }
    /**
     * Stored as an opaque string; no parsing or validation is done here.
     */
    public String getNextStartKey() {
        return nextStartKey;
    }
    public void setNextStartKey(String nextStartKey) {
        this.nextStartKey = nextStartKey;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }
}
