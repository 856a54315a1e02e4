/*
 * Binds the short profile response: ApiResponse plus a SimpleProfileContentDto that starts as an
 * empty instance, so the getter returns non-null unless null is set or sent.
 */
package com.nhncorp.lineq.api.dto.mypage;

import com.google.gson.annotations.SerializedName;
import com.nhncorp.lineq.api.dto.ApiResponse;

import org.simpleframework.xml.Root;

/**
 * 유저 프로필 간단히 보기.
 */
@Root(strict = false)
public class SimpleProfileDto extends ApiResponse {
	@SerializedName("returnValue")
	private SimpleProfileContentDto returnValue = new SimpleProfileContentDto();

	public SimpleProfileContentDto getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(SimpleProfileContentDto contents) {
		this.returnValue = contents;
	}
}
