/*
 * Plain holder of one report warning entry: a message string and a reportPolicy string, each null
 * until set and stored as given.
 */
package com.nhncorp.lineq.api.dto;

/**
 * 신고 경고 코드.
 */
public class ReportNotifyCodeContentsDto {
    private String message;
    private String reportPolicy;

    public String getReportPolicy() {
        return reportPolicy;
    }

    public void setReportPolicy(String reportPolicy) {
        this.reportPolicy = reportPolicy;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
