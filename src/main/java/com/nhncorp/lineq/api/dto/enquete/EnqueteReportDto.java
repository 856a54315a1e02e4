/*
 * Extends ApiResponse with a boolean returnValue, which stays false until a setter or deserializer
 * sets it.
 */
package com.nhncorp.lineq.api.dto.enquete;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class EnqueteReportDto extends ApiResponse {

    private boolean returnValue;

    public boolean isReturnValue() {
        return returnValue;
    }

    public void setReturnValue(boolean returnValue) {
        this.returnValue = returnValue;
    }
}
