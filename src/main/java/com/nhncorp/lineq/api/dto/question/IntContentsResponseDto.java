package com.nhncorp.lineq.api.dto.question;

import com.nhncorp.lineq.api.dto.ApiResponse;

/**
 * Reply that carries a single id, e.g. the qid or ama id of a saved question.
 */
public class IntContentsResponseDto extends ApiResponse {

    private int returnValue;

    public int getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(int returnValue) {
        this.returnValue = returnValue;
    }
}
