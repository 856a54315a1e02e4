/*
 * Lets a user who is not logged in pick Japan or Taiwan before the tutorial. Tapping a region
 * selects it, unselects the other, records its language code and enables the continue button.
 * Continue saves that code to application preferences and opens the tutorial with it as the
 * langType extra.
 */
package com.nhncorp.lineq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;

import java.util.Locale;

public class CountrySelectActivity extends LineqBaseActivity implements View.OnClickListener {

	private RelativeLayout japanLayout;
	private RelativeLayout taiwanLayout;
	private RelativeLayout goTutorialButton;
	private TextView goTutorialButtonText;
	
	/**
	 * Starts as the Japanese code "ja" and is overwritten by whichever region is tapped.
	 */
	private String langType = Locale.JAPANESE.getLanguage();
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		forDeleteActivityList.add(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_select_activity);
		initViews();
		ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_GUEST_REGION);
	}
	
	private void initViews() {
		taiwanLayout = (RelativeLayout) findViewById(R.id.taiwan_layout);
		taiwanLayout.setOnClickListener(this);
		japanLayout = (RelativeLayout) findViewById(R.id.japan_layout);
		japanLayout.setOnClickListener(this);
		goTutorialButton = (RelativeLayout) findViewById(R.id.go_tutorial_button);
		goTutorialButton.setOnClickListener(this);
		// Continue and its label stay disabled until a region is tapped.
		goTutorialButton.setEnabled(false);
		
		goTutorialButtonText = (TextView) findViewById(R.id.go_tutorial_button_text);
		goTutorialButtonText.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		switch (resId) {
			case R.id.taiwan_layout: {
				taiwanLayout.setSelected(true);
				japanLayout.setSelected(false);
				// Locale.TAIWAN is zh_TW, so this stores the language code "zh", not a
				// region-specific value.
				langType = Locale.TAIWAN.getLanguage();
				goTutorialButton.setEnabled(true);
				goTutorialButton.setClickable(true);
				goTutorialButtonText.setEnabled(true);
				
				break;
			}
			case R.id.japan_layout: {
				japanLayout.setSelected(true);
				taiwanLayout.setSelected(false);
				langType = Locale.JAPANESE.getLanguage();
				goTutorialButton.setEnabled(true);
				goTutorialButton.setClickable(true);
				goTutorialButtonText.setEnabled(true);
				
				break;
			}
			case R.id.go_tutorial_button: onClickGoTutorial(); break; 
		}
	}
	
	public void onClickGoTutorial() {
		LineqSharedPreferences.saveAppicationSpString("lineq_not_login_language_key", langType);
		Intent intent = new Intent(this, LineqTutorialActivity.class);
		intent.putExtra("langType", langType);
		startActivity(intent);
	}

}
