package com.nhncorp.lineq.api.dto.home;

import com.nhncorp.lineq.api.dto.common.ProfileDto;

import java.util.List;

/**
 * 전문가 목록 유저 리스트 내역 DTO.
 */
public class ActiveUser {

	/**
	 * 답변 100% 전문가 수
	 */
	private int activeUserCnt;
	/**
	 * 대시보드 전문가 총 인원수
	 */
	private int totalUserCnt;
	/**
	 * 답변을 100% 해주신 전문가 정보
	 */
	private List<ProfileDto> activeUserList;
	
	public int getActiveUserCnt() {
		return activeUserCnt;
	}

	public void setActiveUserCnt(int activeUserCnt) {
		this.activeUserCnt = activeUserCnt;
	}

	public int getTotalUserCnt() {
		return totalUserCnt;
	}

	public void setTotalUserCnt(int totalUserCnt) {
		this.totalUserCnt = totalUserCnt;
	}

	/**
	 * This is null until set. activeUserCnt and totalUserCnt are separate fields and are not
	 * computed from this list's size.
	 */
	public List<ProfileDto> getActiveUserList() {
		return activeUserList;
	}

	public void setActiveUserList(List<ProfileDto> activeUserList) {
		this.activeUserList = activeUserList;
	}
	
}
