/*
 * API response for a note search: it extends ApiResponse and adds a return value with a total and
 * a list of SearchNoteItemDto.
 */
package com.nhncorp.lineq.api.dto.search;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.List;

public class SearchNoteResponseDto extends ApiResponse {
	private SearchNoteReturnValue returnValue;

	public SearchNoteReturnValue getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(SearchNoteReturnValue returnValue) {
		this.returnValue = returnValue;
	}

	/**
	 * This is a non-static inner class, so it can only be built through an enclosing instance, as
	 * in response.new SearchNoteReturnValue().
	 */
	public class SearchNoteReturnValue {
		/**
		 * total is stored apart from searchItemList, and nothing keeps the two in step.
		 */
		private int total;
		private List<SearchNoteItemDto> searchItemList;

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public List<SearchNoteItemDto> getSearchItemList() {
			return searchItemList;
		}

		public void setSearchItemList(List<SearchNoteItemDto> searchItemList) {
			this.searchItemList = searchItemList;
		}
	}
}
