/*
 * Wraps a TagDetailStatusBoardContentsDto as the returnValue of an ApiResponse subclass; it is
 * created up front, so it is non-null until setReturnValue stores another reference or null.
 */
package com.nhncorp.lineq.api.dto.tag;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class TagDetailStatusBoardDto extends ApiResponse {
    private TagDetailStatusBoardContentsDto returnValue = new TagDetailStatusBoardContentsDto();

    /**
     * @return the returnValue
     */
    public TagDetailStatusBoardContentsDto getReturnValue() {
        return returnValue;
    }

    /**
     * @param contents
     *            the returnValue to set
     */
    public void setReturnValue(TagDetailStatusBoardContentsDto contents) {
        returnValue = contents;
    }
}
