/*
 * Pairs an ApiResponse subclass with a returnValue that holds a total count, a next start key, a
 * next flag and a TimelineDto card list. The outer field starts null, so a caller builds the inner
 * object, fills it through its setters and attaches it with setReturnValue.
 */
package com.nhncorp.lineq.api.dto.tag;

import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.home.TimelineDto;

import java.util.ArrayList;

public class TagDetailNewestDto extends ApiResponse {

    private TagDetailNewestReturnValueDto returnValue;

    public TagDetailNewestReturnValueDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(TagDetailNewestReturnValueDto returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing TagDetailNewestDto and
     * is created as outer.new TagDetailNewestReturnValueDto().
     */
    public class TagDetailNewestReturnValueDto {
        private int totalCnt;
        private long nextStartKey;
        /**
         * Set separately from nextStartKey; nothing here keeps the two consistent.
         */
        private boolean next;
        private ArrayList<TimelineDto> cardList = new ArrayList<TimelineDto>();

        public int getTotalCnt() {
            return totalCnt;
        }

        public void setTotalCnt(int totalCnt) {
            this.totalCnt = totalCnt;
        }

        public long getNextStartKey() {
            return nextStartKey;
        }

        public void setNextStartKey(long nextStartKey) {
            this.nextStartKey = nextStartKey;
        }

        /**
         * @return the next
         */
        public boolean isNext() {
            return next;
        }

        /**
         * @param next
         *            the next to set
         */
        public void setNext(boolean next) {
            this.next = next;
        }

        public ArrayList<TimelineDto> getCardList() {
            return cardList;
        }

        public void setCardList(ArrayList<TimelineDto> cardList) {
            this.cardList = cardList;
        }

    }

}
