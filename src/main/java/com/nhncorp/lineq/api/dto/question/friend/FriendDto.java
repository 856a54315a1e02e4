/*
 * Extends ApiResponse with one LineResponseDto in returnValue, which stays null until
 * setReturnValue is called.
 */
package com.nhncorp.lineq.api.dto.question.friend;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class FriendDto extends ApiResponse{
    
    private LineResponseDto returnValue;

    public LineResponseDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(LineResponseDto returnValue) {
        this.returnValue = returnValue;
    }

}
