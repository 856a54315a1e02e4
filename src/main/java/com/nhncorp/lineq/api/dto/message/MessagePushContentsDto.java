/*
 * Wraps a list of message entries under the JSON key pushmsgList. It has the same shape as
 * MessageGroupingData but no grouping date, and unknown XML elements are skipped.
 */
package com.nhncorp.lineq.api.dto.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.simpleframework.xml.Root;

/**
 * pushMessage
 */
@Root(strict = false)
public class MessagePushContentsDto {

    @SerializedName("pushmsgList")
    private List<MessageListContentsListDto> pushmsgList;

    public List<MessageListContentsListDto> getPushmsgList() {
        return pushmsgList;
    }

    public void setPushmsgList(List<MessageListContentsListDto> pushmsgList) {
        this.pushmsgList = pushmsgList;
    }

}
