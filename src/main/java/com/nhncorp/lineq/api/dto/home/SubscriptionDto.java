package com.nhncorp.lineq.api.dto.home;

import com.nhncorp.lineq.api.dto.ApiResponse;

/**
 * Result of a subscribe request; returnValue is the new subscriber count.
 */
public class SubscriptionDto extends ApiResponse {

    private int returnValue;

    public int getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(int returnValue) {
        this.returnValue = returnValue;
    }
}
