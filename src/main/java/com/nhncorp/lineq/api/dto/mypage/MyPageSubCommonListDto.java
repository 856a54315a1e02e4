/*
 * Pairs the ApiResponse base with a MyPageUserCommonContentDto payload; returnValue stays null
 * until Gson or a caller sets it.
 */
package com.nhncorp.lineq.api.dto.mypage;

import com.nhncorp.lineq.api.dto.ApiResponse;

/**
 * 내 질문 답변, 어마 List
 */
public class MyPageSubCommonListDto extends ApiResponse {	
	private MyPageUserCommonContentDto returnValue;

	public MyPageUserCommonContentDto getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(MyPageUserCommonContentDto returnValue) {
		this.returnValue = returnValue;
	}
}
