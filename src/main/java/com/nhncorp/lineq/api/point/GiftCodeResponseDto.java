/*
 * Carries a paged gift-code listing: the inherited ApiResponse fields plus a returnValue holding
 * one page of GiftListDto entries, whether another page follows, and the key at which the next
 * page starts.
 */
package com.nhncorp.lineq.api.point;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.List;

public class GiftCodeResponseDto extends ApiResponse {

	private GiftCodeDto returnValue;

	public GiftCodeDto getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(GiftCodeDto returnValue) {
		this.returnValue = returnValue;
	}

	/**
	 * Non-static inner class, so every instance is bound to an enclosing GiftCodeResponseDto.
	 */
	public class GiftCodeDto {
		private boolean hasNext;
		private long nextStartKey;
		private List<GiftListDto> list;

		public boolean hasNext() {
			return hasNext;
		}

		public void setHasNext(boolean hasNext) {
			this.hasNext = hasNext;
		}

		public long getNextStartKey() {
			return nextStartKey;
		}

		public void setNextStartKey(long nextStartKey) {
			this.nextStartKey = nextStartKey;
		}

		public List<GiftListDto> getList() {
			return list;
		}

		public void setList(List<GiftListDto> list) {
			this.list = list;
		}

	}

}
