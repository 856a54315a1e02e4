/*
 * Holds one banner as four strings with no checks: imageUrl for the picture, targetUrl for the tap
 * and storeUrl as the fallback. slot is kept as a string, not a number.
 */
package com.nhncorp.lineq.api.dto.home;

/**
 * Banner card of the home timeline; storeUrl is opened when targetUrl has no handler.
 */
public class BannerDto {

    private String slot;
    private String imageUrl;
    private String targetUrl;
    private String storeUrl;

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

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
