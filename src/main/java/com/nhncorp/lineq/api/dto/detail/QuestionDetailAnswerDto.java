package com.nhncorp.lineq.api.dto.detail;

import com.nhncorp.lineq.api.dto.ApiResponse;

/**
 * Reply to an answer insert; returnValue is the saved answer.
 */
public class QuestionDetailAnswerDto extends ApiResponse {

    private QuestionAnswerDto returnValue;

    public QuestionAnswerDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(QuestionAnswerDto returnValue) {
        this.returnValue = returnValue;
    }
}
