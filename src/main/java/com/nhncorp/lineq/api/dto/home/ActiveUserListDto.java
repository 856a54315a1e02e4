/*
 * Response wrapper that holds an ActiveUser as returnValue; the value is assigned through
 * setContents, not setReturnValue.
 */
package com.nhncorp.lineq.api.dto.home;

import com.nhncorp.lineq.api.dto.ApiResponse;

/**
 * 전문가 목록 조회 DTO.
 */
public class ActiveUserListDto extends ApiResponse {

	private ActiveUser returnValue;

	public ActiveUser getReturnValue() {
		return returnValue;
	}

	public void setContents(ActiveUser returnValue) {
		this.returnValue = returnValue;
	}
}
