/*
 * Response wrapper that holds a status-board timeline value as returnValue; the value is assigned
 * through setContents, not setReturnValue.
 */
package com.nhncorp.lineq.api.dto.home;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class StatusBoardTimeLineDto extends ApiResponse {

	private StatusBoardTimeLineReturnValueDto returnValue;

	public StatusBoardTimeLineReturnValueDto getReturnValue() {
		return returnValue;
	}

	public void setContents(StatusBoardTimeLineReturnValueDto returnValue) {
		this.returnValue = returnValue;
	}
}
