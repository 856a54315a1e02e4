/*
 * Shows a swipeable tutorial and then sends the user on to MainContainerActivity. onCreate first
 * sets the locale from the "langType" intent extra. It then inflates the layout and lets initViews
 * wire the pager, the start button and the radio-group page indicator. Finally it logs the
 * tutorial screen name and calls setGuestUser. As pages change, onPageSelected moves the checked
 * radio button to match, and the start button leads to onClickGuestLineLogin.
 */
package com.nhncorp.lineq;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.nhncorp.lineq.locale.LineqLocaleConfig;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.util.StringUtils;

import java.util.Locale;

public class LineqTutorialActivity extends LineqBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
    //화면 구성 뷰
	private ViewPager viewPager;
	private RelativeLayout lineqStartButtonLayout;
	private RadioGroup radioGroup;
	
	private LineqTutorialPagerAdapter adapter;
	
    /**
     * 생명 주기 함수
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 전달받은 언어에 따라 로케일 설정
		if (getIntent() != null) {
        	// A missing or blank "langType" gives ja_JP and "zh" gives zh_TW. Any other value
        	// keeps country JP, so "ko" becomes ko_JP.
        	String langType = getIntent().getStringExtra("langType");
        	String countryCode = "JP";	// 기본값을 JP로 지정한다.
        	if (StringUtils.isNotBlank(langType)) {
        		if ("zh".equals(langType)) countryCode = "TW";
        	} else {
        		langType = "ja";	// 기본값을 "ja"로 지정한다.
        	}
        	final Locale locale = new Locale(langType, countryCode);
        	Locale.setDefault(locale);
        	// The change is made on a copy of the current configuration, and the copy is then
        	// pushed to the base context's resources.
        	final Configuration config = new Configuration(getResources().getConfiguration());
        	config.locale = locale;
        	getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        	// The locale is applied before setContentView, so the layout's resources resolve in
        	// the chosen language.
        	LineqLocaleConfig.updateLanLocaleConfig();
        }
		
		setContentView(R.layout.tutorial_activity);
		
		//view 초기화
		initViews();

        //tutorial 페이지
		ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_TUTORIAL);
        setGuestUser();
	}

    /**
     * 화면 구성에 필요한 뷰 구성 및 초기화 
     */
	private void initViews() {
    	//slide viewPager
    	viewPager = (ViewPager)findViewById(R.id.tutorial_view_pager);
    	// The listener is set before the adapter, so onPageSelected keeps the indicator in step
    	// with swipes from the first page on.
    	viewPager.setOnPageChangeListener(this);
    	
    	adapter = new LineqTutorialPagerAdapter(this);
    	viewPager.setAdapter(adapter);
    	viewPager.setCurrentItem(0);
    	
    	//viewPager 하단 시작 버튼
    	lineqStartButtonLayout = (RelativeLayout)findViewById(R.id.lineq_start_button_layout);
    	lineqStartButtonLayout.setOnClickListener(this);
    	
    	//viewPager 하단 indicator
    	radioGroup = (RadioGroup)findViewById(R.id.tutorial_radiogroup);
    	// The first radio button is checked by hand because setCurrentItem(0) on a fresh pager may
    	// not call onPageSelected.
    	radioGroup.check(R.id.tutorial_radiobutton_01);
    }

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * slide viewPager 페이징 
     */
	@Override
	public void onPageSelected(int position) {
		// Pages 0 to 3 map to radio buttons 01 to 04. Any other position falls back to the first
		// button, so a fifth page would show the first dot.
		switch(position) {
		case 0:
			radioGroup.check(R.id.tutorial_radiobutton_01);
			break;
		case 1:
			radioGroup.check(R.id.tutorial_radiobutton_02);
			break;
		case 2:
			radioGroup.check(R.id.tutorial_radiobutton_03);
			break;
		case 3:
			radioGroup.check(R.id.tutorial_radiobutton_04);
			break;
		default:
			radioGroup.check(R.id.tutorial_radiobutton_01);
			break;
		}
	}

    /**
     * 시작 버튼 클릭 리스너
     */
	@Override
	public void onClick(View v) {
		int resId = v.getId();
		switch(resId) {
		// Only the start button layout registers this activity as its click listener, so other ids
		// are ignored.
		case R.id.lineq_start_button_layout:
			onClickGuestLineLogin();
			break;
		}
	}
	
    /**
     * tutorial 페이지 닫고 MainContainerActivity 호출
     */
	public void onClickGuestLineLogin() {
		Intent agreeIntent = new Intent(this, MainContainerActivity.class);
		startActivity(agreeIntent);
		
		//tutorial 종료
		finishStepAll();
		// finish() comes after startActivity so the tutorial is removed from the back stack and
		// Back does not return to it.
		finish();
	}
}
