/*
 * Response type holding whether a nickname may be changed and a message string; the flag uses an
 * is-prefixed getter while the message uses get.
 */
package com.nhncorp.lineq.api.dto.lineuser;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class NickNameChangableDto extends ApiResponse{

    /**
     * Primitive, so it reads false until setNicknameChangable is called.
     */
    private boolean nicknameChangable;
    private String eventPeriodMessage;

    public boolean isNicknameChangable() {
        return nicknameChangable;
    }

    public void setNicknameChangable(boolean nicknameChangable) {
        this.nicknameChangable = nicknameChangable;
    }

    public String getEventPeriodMessage() {
        return eventPeriodMessage;
    }

    public void setEventPeriodMessage(String eventPeriodMessage) {
        this.eventPeriodMessage = eventPeriodMessage;
    }
}
