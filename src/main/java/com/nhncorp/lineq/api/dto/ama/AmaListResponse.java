/*
 * ApiResponse whose returnValue is one AmaCardCollectionDto: a list of TimelineDto cards plus
 * counts, a next flag, start and end timeid values and follow state. The payload is null until
 * setReturnValue is called, and every setter stores its argument without checks.
 */
package com.nhncorp.lineq.api.dto.ama;

import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.home.TimelineDto;

import java.util.List;

public class AmaListResponse extends ApiResponse {
    private AmaCardCollectionDto returnValue;

    public AmaCardCollectionDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(AmaCardCollectionDto returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * Inner (non-static) class, so Java can only construct it with an enclosing AmaListResponse
     * instance; its int, long and boolean fields read 0 or false until set.
     */
    public class AmaCardCollectionDto {
        /**
         * totalCount, returnCount and next are independent stored values; nothing here keeps
         * returnCount within totalCount or derives next from them.
         */
        private int totalCount;
        private int returnCount;
        private boolean next;
        private long startTimeid;
        private long endTimeid;
        /**
         * Held by reference: the setter keeps the caller's list and the getter returns that same
         * list, so changes made on either side show up here. It is null until set.
         */
        private List<TimelineDto> amaCardList;
        private boolean followable;
        private boolean following;
        private int followerCount;

        public List<TimelineDto> getAmaCardList() {
            return amaCardList;
        }

        public void setAmaCardList(List<TimelineDto> amaCardList) {
            this.amaCardList = amaCardList;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getReturnCount() {
            return returnCount;
        }

        public void setReturnCount(int returnCount) {
            this.returnCount = returnCount;
        }

        public boolean isNext() {
            return next;
        }

        public void setNext(boolean next) {
            this.next = next;
        }

        public long getStartTimeid() {
            return startTimeid;
        }

        public void setStartTimeid(long startTimeid) {
            this.startTimeid = startTimeid;
        }

        public long getEndTimeid() {
            return endTimeid;
        }

        public void setEndTimeid(long endTimeid) {
            this.endTimeid = endTimeid;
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

        public int getFollowerCount() {
            return followerCount;
        }

        public void setFollowerCount(int followerCount) {
            this.followerCount = followerCount;
        }
    }
}
