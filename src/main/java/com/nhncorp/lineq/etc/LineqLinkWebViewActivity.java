package com.nhncorp.lineq.etc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.galredor.android.base.BaseActivity;
import com.galredor.android.base.util.ActivityUtils;
import com.galredor.android.base.util.UIUtils;

import java.net.URISyntaxException;

/**
 * LineQ 링크용 webview Activity
 *
 */
public class LineqLinkWebViewActivity extends BaseActivity implements OnClickListener, OnEditorActionListener {
    /**
     * An empty value means no start page was passed; onResume then shows the keyboard instead of
     * loading anything.
     */
    private String webViewUrl = "";
    private ImageView goBackImg;
    private ImageView goForwardImg;
    private ImageView reloadImg;
    private ImageView browserImg;
    private EditText webEditText;
    private TextView addButton;
    private WebView webView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lineq_web_view_link);
    }

    /**
     * All setup happens here rather than in onCreate, on the first resume only, so coming back to
     * this screen keeps the page the user was on.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onResume() {
        super.onResume();
        // A non-null webView marks setup as done. Without this check, each resume would recreate
        // the client and reload the start page.
        if (webView != null) {
            return;
        }

        String paramUrl = "";

        Intent intent = getIntent();

        if (StringUtils.isNotEmpty(intent.getStringExtra("webLinkUrl"))) {
            paramUrl = intent.getStringExtra("webLinkUrl");
        }

        String titleStr = getResources().getString(R.string.web_link_title);

        TextView title = (TextView) findViewById(R.id.web_view_title);
        // The caller may override the title with the "webLinkTitle" extra; an empty or missing
        // extra keeps the string resource.
        if (StringUtils.isNotEmpty(intent.getStringExtra("webLinkTitle"))) {
            titleStr = intent.getStringExtra("webLinkTitle");
        }

        title.setText(titleStr);

        webEditText = (EditText)findViewById(R.id.web_view_edit_text);
        webEditText.setOnEditorActionListener(this);

        addButton = (TextView) findViewById(R.id.web_view_link_attach_button);
        addButton.setOnClickListener(this);

        goBackImg = (ImageView) findViewById(R.id.lineq_webview_go_back_img);
        // Back and forward start disabled and are enabled only by onPageFinished once the history
        // allows it.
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
                // Runs after every finished load, including back, forward and reload, so the
                // button states follow the page shown.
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

                // Overwrites whatever the user typed with the finished page's URL, so the attach
                // button returns that URL until the field is edited again.
                webEditText.setText(url);

                super.onPageFinished(view, url);
                hideProgressDialog();
                ActivityUtils.hideKeyPad(LineqLinkWebViewActivity.this, webEditText);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
                        return true;
                    } catch (
                            Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }
                view.loadUrl(url);
                return true;
            }
        });
        if (Validator.isNotEmpty(webViewUrl)) {
            webView.loadUrl(webViewUrl);
        } else {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(webEditText, 0);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search and done keyboard actions load the address. Returning false leaves the
        // event unconsumed for default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE) {
            String webUrl = webEditText.getText().toString();

            // 빈문자열이 아니라면
            if (Validator.isNotEmpty(webUrl)) {
                if (URLUtil.isNetworkUrl(webUrl)) {
                    webView.loadUrl(webUrl);
                } else {
                    webView.loadUrl("http://" + webUrl);
                }
            }

        }

        return false;
    }

    /**
     * Adds the BROWSABLE category and clears the explicit component, so an Intent built from a web
     * page resolves only to activities that accept browsable links. The selector could otherwise
     * redirect resolution; setSelector exists only from API 15, hence the version check.
     */
    private static void restrictToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.setSelector(null);
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public void onBackPressed(){
        finish();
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
                // Opens the current page in an external app; with no current URL it reloads
                // instead.
                if (Validator.isNotEmpty(webView.getUrl()) ) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl()));
                    startActivity(browserIntent);
                } else {
                    webView.reload();
                }
                break;
            case R.id.web_view_link_attach_button :
                // Returns the address field's text, which may have been typed and not yet loaded.
                Intent intent = new Intent();
                intent.putExtra(LineqLinkWebViewConstants.RESULT_CODE_WEB_LINK, webEditText.getText().toString());

                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

}
