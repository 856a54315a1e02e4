/*
 * Shows the help site in a WebView. Each resume sets the layout, enables JavaScript, loads the URL
 * built by getHelpUrl and shows a progress dialog, which HelpWebViewClient hides when a page
 * finishes. Back presses step through the WebView history before closing the screen.
 */
package com.nhncorp.lineq.etc.notice;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.nhncorp.lineq.LineQConfig;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.nstat.ACEManager;

public class HelpWebViewActivity extends LineqBaseActivity {

    private static final String REAL_HELP_URL = "https://help2.line.me/LINEQ/android/sp";
    private static final String ALPHA_HELP_URL = "http://help2.line-alpha.me/LINEQ/android/sp";
    private static final String BETA_HELP_URL = "https://help2.line-beta.me/LINEQ/android/sp";

    private WebView webView;

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public void onBackPressed() {
        // Back first returns to earlier pages visited inside the WebView, and the activity
        // finishes only when there is no earlier page.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // N-STAT Site Screen Name Code
        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_HELP);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, not once, so coming back to the screen rebuilds the layout,
        // takes a fresh WebView and reloads the help page from the start.
        setContentView(R.layout.help_web_view);

        TextView titleView = (TextView) findViewById(R.id.common_title_text);
        titleView.setText(R.string.etc_help);
        webView = (WebView) findViewById(R.id.help_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getHelpUrl());
        showProgressDialog();

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new HelpWebViewClient(this));
    }


    /**
     * 도움말 Url을 생성함.
     */
    private String getHelpUrl() {
        String country = "JP";
        String language = "ja";

        Uri.Builder builder;
        // 테스트모드일때에는 베타url, 아닐때에는 리얼 url.
        if (LineQConfig.isTestMode()) {
            builder = Uri.parse(BETA_HELP_URL).buildUpon();
        } else {
            builder = Uri.parse(REAL_HELP_URL).buildUpon();
        }

        // Country and language default to JP and ja, and a Taiwan locale switches both together to
        // TW and zh.
        if (LineqLocaleUtil.isTaiwanLocale()) {
            country = "TW";
            language = "zh";
        }
        // lang is added before country; for example a Japanese, non-test build with a contentId
        // extra of "492" gives REAL_HELP_URL?lang=ja&country=JP&contentId=492.
        builder.appendQueryParameter(HelpConstants.KEY_PARAM_LANGUAGE, language).appendQueryParameter(HelpConstants.KEY_PARAM_COUNTRY, country);

        // The contentId parameter is added only when the launching intent carries that extra;
        // without it, only lang and country are sent.
        if (getIntent() != null && getIntent().hasExtra(HelpConstants.KEY_PARAM_CONTENT_ID)) {
            final String contentId = getIntent().getStringExtra(HelpConstants.KEY_PARAM_CONTENT_ID);
            builder.appendQueryParameter(HelpConstants.KEY_PARAM_CONTENT_ID, contentId);
        }

        return builder.build().toString();
    }
}
