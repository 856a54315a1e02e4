/*
 * Holds a single question id as a long, which stays 0 until setQid is called.
 */
package com.nhncorp.lineq.api.dto.question;

public class QuestionQidDto {

    /** Qid */
    private long qid;

    public long getQid() {
        return qid;
    }

    public void setQid(long qid) {
        this.qid = qid;
    }

}
