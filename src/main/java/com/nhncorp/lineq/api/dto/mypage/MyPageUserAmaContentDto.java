/*
 * Holds one page of AMA cards as TimelineDto items, along with a total count, a next flag, and
 * start and end time ids. Values are stored as given, and nothing here checks that the list size,
 * totalCount and next agree.
 */
package com.nhncorp.lineq.api.dto.mypage;

import com.nhncorp.lineq.api.dto.home.TimelineDto;

import java.util.ArrayList;

public class MyPageUserAmaContentDto {
	private int totalCount;
	private boolean next;
	private long startTimeid;
	private long endTimeid;
	private ArrayList<TimelineDto> amaCardList;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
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

	/**
	 * Returns the stored ArrayList itself, or null if none was set.
	 */
	public ArrayList<TimelineDto> getAmaCardList() {
		return amaCardList;
	}

	public void setAmaCardList(ArrayList<TimelineDto> amaCardList) {
		this.amaCardList = amaCardList;
	}
}
