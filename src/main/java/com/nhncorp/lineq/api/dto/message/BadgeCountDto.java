/*
 * Holds one Integer returnValue alongside whatever ApiResponse supplies; as a boxed type it stays
 * null until set.
 */
package com.nhncorp.lineq.api.dto.message;

import com.nhncorp.lineq.api.dto.ApiResponse;

/**
 * badge count dto
 * @Class Name : BadgeCountDto
 */
public class BadgeCountDto extends ApiResponse {
    private Integer returnValue;

    public Integer getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(Integer returnValue) {
        this.returnValue = returnValue;
    }
}
