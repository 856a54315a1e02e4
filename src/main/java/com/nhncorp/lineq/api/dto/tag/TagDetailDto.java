/*
 * Wraps a TagDetailContentsDto as the returnValue of an ApiResponse subclass.
 */
package com.nhncorp.lineq.api.dto.tag;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class TagDetailDto extends ApiResponse {
    /**
     * The value is created eagerly, so getReturnValue yields an object before any set;
     * setReturnValue can still replace it with null.
     */
    private TagDetailContentsDto returnValue = new TagDetailContentsDto();

    /**
     * @return the returnValue
     */
    public TagDetailContentsDto getReturnValue() {
        return returnValue;
    }

    /**
     * @param contents
     *            the returnValue to set
     */
    public void setReturnValue(TagDetailContentsDto contents) {
        returnValue = contents;
    }

}
