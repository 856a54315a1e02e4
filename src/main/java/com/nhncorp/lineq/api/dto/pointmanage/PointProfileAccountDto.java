/*
 * Wraps the point-management API result by extending ApiResponse with a single PointManageDto
 * returnValue, which stays null until it is set.
 */
package com.nhncorp.lineq.api.dto.pointmanage;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class PointProfileAccountDto extends ApiResponse {
    private PointManageDto returnValue;

    public PointManageDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(PointManageDto returnValue) {
        this.returnValue = returnValue;
    }
}
