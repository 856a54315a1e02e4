/*
 * API response whose return value is a single SearchContentDto, added on top of ApiResponse.
 */
package com.nhncorp.lineq.api.dto.search;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class SearchReturnValueDto extends ApiResponse {
	private SearchContentDto returnValue;

	public SearchContentDto getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(SearchContentDto returnValue) {
		this.returnValue = returnValue;
	}


}
