/*
 * Has the same shape as the newest-list response minus totalCnt: an ApiResponse subclass whose
 * returnValue starts null and carries a card list, a next start key and a next flag.
 */
package com.nhncorp.lineq.api.dto.tag;

import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.home.TimelineDto;

import java.util.ArrayList;

public class TagDetailNewestMoreDto extends ApiResponse {

    private TagDetailNewestMoreReturnValueDto returnValue;

    public TagDetailNewestMoreReturnValueDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(TagDetailNewestMoreReturnValueDto returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * This is an inner class, not a static one, so construction needs an outer instance: outer.new
     * TagDetailNewestMoreReturnValueDto().
     */
    public class TagDetailNewestMoreReturnValueDto {
        /**
         * Unlike the newest-list variant, this list has no initializer, so getCardList returns
         * null until setCardList runs.
         */
        private ArrayList<TimelineDto> cardList;
        private long nextStartKey;
        private boolean next;

        public ArrayList<TimelineDto> getCardList() {
            return cardList;
        }

        public void setCardList(ArrayList<TimelineDto> cardList) {
            this.cardList = cardList;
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

    }

}
