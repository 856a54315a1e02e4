/*
 * ApiResponse subclass whose returnValue is a List of TagDto items, stored by reference and null
 * until setReturnValue is called.
 */
package com.nhncorp.lineq.api.dto.note;

import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.home.TagDto;

import java.util.List;

public class NoteTagResponaseDto extends ApiResponse {
    private List<TagDto> returnValue;

    public List<TagDto> getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(List<TagDto> returnValue) {
        this.returnValue = returnValue;
    }
}
