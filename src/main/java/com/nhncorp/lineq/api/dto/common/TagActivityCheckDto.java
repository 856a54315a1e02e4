/*
 * ApiResponse for a tag activity check; its TagActivityCheckContentsDto returnValue is null until
 * setReturnValue is called.
 */
package com.nhncorp.lineq.api.dto.common;

import com.nhncorp.lineq.api.dto.ApiResponse;

/**
 * 태그 활동 확인 API 의 응답 타입
 */
public class TagActivityCheckDto extends ApiResponse {
    private TagActivityCheckContentsDto returnValue;

    public TagActivityCheckContentsDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(TagActivityCheckContentsDto returnValue) {
        this.returnValue = returnValue;
    }
}
