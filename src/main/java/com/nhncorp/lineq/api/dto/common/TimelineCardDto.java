/*
 * One page of timeline cards. list holds the cards, next tells whether another page exists and
 * nextStartKey is the long key for asking for it. totalCount is kept apart from the size of list.
 */
package com.nhncorp.lineq.api.dto.common;

import com.nhncorp.lineq.api.dto.home.TimelineDto;

import java.util.List;

/**
 * One page of timeline cards with the key of the next page.
 */
public class TimelineCardDto {

    private List<TimelineDto> list;
    private boolean next;
    /**
     * Stays 0 until set, so check next before requesting another page with this key.
     */
    private long nextStartKey;
    private int totalCount;

    public List<TimelineDto> getList() {
        return list;
    }

    public void setList(List<TimelineDto> list) {
        this.list = list;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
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
