package com.nhncorp.lineq.api.dto;

/**
 * Penalty state of the signed-in user; type "BAN" stops the app at the splash screen.
 */
public class PenaltyContentsDto {

    private String type;
    private String lineNickname;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLineNickname() {
        return lineNickname;
    }

    public void setLineNickname(String lineNickname) {
        this.lineNickname = lineNickname;
    }
}
