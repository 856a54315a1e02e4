/*
 * Binds the profile settings response: ApiResponse plus a ProfileSettingsContentDto that starts as
 * an empty instance, so the getter is non-null unless null is set or sent.
 */
package com.nhncorp.lineq.api.dto.mypage;

import com.google.gson.annotations.SerializedName;
import com.nhncorp.lineq.api.dto.ApiResponse;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class ProfileSettingsDto extends ApiResponse {
	
	@SerializedName("returnValue")
	private ProfileSettingsContentDto returnValue = new ProfileSettingsContentDto();

	public ProfileSettingsContentDto getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(ProfileSettingsContentDto returnValue) {
		this.returnValue = returnValue;
	}
}
