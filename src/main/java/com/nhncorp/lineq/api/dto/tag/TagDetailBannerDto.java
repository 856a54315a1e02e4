/*
 * Holds the banner's three URL strings as plain bean properties; each stays null until its setter
 * runs, and nothing here checks that a value is a well-formed URL.
 */
package com.nhncorp.lineq.api.dto.tag;

/**
 * Event banner on the tag detail status board.
 */
public class TagDetailBannerDto {

    private String imageUrl;
    private String targetUrl;
    private String storeUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }
}
