/*
 * Holds one ranked user entry: rank and lastRank, user number, profile URL, nickname, answer
 * counts, an anwerGoodCnt count and an unregistered flag. Every member is a plain getter or setter
 * with no checks or derived values, so unset ints read 0, the flag reads false and the strings
 * read null.
 */
package com.nhncorp.lineq.api.dto.tag;

public class TagRankingItemDto {
    private int rank;
    private int userno;
    private String profileUrl;
    private String nickname;
    private int answerCnt;
    private int selectedAnswerCnt;
    /**
     * Read through isUnregistered; no other field here changes when it is set.
     */
    private boolean unregistered;
    private int anwerGoodCnt;
    /**
     * Stored beside rank with nothing computed from the two; a caller that wants the movement must
     * subtract it itself, so lastRank 5 and rank 3 give a difference of 2.
     */
    private int lastRank;

    public int getRank() {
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

    public int getAnswerCnt() {
        return answerCnt;
    }

    public void setAnswerCnt(int answerCnt) {
        this.answerCnt = answerCnt;
    }

    public int getSelectedAnswerCnt() {
        return selectedAnswerCnt;
    }

    public void setSelectedAnswerCnt(int selectedAnswerCnt) {
        this.selectedAnswerCnt = selectedAnswerCnt;
    }

    /**
     * @return the unregistered
     */
    public boolean isUnregistered() {
        return unregistered;
    }

    /**
     * @param unregistered
     *            the unregistered to set
     */
    public void setUnregistered(boolean unregistered) {
        this.unregistered = unregistered;
    }

    /**
     * @return the anwerGoodCnt
     */
    public int getAnwerGoodCnt() {
        return anwerGoodCnt;
    }

    /**
     * @param anwerGoodCnt
     *            the anwerGoodCnt to set
     */
    public void setAnwerGoodCnt(int anwerGoodCnt) {
        this.anwerGoodCnt = anwerGoodCnt;
    }

    /**
     * @return the lastRank
     */
    public int getLastRank() {
        return lastRank;
    }

    /**
     * @param lastRank
     *            the lastRank to set
     */
    public void setLastRank(int lastRank) {
        this.lastRank = lastRank;
    }

}
