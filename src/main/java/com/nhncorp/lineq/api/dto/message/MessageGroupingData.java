/*
 * Groups message entries under one groupingDate string. The list binds to the JSON key
 * pushmsgList, the same key MessagePushContentsDto uses, while the Java field and its accessors
 * spell it pushMsgList.
 */
package com.nhncorp.lineq.api.dto.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageGroupingData
{

    private String groupingDate;      // 날짜, 그룹핑된 내용

    @SerializedName("pushmsgList")
    private List<MessageListContentsListDto> pushMsgList;

        public String getGroupingDate()
        {
            return groupingDate;
        }

        public void setGroupingDate(String groupingDate)
        {
            this.groupingDate = groupingDate;
        }

        public List<MessageListContentsListDto> getPushMsgList()
        {
            return pushMsgList;
        }

        public void setPushMsgList(List<MessageListContentsListDto> pushMsgList)
        {
            this.pushMsgList = pushMsgList;
        }
}
