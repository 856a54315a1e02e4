/*
 * Sets limits for attached media; PhotoFragment compares a photo's File.length() with
 * MAX_PHOTO_SIZE_BYTES (20 × 1024 × 1024 = 20,971,520 bytes).
 */
package com.nhncorp.lineq.post.attachmedia.fragment;

public interface AttachMediaConstants {
    
    long MAX_VIDEO_SIZE_BYTES = 500 * 1024 * 1024;                        // 500MB
    long MAX_PHOTO_SIZE_BYTES = 20 * 1024 * 1024;                         // 20MB
    long MAX_VIDEO_DURATION_MILLISECOND = 241000;
    int MAX_VIDEO_DURATION_SECS = 240;
    int QUALITY_HIGH = 1;

}
