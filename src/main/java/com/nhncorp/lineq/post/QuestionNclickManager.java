/*
 * Maps a question screen's mode and tapped area to a ClickType constant by building its enum name,
 * yielding null when no such constant exists.
 */
package com.nhncorp.lineq.post;

import com.nhncorp.lineq.nclick.ClickType;

import java.util.Locale;

public class QuestionNclickManager {

	public enum QuestionNclickArea {
		NEXT, PREVIOUS, CANCEL, SEARCH, SEARCH_SUGGEST, SEARCH_CANCEL, POST, NOTAG, NOTAG_YES, NOTAG_NO, ANONYMOUS
	}

	public static ClickType clickCode(boolean isAMA, QuestionNclickArea area) {
		String questionType = isAMA ? "QAM" : "QWR";
		// For example, AMA mode with SEARCH builds "CCKEY_QAM_SEARCH".
		String nclickKey = "CCKEY" + "_" + questionType + "_" + area.name();
		try {
			return ClickType.valueOf(nclickKey.toUpperCase(Locale.US));
		} catch (IllegalArgumentException e) {
			// 정의되지 않은 클릭 코드는 null 로 처리
		}
		return null;
	}

}
