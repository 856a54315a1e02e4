/*
 * Response wrapper that carries the mission sticker event contents as returnValue, alongside the
 * fields inherited from ApiResponse.
 */
package com.nhncorp.lineq.api.dto.event;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class MissionStickerEventDto extends ApiResponse {
	private MissionStickerEventContentsDto returnValue;

	public MissionStickerEventContentsDto getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(MissionStickerEventContentsDto returnValue) {
		this.returnValue = returnValue;
	}

}
