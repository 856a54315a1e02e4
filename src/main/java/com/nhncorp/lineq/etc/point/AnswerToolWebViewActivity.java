/*
 * Opens the answer tool site in a WebView that is set up only once per activity instance, on its
 * first resume. Pages on one exact host stay in the view, and every other link goes to an outside
 * app. A progress dialog shows until a page finishes. Back closes the screen at once instead of
 * stepping through web history.
 */
package com.nhncorp.lineq.etc.point;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.application.LineqApplication;

public class AnswerToolWebViewActivity extends LineqBaseActivity {

    private static final String ANSWER_TOOL_URL = "https://lineq-answer.line.me";

    private WebView webView;

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onResume() {
        super.onResume();
        // A non-null webView means setup has already run, so later resumes keep the current page
        // instead of reloading it.
        if (webView != null) {
            return;
        }

        setContentView(R.layout.point_tool_web_view);
        webView = (WebView) findViewById(R.id.tool_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(ANSWER_TOOL_URL);
        showProgressDialog();

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // One second after each page finishes, a layout pass is requested on the WebView
                // through the application's handler.
                LineqApplication.lineqApplicationInstance.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.requestLayout();
                    }
                }, 1000);
                // The dialog is hidden on every finished page, including pages after the first.
                hideProgressDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                boolean result = false;

                String host = Uri.parse(url).getHost();
                // Only the exact host line.quatenex.jp stays in the web view. Subdomains, other hosts
                // and URLs with no host go to an external ACTION_VIEW app.
                if ("line.quatenex.jp".equals(host)) {
                    // 웹뷰에서 계속 열기
                    result = false;
                } else {
                    // 외부 애플리케이션으로 열기
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    AnswerToolWebViewActivity.this.startActivity(intent);
                    // Returning true tells the WebView the URL was handled by the outside app, so
                    // it is not loaded here; false lets the WebView load it in place.
                    result = true;
                }
                return result;
            }
        });
    }
}
