/*
 * Response wrapper that carries the event period flags and label as returnValue, alongside the
 * fields inherited from ApiResponse.
 */
package com.nhncorp.lineq.api.dto.event;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class EventPeriodDto extends ApiResponse {
	private EventPeriodContentsDto returnValue;

	public EventPeriodContentsDto getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(EventPeriodContentsDto returnValue) {
		this.returnValue = returnValue;
	}
}
