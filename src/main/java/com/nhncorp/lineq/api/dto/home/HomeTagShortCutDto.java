/*
 * Wraps the shortcut tags in the common API envelope. statusCode and statusMessage come from
 * ApiResponse, and returnValue holds the tags. Each tag is a nested HomeTagShortCutContentsDto
 * with an id, a name and a subscriber count. The nested type is static, so its instances need no
 * outer object.
 */
package com.nhncorp.lineq.api.dto.home;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.ArrayList;

/**
 * Tags shown as shortcuts above the home timeline.
 */
public class HomeTagShortCutDto extends ApiResponse {

    /**
     * Stays null until set, so read it only after checking the status code for success (0).
     */
    private ArrayList<HomeTagShortCutContentsDto> returnValue;

    public ArrayList<HomeTagShortCutContentsDto> getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(ArrayList<HomeTagShortCutContentsDto> returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * One tag shortcut.
     */
    public static class HomeTagShortCutContentsDto {

        /**
         * Each shortcut carries its own int id and count; nothing ties them to the outer reply
         * once it is taken out.
         */
        private int tagId;
        private String tagName;
        private int subscriptionCnt;

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public int getSubscriptionCnt() {
            return subscriptionCnt;
        }

        public void setSubscriptionCnt(int subscriptionCnt) {
            this.subscriptionCnt = subscriptionCnt;
        }
    }
}
