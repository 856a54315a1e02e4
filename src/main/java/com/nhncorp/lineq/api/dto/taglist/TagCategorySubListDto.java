/*
 * Carries a list of TagListData rows as the returnValue payload of an ApiResponse; the setter
 * keeps the list reference it is given, without copying it.
 */
package com.nhncorp.lineq.api.dto.taglist;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.List;

public class TagCategorySubListDto extends ApiResponse {
    private List<TagListData> returnValue;

    public List<TagListData> getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(List<TagListData> returnValue) {
        this.returnValue = returnValue;
    }

}
