/*
 * Answers account-type checks for a user number: isOfficialAccount looks the number up in the
 * official account list read from OfficialSP, while isOfficialTeam and isSally compare it against
 * fixed LineqConstants values.
 */
package com.nhncorp.lineq.util;

import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.api.dto.lineuser.OfficialInfoDto;
import com.nhncorp.lineq.sharedpreferences.OfficialSP;

import java.util.ArrayList;
import java.util.List;

public class AccountUtils {

    /**
     * 공식계정 여부 확인
     */
    public static boolean isOfficialAccount(int userno) {
        boolean result = false;
        // The stored entries' user numbers are copied into a list so contains can match them; the
        // int argument is boxed to Integer, so the match is by value. A null or empty stored list
        // leaves the result false.
        List<Integer> officialUserno = new ArrayList<>();
        List<OfficialInfoDto> officialUserInfoList = OfficialSP.getOfficialAccount();
        if (officialUserInfoList != null && officialUserInfoList.size() > 0) {
            for(OfficialInfoDto officialUser : officialUserInfoList) {
                officialUserno.add(officialUser.getUserno());
            }
            if (officialUserno != null && officialUserno.contains(userno)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 팀계정 여부 확인
     */
    public static boolean isOfficialTeam(int userno) {
        return (LineqConstants.OFFICIAL_TEAM == userno || LineqConstants.OFFICIAL_TEAM_02 == userno) ? true : false;
    }

    /**
     * 셜리 체크
     */
    public static boolean isSally(int userno) {
        return (LineqConstants.ADMIN_USER_NO == userno) ? true : false;
    }
}
