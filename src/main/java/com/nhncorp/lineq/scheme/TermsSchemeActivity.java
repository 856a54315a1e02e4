/*
 * Configures LineNotice with a BoardInfo for the terms category, including a localized title and a
 * header colour resource. It then shows one fixed terms document before finishing.
 */
package com.nhncorp.lineq.scheme;

import android.os.Bundle;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;

import jp.quatenex.common.android.notice.LineNotice;
import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.board.model.BoardInfo;
import jp.quatenex.common.android.notice.res.NoticeLanguage;

public class TermsSchemeActivity extends LineqBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BoardInfo boardInfo = new BoardInfo();
		boardInfo.category = "terms";
		boardInfo.headerTitle = NoticeLanguage.getString("board_title_terms_service");
		boardInfo.headerResId = R.color.color_5192f1;
		// This is set first, so the configuration is in place when showBoardContent is called.
		LineNoticeConfig.setBoardInfo(boardInfo);
		LineNotice.showBoardContent("terms", "LINEQ_");
		
		finish();
	}

}
