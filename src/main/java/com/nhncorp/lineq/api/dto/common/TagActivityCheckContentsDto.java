package com.nhncorp.lineq.api.dto.common;

/**
 * Whether the tag is active; msg is the server text shown when it is not.
 */
public class TagActivityCheckContentsDto {

    private boolean active;
    private String msg;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
