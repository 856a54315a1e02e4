/*
 * Wraps the pickup lookup result: ApiResponse is extended with a returnValue that carries a page
 * of TimelineDto items, paging state (a next flag and a start key), two counts, and two flags
 * saying whether the pickup user tab and the pickup answer tab are shown. Every member is a plain
 * stored value, with no checks between them.
 */
package com.nhncorp.lineq.api.dto.pickup;

import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.home.TimelineDto;

import java.util.List;

/**
 * 픽업 조회 정보
 */
public class PickupResponse extends ApiResponse {

    private PickupDetailDto returnValue;

    public PickupDetailDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(PickupDetailDto returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing PickupResponse to be
     * created.
     */
    public class PickupDetailDto {

        private List<TimelineDto> list;

        /**
         * next and nextStartKey are set independently, so nothing here stops a false flag from
         * sitting beside a non-null key.
         */
        private boolean next;

        private String nextStartKey;

        /**
         * Kept apart from totalCount and from the list size; the setters accept any int, negatives
         * included, without comparing them.
         */
        private int returnCount;

        private int totalCount;

        /** 픽업 유저 탭 노출 여부 */
        private boolean showPickupUserTab;

        /** 픽업 답변 탭 노출 여부 */
        private boolean showPickupAnswerTab;

        public List<TimelineDto> getList() {
            return list;
        }

        public void setList(List<TimelineDto> list) {
            this.list = list;
        }

        public int getReturnCount() {
            return returnCount;
        }

        public void setReturnCount(int returnCount) {
            this.returnCount = returnCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public boolean isNext() {
            return next;
        }

        public void setNext(boolean next) {
            this.next = next;
        }

        public String getNextStartKey() {
            return nextStartKey;
        }

        public void setNextStartKey(String nextStartKey) {
            this.nextStartKey = nextStartKey;
        }

        public boolean isShowPickupUserTab() {
            return showPickupUserTab;
        }

        public void setShowPickupUserTab(boolean showPickupUserTab) {
            this.showPickupUserTab = showPickupUserTab;
        }

        public boolean isShowPickupAnswerTab() {
            return showPickupAnswerTab;
        }

        public void setShowPickupAnswerTab(boolean showPickupAnswerTab) {
            this.showPickupAnswerTab = showPickupAnswerTab;
        }

    }
}
