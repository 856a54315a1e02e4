/*
 * Response carrier extending ApiResponse; returnValue starts as an empty QuestionDetailDto, so it
 * is non-null until set to null.
 */
package com.nhncorp.lineq.api.dto.detail;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class QuestionPopupDetailDto extends ApiResponse {
	
	private QuestionDetailDto returnValue = new QuestionDetailDto();

	public QuestionDetailDto getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(QuestionDetailDto returnValue) {
		this.returnValue = returnValue;
	}

}
