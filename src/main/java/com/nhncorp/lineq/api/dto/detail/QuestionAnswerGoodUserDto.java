/*
 * One page of the users who marked an answer good. list holds their profiles, nextStartKey the
 * long key of the next page and totalCount a count kept apart from the size of list.
 */
package com.nhncorp.lineq.api.dto.detail;

import com.nhncorp.lineq.api.dto.common.ProfileDto;

import java.util.ArrayList;

/**
 * Users who marked an answer as good, one page at a time.
 */
public class QuestionAnswerGoodUserDto {

    /**
     * Declared as ArrayList rather than List, so setList takes only that concrete type.
     */
    private ArrayList<ProfileDto> list;
    private long nextStartKey;
    private int totalCount;

    public ArrayList<ProfileDto> getList() {
        return list;
    }

    public void setList(ArrayList<ProfileDto> list) {
        this.list = list;
    }

    public long getNextStartKey() {
        return nextStartKey;
    }

    public void setNextStartKey(long nextStartKey) {
        this.nextStartKey = nextStartKey;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
