/*
 * Plain holder for the daily-visit event notice: a participant count and a message, read and
 * written through getters and setters.
 */
package com.nhncorp.lineq.api.dto.event;

public class DailyVisitEventContentsDto {
	/**
	 * 이벤트 공지사항 참여자 수
	 */
	private int joinCount;
	/**
	 * 이벤트 공지사항 메세지
	 */
	private String message;

	public int getJoinCount() {
		return joinCount;
	}

	public void setJoinCount(int joinCount) {
		this.joinCount = joinCount;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
