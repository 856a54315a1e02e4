/*
 * Stores a fixed question target tag, picked by locale, in QuestionSP and then reopens the
 * create-question scheme URL with a VIEW intent. The stored target is therefore in place when that
 * URL is handled, and this activity finishes right away.
 */
package com.nhncorp.lineq.scheme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.sharedpreferences.QuestionSP;

public class QuestionToLineQSchemeActivity extends LineqBaseActivity{
	private static final String LINEQ_TAG_NAME = "LINE Q";
	private static final int LINEQ_TW_TAG_ID = 1284;
	private static final int LINEQ_JP_TAG_ID = 168;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The Taiwan locale stores tag id 1284 and every other locale stores 168, both under the
		// same tag name.
		if (LineqLocaleUtil.isTaiwanLocale()) {
			QuestionSP.setSelectedTarget(this, LINEQ_TW_TAG_ID, LINEQ_TAG_NAME);
		} else {
			QuestionSP.setSelectedTarget(this, LINEQ_JP_TAG_ID, LINEQ_TAG_NAME);			
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(SchemeUrl.QUESTION_SCHEME_URL));
		startActivity(intent);

		finish();
	}
	
}
