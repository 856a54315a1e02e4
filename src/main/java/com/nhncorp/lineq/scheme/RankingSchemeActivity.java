/*
 * Opens the ranking screen for any incoming intent, ignoring its data, then finishes so it does
 * not stay on the back stack.
 */
package com.nhncorp.lineq.scheme;

import android.os.Bundle;

import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;

public class RankingSchemeActivity extends LineqBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityStarter.startRankingActivity(this);

		finish();
	}

}
