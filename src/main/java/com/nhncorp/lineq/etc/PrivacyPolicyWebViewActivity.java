/*
 * Shows the terms page in a WebView with JavaScript enabled and picks the Traditional Chinese or
 * Japanese URL from the locale check. All setup happens in onResume: it inflates the layout,
 * starts the load, shows a progress dialog, and installs a client that hides that dialog when a
 * page finishes and decides by host where each tapped link opens.
 */
package com.nhncorp.lineq.etc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.application.LineqApplication;
import com.nhncorp.lineq.locale.LineqLocaleUtil;

/**
 * Full-screen terms page. Links to the line.quatenex.jp host open inside the WebView; every other
 * link opens in an external app.
 */
public class PrivacyPolicyWebViewActivity extends LineqBaseActivity {
    private WebView webView;
    private static final String JP_TERMS_URL = "https://terms.line.me/line_rules/?lang=ja";
    private static final String TW_TERMS_URL = "https://terms.line.me/line_rules/?lang=zh-Hant";

    @Override
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public void onBackPressed() {
        // Back finishes the activity at once; the WebView's page history is never consulted, so
        // pages opened inside it cannot be stepped back through.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this activity re-inflates the layout, replaces the
        // WebView and reloads the terms page from the start.
        setContentView(R.layout.privacy_policy_web_view);

        TextView title = (TextView) findViewById(R.id.common_title_text);
        title.setText(R.string.privacy_rule);

        webView = (WebView) findViewById(R.id.privacy_policy_webview);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(getTermsUrl());
        // The dialog shown here is hidden by onPageFinished in the client set just below.
        showProgressDialog();
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // A further layout pass is requested one second after the page finishes, posted on
                // the application-wide handler rather than on the view.
                LineqApplication.lineqApplicationInstance.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.requestLayout();
                    }
                }, 1000);
                hideProgressDialog();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app has handled the URL and it must not
                // load it; false lets it load in place. Example: a link to the checked host
                // returns false and stays in the WebView, while any other host, or a URL with no
                // host at all (getHost gives null, so equals fails), launches ACTION_VIEW and
                // returns true.
                boolean isCaseJuridicalRule = false;

                Uri uri = Uri.parse(url);
                // Links outside line.quatenex.jp are opened in an external browser
                if (!"line.quatenex.jp".equals(uri.getHost())) {
                    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browser);
                    isCaseJuridicalRule = true;
                }
                return isCaseJuridicalRule;
            }

        });
    }

    /**
     * Japanese is the default; only a true locale check switches to the Traditional Chinese URL.
     */
    private String getTermsUrl() {
        String url = JP_TERMS_URL;
        if (LineqLocaleUtil.isTaiwanLocale()) {
            url = TW_TERMS_URL;
        }
        return url;
    }
}
