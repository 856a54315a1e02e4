/*
 * Response wrapper whose returnValue is a NickNameChangableDto; it starts as an empty instance, so
 * the flag inside reads false by default.
 */
package com.nhncorp.lineq.api.dto.lineuser;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class NickNameChangeCheckDto extends ApiResponse {

    private NickNameChangableDto returnValue = new NickNameChangableDto();

    public NickNameChangableDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(NickNameChangableDto returnValue) {
        this.returnValue = returnValue;
    }

}
