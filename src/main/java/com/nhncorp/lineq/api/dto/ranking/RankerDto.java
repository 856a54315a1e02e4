/*
 * Extends ApiResponse with a list of RankerContentsDto in returnValue. There is no constructor, so
 * the list is null until setReturnValue stores one.
 */
package com.nhncorp.lineq.api.dto.ranking;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.List;

public class RankerDto extends ApiResponse{

    private List<RankerContentsDto> returnValue;

    public List<RankerContentsDto> getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(List<RankerContentsDto> returnValue) {
        this.returnValue = returnValue;
    }
}
