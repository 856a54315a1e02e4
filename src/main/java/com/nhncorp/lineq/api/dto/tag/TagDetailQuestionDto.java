/*
 * Carries a question card list with a next start key and a next flag inside an ApiResponse
 * subclass. Unlike the newest-list responses, the returnValue here is created with the outer
 * object, so getReturnValue is non-null until it is replaced.
 */
package com.nhncorp.lineq.api.dto.tag;

import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.home.TimelineDto;

import java.util.ArrayList;

public class TagDetailQuestionDto extends ApiResponse {
    /**
     * This initializer can build the inner class because an instance field initializer runs with
     * this as the enclosing instance that the inner class requires.
     */
    private TagDetailQuestionContentsDto returnValue = new TagDetailQuestionContentsDto();

    public TagDetailQuestionContentsDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(TagDetailQuestionContentsDto returnValue) {
        this.returnValue = returnValue;
    }

    public class TagDetailQuestionContentsDto {

        /**
         * There is no initializer, so this list is null until setCardList is called, even though
         * returnValue itself exists.
         */
        private ArrayList<TimelineDto> cardList;
        private long nextStartKey;
        private boolean next;

        /**
         * @return the cardList
         */
        public ArrayList<TimelineDto> getCardList() {
            return cardList;
        }

        /**
         * @param cardList
         *            the cardList to set
         */
        public void setCardList(ArrayList<TimelineDto> cardList) {
            this.cardList = cardList;
        }

        /**
         * @return the nextStartKey
         */
        public long getNextStartKey() {
            return nextStartKey;
        }

        /**
         * @param nextStartKey
         *            the nextStartKey to set
         */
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
