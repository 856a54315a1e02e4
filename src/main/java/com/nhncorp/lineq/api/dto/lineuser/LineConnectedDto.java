/*
 * Response wrapper whose boolean returnValue starts as false and stays false until setReturnValue
 * is called, so an untouched instance reports false.
 */
package com.nhncorp.lineq.api.dto.lineuser;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class LineConnectedDto extends ApiResponse {

    private boolean returnValue = false;

    public boolean getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(boolean returnValue) {
        this.returnValue = returnValue;
    }
}
