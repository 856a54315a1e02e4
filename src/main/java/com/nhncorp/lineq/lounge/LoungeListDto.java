/*
 * Holds a snapshot of the list screen's view state: two timestamps, the rows and the first visible
 * position. LoungeFragment fills the rows and the position when it is hidden. The setter stores
 * the list reference it is given, so later changes to that list show up here.
 */
package com.nhncorp.lineq.lounge;

import com.nhncorp.lineq.api.dto.lounge.LoungeContentDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 화면에서 View의 변경과 관련된 데이터를 가진다.
 */
public class LoungeListDto {
	private long preTimeStamp;
	private long nextTimeStamp;
	/**
	 * Starts as an empty list, so the getter does not return null before a setter is called.
	 */
	private List<LoungeContentDto> loungeContentList = new ArrayList<LoungeContentDto>();
	private int firstVisiblePosition;

	public long getPreTimeStamp() {
		return preTimeStamp;
	}

	public void setPreTimeStamp(long preTimeStamp) {
		this.preTimeStamp = preTimeStamp;
	}

	public long getNextTimeStamp() {
		return nextTimeStamp;
	}

	public void setNextTimeStamp(long nextTimeStamp) {
		this.nextTimeStamp = nextTimeStamp;
	}

	public List<LoungeContentDto> getLoungeContentList() {
		return loungeContentList;
	}

	public void setLoungeContentList(List<LoungeContentDto> loungeContentList) {
		this.loungeContentList = loungeContentList;
	}

	public int getFirstVisiblePosition() {
		return firstVisiblePosition;
	}

	public void setFirstVisiblePosition(int firstVisiblePosition) {
		this.firstVisiblePosition = firstVisiblePosition;
	}

}
