/*
 * Holds one string field, lineConnected, with a plain getter and setter; nothing checks or
 * converts the value.
 */
package com.nhncorp.lineq.api.dto.lineuser;

public class LineConnectedContentsDto {

    private String lineConnected;

    public String getLineConnected() {
        return lineConnected;
    }

    public void setLineConnected(String lineConnected) {
        this.lineConnected = lineConnected;
    }
}
