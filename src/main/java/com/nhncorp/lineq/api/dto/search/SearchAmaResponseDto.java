/*
 * API response for an AMA search: it extends ApiResponse and adds a return value holding a total
 * and a list of SearchAmaItemDto.
 */
package com.nhncorp.lineq.api.dto.search;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.List;

public class SearchAmaResponseDto extends ApiResponse {
	private SearchAmaReturnValue returnValue;

	public SearchAmaReturnValue getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(SearchAmaReturnValue returnValue) {
		this.returnValue = returnValue;
	}

	/**
	 * This is a non-static inner class, so an instance needs an enclosing response, as in
	 * response.new SearchAmaReturnValue().
	 */
	public class SearchAmaReturnValue {
		/**
		 * Nothing ties total to searchItemList.size(); the two are set separately.
		 */
		private int total;
		private List<SearchAmaItemDto> searchItemList;

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public List<SearchAmaItemDto> getSearchItemList() {
			return searchItemList;
		}

		public void setSearchItemList(List<SearchAmaItemDto> searchItemList) {
			this.searchItemList = searchItemList;
		}
	}
}
