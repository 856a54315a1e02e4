package com.nhncorp.lineq.api.dto.common;

import com.nhncorp.lineq.api.dto.ApiResponse;

/**
 * Result of cancelling a subscription; returnValue is the new subscriber count.
 */
public class SubscribeStateCancelResponse extends ApiResponse {

    private int returnValue;

    public int getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(int returnValue) {
        this.returnValue = returnValue;
    }
}
