/*
 * Adds a single boolean returnValue to ApiResponse; no default is set, so it reads false until
 * set.
 */
package com.nhncorp.lineq.api.dto.friendinvite;

import com.nhncorp.lineq.api.dto.ApiResponse;

/**
 * 친구추천 레이어 팝업 DTO
 */
public class FriendInvitePopupDto extends ApiResponse {

	private boolean returnValue;

	public boolean getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(boolean returnValue) {
		this.returnValue = returnValue;
	}
}
