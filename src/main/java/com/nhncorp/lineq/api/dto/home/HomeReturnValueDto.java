/*
 * Response wrapper that carries a HomeTimelineDto as returnValue, alongside the fields inherited
 * from ApiResponse.
 */
package com.nhncorp.lineq.api.dto.home;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class HomeReturnValueDto extends ApiResponse {
	private HomeTimelineDto returnValue;

	public HomeTimelineDto getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(HomeTimelineDto returnValue) {
		this.returnValue = returnValue;
	}

}
