package com.nhncorp.lineq.api.dto.map;

import com.nhncorp.lineq.api.dto.ApiResponse;

/**
 * Reverse geocoding reply; returnValue is the address text.
 */
public class AddressResponseDto extends ApiResponse {

    private String returnValue;

    public String getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(String returnValue) {
        this.returnValue = returnValue;
    }
}
