/*
 * Response wrapper carrying two MemberSignUpContentsDto objects, contents and returnValue, plus a
 * SignUpProfileDto; all three start as empty instances so getters return non-null until a setter
 * replaces them. The two contents fields are separate objects, so data written into one is not
 * visible through the other.
 */
package com.nhncorp.lineq.api.dto.lineuser;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class MemberSignUpDto extends ApiResponse {

    private MemberSignUpContentsDto contents = new MemberSignUpContentsDto();
    private SignUpProfileDto profile = new SignUpProfileDto();
    private MemberSignUpContentsDto returnValue = new MemberSignUpContentsDto();

    public MemberSignUpContentsDto getContents() {
        return contents;
    }

    public void setContents(MemberSignUpContentsDto contents) {
        this.contents = contents;
    }

    public SignUpProfileDto getProfile() {
        return profile;
    }

    public void setProfile(SignUpProfileDto profile) {
        this.profile = profile;
    }

    public MemberSignUpContentsDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(MemberSignUpContentsDto returnValue) {
        this.returnValue = returnValue;
    }
}
