/*
 * Response carrying a single boolean returnValue on top of ApiResponse; it reads false until set.
 */
package com.nhncorp.lineq.api.dto;

public class BooleanResponseDto extends ApiResponse {
    private boolean returnValue;

    public boolean getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(boolean returnValue) {
        this.returnValue = returnValue;
    }
}
