package com.nhncorp.lineq.api.dto;

/**
 * Base of every API response: the status fields that BaseApi's callers and the listeners read.
 * A statusCode of 0 is success.
 */
public class ApiResponse {
    private int statusCode;
    private String statusMessage;
    /**
     * Log id some replies carry; LOLManager sends it on to the log server.
     */
    private String lqdid;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getLqdid() {
        return lqdid;
    }

    public void setLqdid(String lqdid) {
        this.lqdid = lqdid;
    }
}
