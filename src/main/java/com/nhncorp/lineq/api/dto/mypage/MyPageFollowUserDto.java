/*
 * Wraps one MyPageFollowUserContentDto as returnValue next to the fields inherited from
 * ApiResponse; returnValue is null until set or deserialized.
 */
package com.nhncorp.lineq.api.dto.mypage;

import com.nhncorp.lineq.api.dto.ApiResponse;

import org.simpleframework.xml.Root;

/**
 * applicationname MyPageFollowUserDto.java
 * @Class Name : MyPageFollowUserDto
 */
@Root(strict = false)
public class MyPageFollowUserDto extends ApiResponse {
    private MyPageFollowUserContentDto returnValue;

    public MyPageFollowUserContentDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(MyPageFollowUserContentDto returnValue) {
        this.returnValue = returnValue;
    }
}
