/*
 * Binds the user profile response: ApiResponse plus a MyPageProfileContentDto read from the
 * returnValue key, which is null until parsed or set.
 */
package com.nhncorp.lineq.api.dto.mypage;

import com.google.gson.annotations.SerializedName;
import com.nhncorp.lineq.api.dto.ApiResponse;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class MyPageUserProfileDto extends ApiResponse {
	
	@SerializedName("returnValue")
	private MyPageProfileContentDto returnValue;

	public MyPageProfileContentDto getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(MyPageProfileContentDto returnValue) {
		this.returnValue = returnValue;
	}
}
