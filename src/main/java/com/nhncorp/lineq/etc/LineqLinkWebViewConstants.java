/*
 * Request codes for starting the link web view for a result, plus the extra key under which
 * LineqLinkWebViewActivity returns the chosen address.
 */
package com.nhncorp.lineq.etc;

/**
 * webview constants value interface
 *
 */
public interface LineqLinkWebViewConstants {
    static final int REQUEST_CODE_WEB_LINK = 6000;
    static final int REQUEST_CODE_IMAGE_WEB_LINK = 6001;
    static final int REQUEST_CODE_YOUTUBE_WEB_LINK = 6002;

    static final String RESULT_CODE_WEB_LINK = "result_web_link";

}
