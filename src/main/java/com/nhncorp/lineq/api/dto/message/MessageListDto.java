/*
 * Wraps a list of date-grouped message entries as returnValue, next to the fields inherited from
 * ApiResponse; it is null until set.
 */
package com.nhncorp.lineq.api.dto.message;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.List;

public class MessageListDto extends ApiResponse {
    private List<MessageGroupingData> returnValue;

    public List<MessageGroupingData> getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(List<MessageGroupingData> returnValue) {
        this.returnValue = returnValue;
    }
}
