/*
 * ApiResponse subclass holding two word lists, bannedWords and dependentWords; ContentsCheckDto
 * nests an instance of it as its returnValue.
 */
package com.nhncorp.lineq.api.dto.common;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.ArrayList;

public class ContentsCheckContentDto extends ApiResponse {
    /**
     * Both lists start empty, not null; the setters replace them by reference, so null can only
     * come in through a setter.
     */
    private ArrayList<String> bannedWords = new ArrayList<String>();
    private ArrayList<String> dependentWords = new ArrayList<String>();

    public ArrayList<String> getDependentWords() {
        return dependentWords;
    }

    public void setDependentWords(ArrayList<String> dependentWords) {
        this.dependentWords = dependentWords;
    }

    public ArrayList<String> getBannedWords() {
        return bannedWords;
    }

    public void setBannedWords(ArrayList<String> bannedWords) {
        this.bannedWords = bannedWords;
    }

}
