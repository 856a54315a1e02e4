/*
 * ApiResponse wrapping a ContentsCheckContentDto, created eagerly so getReturnValue is non-null
 * unless null is set.
 */
package com.nhncorp.lineq.api.dto.common;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class ContentsCheckDto extends ApiResponse {
    private ContentsCheckContentDto returnValue = new ContentsCheckContentDto();

    public ContentsCheckContentDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(ContentsCheckContentDto returnValue) {
        this.returnValue = returnValue;
    }
}
