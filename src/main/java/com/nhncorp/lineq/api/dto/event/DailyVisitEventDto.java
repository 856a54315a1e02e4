/*
 * Response wrapper that adds the daily-visit event contents, held as returnValue, to the fields
 * inherited from ApiResponse.
 */
package com.nhncorp.lineq.api.dto.event;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class DailyVisitEventDto extends ApiResponse {
	private DailyVisitEventContentsDto returnValue;

	public DailyVisitEventContentsDto getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(DailyVisitEventContentsDto returnValue) {
		this.returnValue = returnValue;
	}
}
