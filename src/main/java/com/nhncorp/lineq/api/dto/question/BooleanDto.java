/*
 * Extends ApiResponse with a boolean returnValue that defaults to false; its getter uses the get
 * prefix rather than is.
 */
package com.nhncorp.lineq.api.dto.question;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class BooleanDto extends ApiResponse{
    private boolean returnValue;

    public boolean getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(boolean returnValue) {
        this.returnValue = returnValue;
    }
}
