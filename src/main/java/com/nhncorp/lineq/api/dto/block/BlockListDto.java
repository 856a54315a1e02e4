/*
 * ApiResponse whose returnValue is a list of BlockListContentsDto entries; the list starts null
 * and the setter stores the caller's list by reference.
 */
package com.nhncorp.lineq.api.dto.block;

import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.ArrayList;

/**
 * 차단된 사용자 목록 데이터를 가진 dto.
 *
 */
public class BlockListDto extends ApiResponse {
    private ArrayList<BlockListContentsDto> returnValue;

    public ArrayList<BlockListContentsDto> getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(ArrayList<BlockListContentsDto> returnValue) {
        this.returnValue = returnValue;
    }
}
