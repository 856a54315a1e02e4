/*
 * API response that adds a single SettingInfoDto return value on top of ApiResponse.
 */
package com.nhncorp.lineq.api.dto.setting;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class SettingResponseDto extends ApiResponse {
	private SettingInfoDto returnValue;

	public SettingInfoDto getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(SettingInfoDto returnValue) {
		this.returnValue = returnValue;
	}
}
