/*
 * Holds one page of follow results: follower and following counts, the users on the page, and
 * paging state through hasNext, next and nextStartKey. With no annotations, every field binds by
 * its own name, so followerCount and followingCnt map to keys in different naming styles.
 */
package com.nhncorp.lineq.api.dto.mypage;

import java.util.List;

/**
 * applicationname MyPageFollowUserContentDto.java
 * @Class Name : MyPageFollowUserContentDto
 */
public class MyPageFollowUserContentDto {
    private int followerCount;

    private int followingCnt;

    /**
     * hasNext and next are separate fields with separate accessors. Setting one leaves the other
     * unchanged, so callers must read the one their source fills.
     */
    private boolean hasNext;

    private List<MyPageFollowSimpleUserDto> list;

    private boolean next;

    private long nextStartKey;

    public List<MyPageFollowSimpleUserDto> getList() {
        return list;
    }

    public void setList(List<MyPageFollowSimpleUserDto> list) {
        this.list = list;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getFollowingCnt() {
        return followingCnt;
    }

    public void setFollowingCnt(int followingCnt) {
        this.followingCnt = followingCnt;
    }

    public long getNextStartKey() {
        return nextStartKey;
    }

    public void setNextStartKey(long nextStartKey) {
        this.nextStartKey = nextStartKey;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }
}
