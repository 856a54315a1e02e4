/*
 * Response wrapper carrying a list of OfficialInfoDto as returnValue; unlike the other list
 * wrappers here it is not initialised, so the getter returns null until set.
 */
package com.nhncorp.lineq.api.dto.lineuser;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.List;

public class OfficialAcountDto extends ApiResponse {
    private List<OfficialInfoDto> returnValue;

    public List<OfficialInfoDto> getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(List<OfficialInfoDto> returnValue) {
        this.returnValue = returnValue;
    }
}
