/*
 * Returns a tag list and a latest explain message as the ApiResponse payload. Both sit in the
 * inner TagListContentsDto held in returnValue.
 */
package com.nhncorp.lineq.api.dto.taglist;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.List;

public class TagListDto extends ApiResponse {
    private TagListContentsDto returnValue;

    public TagListContentsDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(TagListContentsDto returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing TagListDto to be
     * constructed.
     */
    public class TagListContentsDto {
        private List<TagListData> tagList;
        private String latestExplainMessage;

        public List<TagListData> getTagList() {
            return tagList;
        }

        public void setTagList(List<TagListData> tagList) {
            this.tagList = tagList;
        }

        public String getLatestExplainMessage() {
            return latestExplainMessage;
        }

        /**
         * The getter reads the field latestExplainMessage, but this setter's name is spelled
         * differently from the getter's.
         */
        public void setLastetExplainMessage(String latestExplainMessage) {
            this.latestExplainMessage = latestExplainMessage;
        }

    }
}
