/*
 * Holds one question attached to a message entry: its id, its text and a registration time, bound
 * to the JSON keys qid, contents and rdate.
 */
package com.nhncorp.lineq.api.dto.message;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class MessageListQuestionDto {

    @SerializedName("qid")
    private long qId;

    @SerializedName("contents")
    private String contents;

    @SerializedName("rdate")
    private long regDate;

    /**
     * The names getqId and setqId follow the JavaBeans rule for a field whose second letter is
     * upper case, which keeps the bean property name as qId.
     */
    public long getqId()
    {
        return qId;
    }

    public void setqId(long qId)
    {
        this.qId = qId;
    }

    public String getContents()
    {
        return contents;
    }

    public void setContents(String contents)
    {
        this.contents = contents;
    }

    public long getRegDate()
    {
        return regDate;
    }

    public void setRegDate(long regDate)
    {
        this.regDate = regDate;
    }

    @Override
    public String toString()
    {
        return "MessageListQuestionDto [qId=" + qId + ", contents=" + contents + ", regDate=" + regDate + "]";
    }
}
