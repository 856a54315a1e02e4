/*
 * Carries the LINE profile fields as plain strings with no checks. mid and userId are kept as
 * separate strings, displayName and pictureUrl are what is shown, and regionCode holds the region.
 */
package com.nhncorp.lineq.api.dto.lineuser;

/**
 * LINE profile of the user as the server reports it.
 */
public class LineProfileResponseDto {

    private String mid;
    private String userId;
    private String displayName;
    /**
     * Null until set, so whatever shows the picture needs a fallback.
     */
    private String pictureUrl;
    private String regionCode;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
