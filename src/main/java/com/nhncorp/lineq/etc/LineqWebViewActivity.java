package com.nhncorp.lineq.etc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.galredor.android.base.BaseActivity;
import com.galredor.android.base.util.UIUtils;

import java.net.URISyntaxException;

/**
 * LineQ용 webview Activity
 *
 */
public class LineqWebViewActivity extends BaseActivity implements OnClickListener {
    /**
     * Fallback start page used when the caller passes no URL.
     */
    private static final String LINEQ_JP_URL = "http://lineq.jp/m";
    private String webViewUrl;
    private ImageView goBackImg;
    private ImageView goForwardImg;
    private ImageView reloadImg;
    private ImageView browserImg;
    private WebView webView;

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public void onBackPressed(){
        // Closes the screen rather than walking back through page history, which the back arrow
        // button does.
        finish();
    }

    /**
     * Adds the BROWSABLE category and removes the explicit component and, from API 15 where
     * setSelector exists, the selector. A link from a page can then reach only activities that
     * accept browsable Intents.
     */
    private static void restrictToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.setSelector(null);
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lineq_web_view);
    }

    /**
     * Setup runs on the first resume only, so coming back to this screen keeps the page the user
     * was on.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onResume() {
        super.onResume();
        // webView doubles as the setup-done flag, so returning from another app does not reload
        // the start page.
        if (webView != null) {
            return;
        }

        String paramUrl = LINEQ_JP_URL;

        Intent intent = getIntent();

        // An empty extra counts as missing, so the default page stays.
        if (StringUtils.isNotEmpty(intent.getStringExtra("webLinkUrl"))) {
            paramUrl = intent.getStringExtra("webLinkUrl");
        }

        goBackImg = (ImageView) findViewById(R.id.lineq_webview_go_back_img);
        // Disabled until onPageFinished finds history to move through.
        goBackImg.setEnabled(false);
        goBackImg.setOnClickListener(this);

        goForwardImg = (ImageView) findViewById(R.id.lineq_webview_go_forward_img);
        goForwardImg.setEnabled(false);
        goForwardImg.setOnClickListener(this);

        reloadImg = (ImageView) findViewById(R.id.lineq_webview_reload_img);
        reloadImg.setOnClickListener(this);

        browserImg = (ImageView) findViewById(R.id.lineq_webview_browser_img);
        browserImg.setOnClickListener(this);

        if (StringUtils.isNotEmpty(paramUrl)) {
            webViewUrl = paramUrl;
        } else {
            webViewUrl = LINEQ_JP_URL;
        }

        webView = (WebView) findViewById(R.id.lineq_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // java script enable!!
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); // 스크롤 부분 outside

        // 3.0 이후 부턴 HW 가속을 off해 준다
        if (UIUtils.hasHoneycomb()) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Rechecked after every finished load, since back, forward and reload all change
                // what history remains.
                if (view.canGoBack()) {
                    goBackImg.setEnabled(true);
                } else {
                    goBackImg.setEnabled(false);
                }

                if (view.canGoForward()) {
                    goForwardImg.setEnabled(true);
                } else {
                    goForwardImg.setEnabled(false);
                }

                super.onPageFinished(view, url);
                hideProgressDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LineQLog.d("shouldOverrideUrlLoading  url=>"+url);
                if (url != null && url.startsWith("intent://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        restrictToBrowsable(intent);
                        Intent existPackage = getPackageManager()
                                .getLaunchIntentForPackage(intent.getPackage());
                        if (existPackage != null) {
                            startActivity(intent);
                        } else {
                            Intent marketIntent = new Intent(
                                    Intent.ACTION_VIEW);
                            marketIntent.setData(Uri.parse("market://details?id="
                                    + intent.getPackage()));
                            startActivity(marketIntent);
                        }
                        LineQLog.d("shouldOverrideUrlLoading  true1");
                        return true;

                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                } else if (url != null && url.startsWith("market://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            restrictToBrowsable(intent);
                            startActivity(intent);
                        }
                        LineQLog.d("shouldOverrideUrlLoading  true2");
                        return true;
                    } catch (
                            Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }
                view.loadUrl(url);
                LineQLog.d("shouldOverrideUrlLoading  true3");
                return true;
            }
        });
        // Always loads a page, unlike the link screen, because webViewUrl falls back to
        // LINEQ_JP_URL.
        webView.loadUrl(webViewUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lineq_webview_go_back_img :
                webView.goBack();
                break;
            case R.id.lineq_webview_go_forward_img :
                webView.goForward();
                break;
            case R.id.lineq_webview_reload_img :
                webView.reload();
                break;
            case R.id.lineq_webview_browser_img :
                // Hands the current page to an external app; if the WebView has no URL yet, it
                // reloads instead.
                if (Validator.isNotEmpty(webView.getUrl()) ) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl()));
                    startActivity(browserIntent);
                } else {
                    webView.reload();
                }
                break;
        }
    }

}
