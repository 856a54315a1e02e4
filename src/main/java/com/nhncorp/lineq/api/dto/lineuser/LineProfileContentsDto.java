/*
 * Extends ApiResponse with a nested LineProfileResponseDto plus an existing-member flag and a
 * nickname, each read and written through its own accessor with no checks.
 */
package com.nhncorp.lineq.api.dto.lineuser;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class LineProfileContentsDto extends ApiResponse{

    /**
     * Starts as an empty instance, so the getter returns a non-null object unless the setter is
     * given null; the accessors use a different name from the field.
     */
    private LineProfileResponseDto lineResponse = new LineProfileResponseDto();

    public LineProfileResponseDto getLineProfileResponseDto() {
        return lineResponse;
    }

    public void setLineProfileResponseDto(LineProfileResponseDto lineProfileResponseDto) {
        this.lineResponse = lineProfileResponseDto;
    }

    /**
     * Primitive, so it reads false until set.
     */
    private boolean isExistingMember;
    private String nickname;

    public boolean getIsExistingMember() {
        return isExistingMember;
    }

    public void setIsExistingMember(boolean isExistingMember) {
        this.isExistingMember = isExistingMember;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
