/*
 * Carries a list of TagCategoryDto entries as the payload of an ApiResponse, kept in returnValue
 * with a plain getter and setter.
 */
package com.nhncorp.lineq.api.dto.taglist;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.List;

public class TagCategoryListDto extends ApiResponse {
    private List<TagCategoryDto> returnValue;

    public List<TagCategoryDto> getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(List<TagCategoryDto> returnValue) {
        this.returnValue = returnValue;
    }

}
