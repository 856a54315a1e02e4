package com.nhncorp.lineq.api.dto.note;

import com.nhncorp.lineq.api.dto.ApiResponse;

/**
 * Reply of the YouTube link check; returnValue holds the video id of the link.
 */
public class YoutubeValidationDto extends ApiResponse {

    private YoutubeValidationReturnValue returnValue;

    public YoutubeValidationReturnValue getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(YoutubeValidationReturnValue returnValue) {
        this.returnValue = returnValue;
    }

    public static class YoutubeValidationReturnValue {

        private String videoId;

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }
    }
}
