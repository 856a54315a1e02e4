/*
 * Extends ApiResponse with a single long returnValue that defaults to 0 until it is set.
 */
package com.nhncorp.lineq.api.dto.question;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class PointDto extends ApiResponse{
    private long returnValue;

    public long getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(long returnValue) {
        this.returnValue = returnValue;
    }
}
