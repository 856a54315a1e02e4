/*
 * Response carrier extending ApiResponse whose returnValue starts as an empty DetailContentsDto,
 * so it reads non-null until setReturnValue is passed null.
 */
package com.nhncorp.lineq.api.dto.detail;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class DetailDto extends ApiResponse {
	
	private DetailContentsDto returnValue = new DetailContentsDto();
	
	public DetailContentsDto getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(DetailContentsDto qna) {
		this.returnValue = qna;
	}

}
