/*
 * Holds the mission sticker event state: whether the event condition is met, whether the reward
 * was received, and the scheme URL for registering the sticker; the flags are stored
 * independently.
 */
package com.nhncorp.lineq.api.dto.event;

public class MissionStickerEventContentsDto {
	
	/**
	 * 이벤트 조건 만족 여부
	 */
	private boolean eventSuccess;
	
	/**
	 * 수령 여부
	 */
	private boolean received;

	/**
	 * 이모티콘(또는 스티커) 등록에 필요한 Scheme Url
	 */
	private String schemeUrl;

	public boolean isEventSuccess() {
		return eventSuccess;
	}

	public void setEventSuccess(boolean eventSuccess) {
		this.eventSuccess = eventSuccess;
	}

	public String getSchemeUrl() {
		return schemeUrl;
	}

	public void setSchemeUrl(String schemeUrl) {
		this.schemeUrl = schemeUrl;
	}

	public boolean isReceived() {
		return received;
	}

	public void setReceived(boolean received) {
		this.received = received;
	}

}
