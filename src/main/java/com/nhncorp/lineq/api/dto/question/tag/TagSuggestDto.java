/*
 * Extends ApiResponse with a list of TagContentDto in returnValue. The constructor starts it as an
 * empty ArrayList, so a newly built instance with no suggestions returns an empty list rather than
 * null.
 */
package com.nhncorp.lineq.api.dto.question.tag;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class TagSuggestDto extends ApiResponse{
    
    private List<TagContentDto> returnValue;
    
    public TagSuggestDto(){
        this.returnValue = new ArrayList<TagContentDto>();
    }
    
    public List<TagContentDto> getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(List<TagContentDto> returnValue) {
        this.returnValue = returnValue;
    }

}
