// Stand-in for the Google Mobile Ads SDK's AdRequest: keeps the content URL the request names.
package com.google.android.gms.ads;

public final class AdRequest {
    private final String contentUrl;

    private AdRequest(Builder builder) {
        contentUrl = builder.contentUrl;
    }

    public static final class Builder {
        private String contentUrl;

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
