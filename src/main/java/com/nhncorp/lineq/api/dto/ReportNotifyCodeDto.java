/*
 * ApiResponse whose returnValue is a list of report warning entries.
 */
package com.nhncorp.lineq.api.dto;

import java.util.ArrayList;

/**
 * 신고 경고 코드 dto.
 */
public class ReportNotifyCodeDto extends ApiResponse {
    /**
     * Starts as an empty list, so getReturnValue gives a non-null list unless null is passed to
     * the setter.
     */
    private ArrayList<ReportNotifyCodeContentsDto> returnValue = new ArrayList<ReportNotifyCodeContentsDto>();

    public ArrayList<ReportNotifyCodeContentsDto> getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(
            ArrayList<ReportNotifyCodeContentsDto> returnValue) {
        this.returnValue = returnValue;
    }

}
