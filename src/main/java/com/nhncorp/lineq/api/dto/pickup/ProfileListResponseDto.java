/*
 * A page of profiles in the API envelope. returnValue is a ProfileListDto with the profiles, a
 * next flag and nextStartKey. Here the key is a String, unlike the long keys of TimelineCardDto
 * and QuestionAnswerGoodUserDto, so it is passed on as text.
 */
package com.nhncorp.lineq.api.dto.pickup;

import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.common.ProfileDto;

import java.util.List;

/**
 * One page of user profiles.
 */
public class ProfileListResponseDto extends ApiResponse {

    private ProfileListDto returnValue;

    public ProfileListDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(ProfileListDto returnValue) {
        this.returnValue = returnValue;
    }

    public static class ProfileListDto {

        private List<ProfileDto> list;
        private boolean next;
        /**
         * Null until set; read it only when next is true.
         */
        private String nextStartKey;

        public List<ProfileDto> getList() {
            return list;
        }

        public void setList(List<ProfileDto> list) {
            this.list = list;
        }

        public boolean isNext() {
            return next;
        }

        public void setNext(boolean next) {
            this.next = next;
        }

        public String getNextStartKey() {
            return nextStartKey;
        }

        public void setNextStartKey(String nextStartKey) {
            this.nextStartKey = nextStartKey;
        }
    }
}
