/*
 * ApiResponse carrying a subscription result: a subscription count plus followable and following
 * flags, null until setReturnValue is called.
 */
package com.nhncorp.lineq.api.dto.common;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class SubscribeStateResponse extends ApiResponse {
    private SubscribeResultDto returnValue;

    public SubscribeResultDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(SubscribeResultDto returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * Inner (non-static) class, so Java needs an enclosing SubscribeStateResponse to create one;
     * its fields default to 0 and false and are set independently, with no check between the count
     * and the flags.
     */
    public class SubscribeResultDto {
        private int subscriptionCnt;
        private boolean followable;
        private boolean following;

        public int getSubscriptionCnt() {
            return subscriptionCnt;
        }

        public void setSubscriptionCnt(int subscriptionCnt) {
            this.subscriptionCnt = subscriptionCnt;
        }

        public boolean isFollowable() {
            return followable;
        }

        public void setFollowable(boolean followable) {
            this.followable = followable;
        }

        public boolean isFollowing() {
            return following;
        }

        public void setFollowing(boolean following) {
            this.following = following;
        }
    }
}
