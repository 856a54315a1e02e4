/*
 * Lists reportable content kinds in a nested enum, plus string keys for a report's type and
 * content id.
 */
package com.nhncorp.lineq.constants;

/**  
 * 신고 팝업
 */
public interface ReportReasonConstants {
	enum ReportType {
		NONE, QUESTION, ANSWER, AMA, AMA_QUESTION, AMA_ANSWER, PROFILE, ENQUETE_COMMENT, NOTE, NOTE_COMMENT;
	};

	String KEY_REPORT_TYPE = "report_type";
	String KEY_REPORT_CONTENT_ID = "content_id";
}
