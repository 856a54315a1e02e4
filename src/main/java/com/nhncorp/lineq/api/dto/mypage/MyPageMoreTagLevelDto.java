/*
 * Wraps a list of MyPageTagLevelListDto entries as returnValue beside the ApiResponse fields. The
 * list is null until set, and unknown XML elements are skipped.
 */
package com.nhncorp.lineq.api.dto.mypage;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.List;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class MyPageMoreTagLevelDto extends ApiResponse {

    private List<MyPageTagLevelListDto> returnValue;

    public List<MyPageTagLevelListDto> getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(List<MyPageTagLevelListDto> returnValue) {
        this.returnValue = returnValue;
    }
}
