/*
 * Opens the notice board through LineNotice. A did query parameter shows that single document, and
 * without it the whole board is shown; an intent without data shows nothing. Before that, the full
 * URI string is handed to LineNoticeConfig as the "data" extra.
 */
package com.nhncorp.lineq.scheme;

import android.os.Bundle;

import com.nhncorp.lineq.LineqBaseActivity;

import java.util.HashMap;
import java.util.Map;

import jp.quatenex.common.android.notice.LineNotice;
import jp.quatenex.common.android.notice.LineNoticeConfig;

public class NoticeSchemeActivity extends LineqBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Runs first so the extras are already set when the board is shown.
		setLineNoticeConfigExtras();
		
		if (null != getIntent() && null != getIntent().getData()) {
			String documentId = getIntent().getData().getQueryParameter("did");

			if (null != documentId) {
				LineNotice.showBoardContent("notice", documentId);
			} else {
				LineNotice.showBoard("notice");
			}
		}
		
		finish();
	}
	
	/**
	 * 인자로 넘어온 URL스키마를 그대로 공지사항으로 전달. 
	 */
	private void setLineNoticeConfigExtras() {
		if (null != getIntent() && null != getIntent().getData()) {
			Map<String,String> extras = new HashMap<String,String>();
			extras.put("data", getIntent().getDataString());
			LineNoticeConfig.setExtras(extras);
		}
	}
	
}
