/*
 * Wraps a MyPageTagSearchContentsDto around ApiResponse. The payload starts as an empty instance,
 * so getReturnValue is non-null unless null is set or sent.
 */
package com.nhncorp.lineq.api.dto.mypage;

import com.nhncorp.lineq.api.dto.ApiResponse;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class MyPageTagSearchDto extends ApiResponse {

	MyPageTagSearchContentsDto returnValue = new MyPageTagSearchContentsDto();

	public MyPageTagSearchContentsDto getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(MyPageTagSearchContentsDto contents) {
		this.returnValue = contents;
	}
}
