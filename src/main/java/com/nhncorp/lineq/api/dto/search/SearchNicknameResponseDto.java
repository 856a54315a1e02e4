/*
 * API response for a nickname search: it extends ApiResponse and adds a return value holding a
 * total and a list of ProfileDto.
 */
package com.nhncorp.lineq.api.dto.search;

import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.common.ProfileDto;

import java.util.List;

public class SearchNicknameResponseDto extends ApiResponse {
	private SearchNicknameReturnValue returnValue;

	public SearchNicknameReturnValue getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(SearchNicknameReturnValue returnValue) {
		this.returnValue = returnValue;
	}

	/**
	 * This is a non-static inner class, so creating one needs an enclosing
	 * SearchNicknameResponseDto, as in response.new SearchNicknameReturnValue().
	 */
	public class SearchNicknameReturnValue {
		/**
		 * total is set independently of nicknameList and is not checked against its size.
		 */
		private int total;
		private List<ProfileDto> nicknameList;

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public List<ProfileDto> getNicknameList() {
			return nicknameList;
		}

		public void setNicknameList(List<ProfileDto> nicknameList) {
			this.nicknameList = nicknameList;
		}
	}
}
