package com.nhncorp.lineq.api.dto.common;

/**
 * Short URL made for sharing.
 */
public class ShareUrlContentsDto {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
