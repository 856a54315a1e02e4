/*
 * Plain bean for one question hit, filled through its setters and read through its getters; it
 * holds no logic, so every value is exactly what the caller put in.
 */
package com.nhncorp.lineq.api.dto.search;

import com.nhncorp.lineq.api.dto.home.TagDto;

import java.util.List;

/**
 * One question found by the search; question and answer hold the highlighted XML text, datetime the
 * time in ms as text.
 */
public class SearchItemDto {

    private long qid;
    private String question;
    private String answer;
    /**
     * Kept as a String, so a caller that needs a number must parse it itself, e.g.
     * Long.parseLong(datetime); a null or non-numeric value would make that throw.
     */
    private String datetime;
    private int answerCnt;
    private int subscriptionCnt;
    private int point;
    /**
     * Defaults to false when never set, as the counts and qid default to 0; tagList stays null,
     * not empty, when no tags were set.
     */
    private boolean completed;
    private List<TagDto> tagList;

    public long getQid() {
        return qid;
    }

    public void setQid(long qid) {
        this.qid = qid;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getAnswerCnt() {
        return answerCnt;
    }

    public void setAnswerCnt(int answerCnt) {
        this.answerCnt = answerCnt;
    }

    public int getSubscriptionCnt() {
        return subscriptionCnt;
    }

    public void setSubscriptionCnt(int subscriptionCnt) {
        this.subscriptionCnt = subscriptionCnt;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public List<TagDto> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagDto> tagList) {
        this.tagList = tagList;
    }
}
