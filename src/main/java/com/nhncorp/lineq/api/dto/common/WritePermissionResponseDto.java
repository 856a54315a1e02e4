/*
 * ApiResponse whose returnValue is a WritePermissionDto, stored by reference and null until
 * setReturnValue is called.
 */
package com.nhncorp.lineq.api.dto.common;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class WritePermissionResponseDto extends ApiResponse {
    private WritePermissionDto returnValue;

    public WritePermissionDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(WritePermissionDto returnValue) {
        this.returnValue = returnValue;
    }
}
