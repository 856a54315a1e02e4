/*
 * Response carrier extending ApiResponse with a QuestionAnswerGoodUserDto as returnValue, which,
 * unlike the other carriers here, starts null.
 */
package com.nhncorp.lineq.api.dto.detail;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class AnswerGoodUserListDto extends ApiResponse {
	
	private QuestionAnswerGoodUserDto returnValue;
	
	public QuestionAnswerGoodUserDto getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(QuestionAnswerGoodUserDto returnValue) {
		this.returnValue = returnValue;
	}

}
