/*
 * Holds the home timeline data: the list of entries, a count, start and end time ids, and a
 * profile picture URL. Every field is set independently, and nothing here derives one field from
 * another.
 */
package com.nhncorp.lineq.api.dto.home;

import java.util.List;

public class HomeTimelineDto {
	/**
	 * Stored separately from the list, so it can differ from timelineList.size(); nothing here
	 * keeps the two in step.
	 */
	private long timelineCnt;
	/**
	 * 타임라인에 노출되기 위해 service 에서 전달된 조건의 timelineList
	 */
	private List<TimelineDto> timelineList;
	
	/**
	 * Both time ids are stored as given, and nothing here checks that start comes before end.
	 */
	private long startTimeid;
	private long endTimeid;
	
	/**
	 * 기타 프로필 사진 URL. 
	 */
	private String profileUrl;

	public long getTimelineCnt() {
		return timelineCnt;
	}

	public void setTimelineCnt(long timelineCnt) {
		this.timelineCnt = timelineCnt;
	}

	public List<TimelineDto> getTimelineList() {
		return timelineList;
	}

	public void setTimelineList(List<TimelineDto> timelineList) {
		this.timelineList = timelineList;
	}

	public String getProfileUrl() {
		return profileUrl;
	}

	public void setProfileUrl(String profileUrl) {
		this.profileUrl = profileUrl;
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

}
