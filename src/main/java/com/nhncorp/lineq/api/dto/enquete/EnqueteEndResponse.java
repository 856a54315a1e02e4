/*
 * Wraps an EnqueteEndDto as the returnValue of an ApiResponse, reached through getReturnValue and
 * null until set.
 */
package com.nhncorp.lineq.api.dto.enquete;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class EnqueteEndResponse extends ApiResponse {
    private EnqueteEndDto returnValue;

    public EnqueteEndDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(EnqueteEndDto returnValue) {
        this.returnValue = returnValue;
    }
}
