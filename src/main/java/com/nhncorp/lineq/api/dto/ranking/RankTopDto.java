/*
 * Extends ApiResponse with one RankTopContentsDto. The setter is named setContents, but the field
 * and getter are named returnValue, which is the name Gson binds by default.
 */
package com.nhncorp.lineq.api.dto.ranking;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class RankTopDto extends ApiResponse {

    private RankTopContentsDto returnValue;
    
    public RankTopContentsDto getReturnValue() {
        return this.returnValue;
    }
    public void setContents(RankTopContentsDto returnValue) {
        this.returnValue = returnValue;
    }
    
}
