/*
 * Parses the q query parameter as a long and opens the home screen with an official popup for that
 * id, falling back to plain home, then finishes.
 */
package com.nhncorp.lineq.scheme;

import android.os.Bundle;

import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;

public class LineSallyQuestionSchemeActivity extends LineqBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Long qid = null;
		if(null != getIntent() && null != getIntent().getData()) {
			//q
			String qidParam = getIntent().getData().getQueryParameter(SchemeUrl.SCHEME_PARAM_OFFICIAL_QUESTION_ID);
			// A missing q makes parseLong receive null and throw NumberFormatException just as
			// "abc" does, so both end at home; q=5556 becomes 5556L.
			try {
				qid = Long.parseLong(qidParam);
			} catch (NumberFormatException e) {
				qid = null;
			}
		}
		
		if(null != qid) {
			ActivityStarter.startHomeOfficialPopup(this, qid);
		} else {
			//goto home
			ActivityStarter.startHomeActivity(this);
		}
		
		finish();
	}
	
	

}
