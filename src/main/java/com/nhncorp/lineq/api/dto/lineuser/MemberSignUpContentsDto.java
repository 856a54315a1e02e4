/*
 * Plain holder for sign-up outcome data: a token, uniqueness and status strings, a blocking flag
 * and an expiry time, all stored exactly as given.
 */
package com.nhncorp.lineq.api.dto.lineuser;

public class MemberSignUpContentsDto {

    private String usernoToken;
    /**
     * Kept as a string rather than a boolean, so callers compare text such as the values in the
     * comment instead of testing a flag.
     */
    private String isUniqueNickname; // true : 유니크, false : 닉네임 중복
    private String status;           // "joinSuccess" : 가입 성공, "joinFailNickname" : 가입 실패(닉네임 중복)
    private boolean blockAllLineFriends;
    /**
     * Kept as a string; nothing here parses or checks its format.
     */
    private String expireTimestamp;  // 가입 실패 시 만료 시간


    public String getExpireTimestamp() {
        return expireTimestamp;
    }

    public void setExpireTimestamp(String expireTimestamp) {
        this.expireTimestamp = expireTimestamp;
    }

    public String getUsernoToken() {
        return usernoToken;
    }

    public void setUsernoToken(String usernoToken) {
        this.usernoToken = usernoToken;
    }

    public String getIsUniqueNickname() {
        return isUniqueNickname;
    }

    public void setIsUniqueNickname(String isUniqueNickname) {
        this.isUniqueNickname = isUniqueNickname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
