/*
 * Response wrapper with one boolean returnValue for the home new-post result, read through
 * isReturnValue.
 */
package com.nhncorp.lineq.api.dto.home;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class HomeNewPostReturnValueDto extends ApiResponse {
	private boolean returnValue;

	public boolean isReturnValue() {
		return returnValue;
	}

	public void setReturnValue(boolean returnValue) {
		this.returnValue = returnValue;
	}

}
