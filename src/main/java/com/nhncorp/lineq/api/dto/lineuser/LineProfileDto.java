/*
 * Response wrapper carrying one LineProfileResponseDto as returnValue, pre-filled with an empty
 * instance so the getter yields non-null until the setter replaces it.
 */
package com.nhncorp.lineq.api.dto.lineuser;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class LineProfileDto extends ApiResponse{

    private LineProfileResponseDto returnValue = new LineProfileResponseDto();

    public LineProfileResponseDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(LineProfileResponseDto returnValue) {
        this.returnValue = returnValue;
    }
}
