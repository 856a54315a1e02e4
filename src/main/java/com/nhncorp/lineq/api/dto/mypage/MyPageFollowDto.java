package com.nhncorp.lineq.api.dto.mypage;

import com.nhncorp.lineq.api.dto.ApiResponse;

/**
 * Result of a follow or unfollow; returnValue is the new follower count.
 */
public class MyPageFollowDto extends ApiResponse {

    private int returnValue;

    public int getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(int returnValue) {
        this.returnValue = returnValue;
    }
}
