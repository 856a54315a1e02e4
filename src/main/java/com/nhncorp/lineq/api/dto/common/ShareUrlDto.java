/*
 * ApiResponse whose returnValue is a ShareUrlContentsDto, built eagerly so the getter returns
 * non-null unless the setter is given null.
 */
package com.nhncorp.lineq.api.dto.common;

import com.nhncorp.lineq.api.dto.ApiResponse;

/**
 * 공유할 URL에 대한 데이터를 가진 dto.
 *
 */
public class ShareUrlDto extends ApiResponse {
    private ShareUrlContentsDto returnValue = new ShareUrlContentsDto();

    public ShareUrlContentsDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(ShareUrlContentsDto contents) {
        this.returnValue = contents;
    }
}
