/*
 * Response wrapper with one primitive boolean result; left unset it reads false, which the field's
 * own comment maps to a duplicate nickname.
 */
package com.nhncorp.lineq.api.dto.lineuser;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class MemberCheckNickNameDto extends ApiResponse {

    private boolean returnValue;      // true : 닉네임사용가능, false : 닉네임 중복

    public boolean getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(boolean returnValue) {
        this.returnValue = returnValue;
    }
}
