/*
 * Response wrapper whose only added field is a boolean returnValue for the daily-visit event join
 * result.
 */
package com.nhncorp.lineq.api.dto.event;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class DailyVisitEventJoinDto extends ApiResponse {
	private boolean returnValue;

	public boolean getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(boolean returnValue) {
		this.returnValue = returnValue;
	}

}
