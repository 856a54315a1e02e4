package com.nhncorp.lineq.api.dto;

/**
 * How many times the user has reported; returnValue is the count.
 */
public class ReportCountDto extends ApiResponse {

    private int returnValue;

    public int getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(int returnValue) {
        this.returnValue = returnValue;
    }
}
