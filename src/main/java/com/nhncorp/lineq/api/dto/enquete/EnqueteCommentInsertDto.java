package com.nhncorp.lineq.api.dto.enquete;

import com.nhncorp.lineq.api.dto.ApiResponse;

/**
 * Reply to an enquete comment insert or update; returnValue is the comment id.
 */
public class EnqueteCommentInsertDto extends ApiResponse {

    private int returnValue;

    public int getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(int returnValue) {
        this.returnValue = returnValue;
    }
}
