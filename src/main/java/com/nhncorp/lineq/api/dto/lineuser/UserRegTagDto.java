/*
 * Response wrapper whose returnValue is a list of RecommandTagDto, initialised empty so callers
 * can iterate it without a null check unless the setter is given null.
 */
package com.nhncorp.lineq.api.dto.lineuser;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class UserRegTagDto extends ApiResponse {

    private List<RecommandTagDto> returnValue = new ArrayList<RecommandTagDto>();

    public List<RecommandTagDto> getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(List<RecommandTagDto> returnValue) {
        this.returnValue = returnValue;
    }
}
