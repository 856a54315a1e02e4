/*
 * Returns one page of AttachDataDto items from the detail package as an ApiResponse payload. The
 * inner ImageListDto holds the list with a next flag and a nextStartKey string for paging. It has
 * the same layout as the answer image list response, but a different element type.
 */
package com.nhncorp.lineq.api.dto.viewer;

import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.detail.AttachDataDto;

import java.util.List;

public class ImageListResponseDto extends ApiResponse {

    private ImageListDto returnValue;

    public ImageListDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(ImageListDto returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * This is a non-static inner class, so an instance can only be constructed with an enclosing
     * ImageListResponseDto.
     */
    public class ImageListDto {
        private List<AttachDataDto> attachDataList;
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

        public List<AttachDataDto> getAttachDataList() {
            return attachDataList;
        }

        public void setAttachDataList(List<AttachDataDto> attachDataList) {
            this.attachDataList = attachDataList;
        }

    }
}
