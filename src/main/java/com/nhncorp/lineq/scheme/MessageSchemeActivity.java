/*
 * Forwards any incoming intent, without reading its data, to the message list through
 * ActivityStarter and then finishes itself.
 */
package com.nhncorp.lineq.scheme;

import android.os.Bundle;

import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;

/**
 * 쪽지함 화면 스킴 액티비티
 */
public class MessageSchemeActivity extends LineqBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		ActivityStarter.messageSchemeActivity(this);
		
		finish();
	}
	
}
