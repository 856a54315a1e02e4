/*
 * Returns one page of AttachViewerData items as an ApiResponse payload. The inner
 * AnswerImageListDto holds the item list beside a next flag and a nextStartKey string for paging.
 * The class only stores these values and sets no rule tying them together.
 */
package com.nhncorp.lineq.api.dto.viewer;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.List;

public class AnswerImageListResponseDto extends ApiResponse {

    private AnswerImageListDto returnValue;

    public AnswerImageListDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(AnswerImageListDto returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * This is a non-static inner class, so constructing one needs an enclosing
     * AnswerImageListResponseDto instance.
     */
    public class AnswerImageListDto {

        private List<AttachViewerData> attachDataList;
        /**
         * next stays false and nextStartKey stays null until a setter assigns them.
         */
        private boolean next;
        private String nextStartKey;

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

        public List<AttachViewerData> getAttachDataList() {
            return attachDataList;
        }

        public void setAttachDataList(List<AttachViewerData> attachDataList) {
            this.attachDataList = attachDataList;
        }

    }
}
