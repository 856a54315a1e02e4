package com.nhncorp.lineq.api.dto.tag;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class TagRankingDto extends ApiResponse {

	/**
	 * Created eagerly, so getReturnValue is non-null unless null is set.
	 */
	private TagRankingContentsDto returnValue = new TagRankingContentsDto();

	/**
	 * @return the returnValue
	 */
	public TagRankingContentsDto getReturnValue() {
		return returnValue;
	}

	/**
	 * @param contents
	 *            the returnValue to set
	 */
	public void setReturnValue(TagRankingContentsDto contents) {
		returnValue = contents;
	}

}
