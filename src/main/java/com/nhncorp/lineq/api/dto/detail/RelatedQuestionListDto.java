/*
 * Holds one related-question entry as plain fields read and written through getters and setters,
 * with no validation. The only derived value is isSolvedYn, which turns the string flag solvedYn
 * into a boolean.
 */
package com.nhncorp.lineq.api.dto.detail;

import com.nhncorp.lineq.util.StringUtils;

public class RelatedQuestionListDto {

    private long qid;
    private String contents;
    private int subscriptionCnt;
    private int answerCnt;
    private long rdate;
    private int point;
    // Y 이면 채택 완료, N 이면 미채택 상태
    private String solvedYn;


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

    public int getSubscriptionCnt() {
        return subscriptionCnt;
    }

    public void setSubscriptionCnt(int subscriptionCnt) {
        this.subscriptionCnt = subscriptionCnt;
    }

    public int getAnswerCnt() {
        return answerCnt;
    }

    public void setAnswerCnt(int answerCnt) {
        this.answerCnt = answerCnt;
    }

    public long getRdate() {
        return rdate;
    }

    public void setRdate(long rdate) {
        this.rdate = rdate;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getSolvedYn() {
        return solvedYn;
    }

    public void setSolvedYn(String solvedYn) {
        this.solvedYn = solvedYn;
    }

    /**
     * Returns true only when solvedYn is "Y" in any letter case, so "y" also counts. Null, blank,
     * "N" or any other text give false.
     */
    public boolean isSolvedYn() {
        return StringUtils.isNotBlank(solvedYn) && "Y".equalsIgnoreCase(solvedYn);
    }

}
