/*
 * Holds the state of the home timeline list: the loaded TimelineDto posts, the first visible
 * position and two timestamps. All of these are plain fields with getters and setters and no
 * checks.
 */
package com.nhncorp.lineq.home;

import com.nhncorp.lineq.api.dto.home.TimelineDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 홈 리스트를 관리 하는 DTO 
 */
public class HomeListDto {
	private List<TimelineDto> postContentList;
	private int firstVisiblePosition;
	private long preTimeStamp;
	private long nextTimeStamp;
	
	/**
	 * The list starts as an empty ArrayList, so getPostContentList returns null only after
	 * setPostContentList(null). The setter keeps the caller's list itself, so later changes to
	 * that list show here.
	 */
	public HomeListDto() {
		postContentList = new ArrayList<TimelineDto>();
	}
	
	public List<TimelineDto> getPostContentList() {
		return postContentList;
	}
	
	public void setPostContentList(List<TimelineDto> postContentList) {
		this.postContentList = postContentList;
	}
	
	public int getFirstVisiblePosition() {
		return firstVisiblePosition;
	}
	
	public void setFirstVisiblePosition(int firstVisiblePosition) {
		this.firstVisiblePosition = firstVisiblePosition;
	}
	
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
}
