/*
 * ApiResponse subclass whose returnValue is a plain list of NoteDto items, with no paging fields,
 * null until set.
 */
package com.nhncorp.lineq.api.dto.note;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.List;

public class NoteRecommendListDto extends ApiResponse {
    private List<NoteDto> returnValue;

    public List<NoteDto> getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(List<NoteDto> returnValue) {
        this.returnValue = returnValue;
    }
}
