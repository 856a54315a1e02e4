/*
 * ApiResponse carrying one TimelineCardDto as returnValue; it stays null until the setter is
 * called.
 */
package com.nhncorp.lineq.api.dto.common;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class TimelineCardResponseDto extends ApiResponse {

    private TimelineCardDto returnValue;

    public TimelineCardDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(TimelineCardDto returnValue) {
        this.returnValue = returnValue;
    }
}
