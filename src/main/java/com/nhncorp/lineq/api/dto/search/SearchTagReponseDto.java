/*
 * API response that adds a single SearchTagContentDto return value on top of ApiResponse.
 */
package com.nhncorp.lineq.api.dto.search;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class SearchTagReponseDto extends ApiResponse {
	private SearchTagContentDto returnValue;

	public SearchTagContentDto getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(SearchTagContentDto returnValue) {
		this.returnValue = returnValue;
	}
	
}
