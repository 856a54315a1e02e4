package com.nhncorp.lineq.api.dto.note;

import com.nhncorp.lineq.api.dto.ApiResponse;

/**
 * Reply to a note comment insert; returnValue is the comment id.
 */
public class NoteCommentInsertDto extends ApiResponse {

    private int returnValue;

    public int getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(int returnValue) {
        this.returnValue = returnValue;
    }
}
