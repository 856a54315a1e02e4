/*
 * Response wrapper whose returnValue is a LineProfileContentsDto, so profile, member flag and
 * nickname sit one level below; it starts as an empty instance.
 */
package com.nhncorp.lineq.api.dto.lineuser;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class MemberCheckDto extends ApiResponse {

    private LineProfileContentsDto returnValue = new LineProfileContentsDto();

    public LineProfileContentsDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(LineProfileContentsDto contents) {
        this.returnValue = contents;
    }
}
