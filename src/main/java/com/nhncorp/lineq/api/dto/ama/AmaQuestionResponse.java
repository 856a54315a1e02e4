/*
 * ApiResponse whose returnValue is one AmaQuestionListDto: a list of TimelineDto questions with
 * several answer counts, totals, a next flag, and start and end id values. The payload is null
 * until setReturnValue is called, and no setter checks or adjusts its argument.
 */
package com.nhncorp.lineq.api.dto.ama;

import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.home.TimelineDto;

import java.util.List;

public class AmaQuestionResponse extends ApiResponse {
    private AmaQuestionListDto returnValue;

    public AmaQuestionListDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(AmaQuestionListDto returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * Inner (non-static) class, so Java needs an enclosing AmaQuestionResponse instance to create
     * one; every int, long and boolean field reads 0 or false until set.
     */
    public class AmaQuestionListDto {
        /**
         * answerCnt, selectedAnswerCnt, myPageCnt and amaAnsweredQuestionCnt are separate stored
         * ints; none is computed from questionList or from the others.
         */
        private int answerCnt;
        private int selectedAnswerCnt;
        /**
         * Kept by reference: the setter stores the caller's list and the getter returns the same
         * list, so edits through either side are shared. Null until set.
         */
        private List<TimelineDto> questionList;
        /**
         * totalCount, returnCount and next are set independently; nothing keeps returnCount at or
         * below totalCount or derives next from the counts.
         */
        private int totalCount;
        private int returnCount;
        private boolean next;
        private long startTiemid;
        private long endTimeid;
        private int myPageCnt;
        private int amaAnsweredQuestionCnt;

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

        public List<TimelineDto> getQuestionList() {
            return questionList;
        }

        public void setQuestionList(List<TimelineDto> questionList) {
            this.questionList = questionList;
        }

        public long getStartTiemid() {
            return startTiemid;
        }

        public void setStartTiemid(long startTiemid) {
            this.startTiemid = startTiemid;
        }

        public long getEndTimeid() {
            return endTimeid;
        }

        public void setEndTimeid(long endTimeid) {
            this.endTimeid = endTimeid;
        }

        public int getMyPageCnt() {
            return myPageCnt;
        }

        public void setMyPageCnt(int myPageCnt) {
            this.myPageCnt = myPageCnt;
        }

        public boolean isNext() {
            return next;
        }

        public void setNext(boolean next) {
            this.next = next;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getReturnCount() {
            return returnCount;
        }

        public void setReturnCount(int returnCount) {
            this.returnCount = returnCount;
        }

        public int getAmaAnsweredQuestionCnt() {
            return amaAnsweredQuestionCnt;
        }

        public void setAmaAnsweredQuestionCnt(int amaAnsweredQuestionCnt) {
            this.amaAnsweredQuestionCnt = amaAnsweredQuestionCnt;
        }
    }
}
