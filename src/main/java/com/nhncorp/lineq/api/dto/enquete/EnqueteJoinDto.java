/*
 * Wraps a single EnqueteDto as the returnValue of an ApiResponse. Callers read the enquete through
 * getReturnValue.
 */
package com.nhncorp.lineq.api.dto.enquete;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class EnqueteJoinDto extends ApiResponse {

    private EnqueteDto returnValue;

    public EnqueteDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(EnqueteDto returnValue) {
        this.returnValue = returnValue;
    }

}
