/*
 * Shows the terms of service in a WebView and, on agreement, hands control to LineqAuth login or
 * to nickname registration depending on the "from" intent extra. onResume loads a terms URL chosen
 * from the saved locale key, the saved not-logged-in language and test mode, and shows a progress
 * dialog until the page finishes. The terms country, JP or TW, is picked by the same locale rules
 * and passed to the login call. Links on the app.example host stay inside the WebView; all others
 * open in an external browser.
 */
package com.nhncorp.lineq.auth;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.nhncorp.lineq.LineQConfig;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.application.LineqApplication;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.NetworkStateUtil;

import jp.quatenex.common.android.notice.commons.StringUtils;

public class LineqAgreeActivity extends LineqBaseActivity implements View.OnClickListener {

	private WebView webView;
	private Button agreeButton;

	private static final String JP_REAL_TERMS_URL = "https://terms.example/app/sp?lang=ja";

	private static final String JP_BETA_TERMS_URL = "https://terms-beta.example/app/sp?lang=ja";

	private static final String JP_ALPHA_TERMS_URL = "http://terms-alpha.example/app/sp?lang=ja";

	private static final String TW_REAL_TERMS_URL = "https://terms.example/app/sp?lang=zh-Hant";

	private static final String TW_BETA_TERMS_URL = "https://terms-beta.example/app_tw/sp?lang=zh-Hant";

	private static final String TW_ALPHA_TERMS_URL = "http://terms-alpha.example/app_tw/sp?lang=zh-Hant";

	/**
	 * Shared LineqAuth instance, fetched when the activity object is constructed.
	 */
	LineqAuth lineqAuth = LineqAuth.getInstanceLineqAuth();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lineq_agree);

		String from = getIntent().getStringExtra("from");
		// When the screen is reopened with from=RE_CHECK_TERMS, it tells the user to agree again
		// before the terms load.
		if ("RE_CHECK_TERMS".equals(from)) {
			showSubmitDialogWithMessage(getResources().getString(R.string.retry_agree));
		}

		webView = (WebView) findViewById(R.id.agree_webview);
		agreeButton = (Button) findViewById(R.id.btn_agree);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onResume() {
		super.onResume();

		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getTermsUrl());
		// Dismissed in onPageFinished.
		showProgressDialog();
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Requests a relayout one second after each page finishes, posted to the app's
				// main-thread handler.
				LineqApplication.getInstance().getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						webView.requestLayout();
					}
				}, 1000);
				hideProgressDialog();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String host = Uri.parse(url).getHost();
				if ("app.example".equals(host)) {
					return false;
				} else {
					// 외부브라우저로 핸들링
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				}
			}
		});

		// The agree button is clickable only while a network is available, and this is checked
		// again on every resume.
		if (!NetworkStateUtil.isNetworkAvailable(this)) {
			agreeButton.setClickable(false);
		} else {
			agreeButton.setClickable(true);
		}
	}

	/**
	 * Same as Back: closes this screen without agreeing.
	 */
	public void onClickCancel(View v) {
		super.onBackPressed();
	}

	public void onClickAgree(View v) {
		// Needs the starting intent to set "from", because the equals calls below dereference it.
		final String from = getIntent().getStringExtra("from");
		final String loginTarget = getIntent().getStringExtra("LOGIN_TARGET");

		LineQLog.d("locale", "onClickAgree from=>" + from);
		LineQLog.d("locale", "onClickAgree loginTarget=>" + loginTarget);

		// SPLASH and LOGIN_POPUP start LINE login for the terms country, passing LOGIN_TARGET when
		// it is non-empty. RE_CHECK_TERMS goes to nickname registration with the passed
		// displayName and userId. Any other value is logged as a warning and starts login with no
		// target.
		if (from.equals("SPLASH") || from.equals("LOGIN_POPUP")) {

			LineqAuth.setAgreeActivitiy(this);
			if (StringUtils.isNotEmpty(loginTarget)) {
				lineqAuth.initLineUserAuthLoginTarget(getFirstTermsCountry(), loginTarget);
			} else {
				lineqAuth.initLineUserAuth(getFirstTermsCountry());
			}
		} else if (from.equals("RE_CHECK_TERMS")) {
			// 닉네임 등록 화면으로 이동
			String displayName = getIntent().getStringExtra("displayName");
			String userId = getIntent().getStringExtra("userId");

			goNickNameRegActivity(displayName, userId);
		} else {
			LineQLog.w("LineqAgreeActivity", "from=>" + from);
			LineqAuth.setAgreeActivitiy(this);
			lineqAuth.initLineUserAuth(getFirstTermsCountry());
		}
		// This screen closes in every branch.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * The default is the JP live URL. With no saved locale key, the result is TW only if the saved
	 * not-logged-in language is "zh", using the beta URL in test mode; otherwise it stays JP live,
	 * even in test mode. With a locale key set, a Taiwan locale selects TW and any other selects
	 * JP, with beta or live chosen by test mode. For example, a locale key set, a Taiwan locale
	 * and test mode give TW_BETA_TERMS_URL.
	 */
	private String getTermsUrl() {
		String termsUrl = JP_REAL_TERMS_URL;

		if (LineqLocaleUtil.isNotExistLineqLocaleKey()) {
			// 비로그인 언어설정 저장값이 존재하지 않으면 JP
			if (!LineqLocaleUtil.isExistLineqNotLoginLanguageKey()) {
				return termsUrl;
			}

			if ("zh".equals(LineqSharedPreferences.readAppicationSpString("lineq_not_login_language_key"))) {
				if (LineQConfig.isTestMode()) {
					termsUrl = TW_BETA_TERMS_URL;
				} else {
					termsUrl = TW_REAL_TERMS_URL;
				}
			}
		} else {
			if (LineQConfig.isTestMode()) {
				if (LineqLocaleUtil.isTaiwanLocale()) {
					termsUrl = TW_BETA_TERMS_URL;
				} else {
					termsUrl = JP_BETA_TERMS_URL;
				}
			} else {
				if (LineqLocaleUtil.isTaiwanLocale()) {
					termsUrl = TW_REAL_TERMS_URL;
				} else {
					termsUrl = JP_REAL_TERMS_URL;
				}
			}
		}

		return termsUrl;
	}

	/**
	 * Follows the branches of getTermsUrl but returns only the country. It gives "TW" when there
	 * is no locale key and the not-logged-in language is "zh", or when a locale key is set and the
	 * locale is Taiwan; otherwise it gives "JP".
	 */
	private String getFirstTermsCountry() {
		String termsCountry = "JP";

		if (LineqLocaleUtil.isNotExistLineqLocaleKey()) {
			// 저장값이 없으면 JP
			if (!LineqLocaleUtil.isExistLineqNotLoginLanguageKey()) {
				return termsCountry;
			}

			if ("zh".equals(LineqSharedPreferences.readAppicationSpString("lineq_not_login_language_key"))) {
				termsCountry = "TW";
			}
		} else {
			if (LineqLocaleUtil.isTaiwanLocale()) {
				termsCountry = "TW";
			}
		}

		return termsCountry;
	}

	/**
	 * Passes the display name and user id through to NickNameRegActivity and closes this screen.
	 */
	private void goNickNameRegActivity(String displayName, String userId) {
		Intent nickNameRegIntent = new Intent(this, NickNameRegActivity.class);
		nickNameRegIntent.putExtra("displayName", displayName);
		nickNameRegIntent.putExtra("userId", userId);
		startActivity(nickNameRegIntent);
		finish();
	}
}
