/*
 * ApiResponse whose returnValue is a single TimelineDto card, described by the class comment as an
 * AMA card; null until set.
 */
package com.nhncorp.lineq.api.dto.ama;

import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.home.TimelineDto;

/**
 * 하나의 AMA 카드를 응답하는 타입
 */
public class AmaResponse extends ApiResponse {
    private TimelineDto returnValue;

    public TimelineDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(TimelineDto returnValue) {
        this.returnValue = returnValue;
    }
}
