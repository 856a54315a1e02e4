/*
 * Guides the user through moving points to the pay service. Each public click handler takes a
 * single View, the shape a layout onClick attribute needs. Each one logs an NClick event and then
 * opens its target. The exchange help page opens in HelpWebViewActivity; the locale-chosen web
 * pages, the pay scheme and the store URL all open through an ACTION_VIEW intent.
 */
package com.nhncorp.lineq.etc.point;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.etc.notice.HelpConstants;
import com.nhncorp.lineq.etc.notice.HelpWebViewActivity;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.util.LineUtils;

/**
 * LINEQ 포인트를 LINE PAY 포인트로 전환 안내 페이지.
 */

public class PointExchangeLinePayActivity extends LineqBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.point_line_pay_activity);

        initTitleViews();
    }

    /*
     * Title View init
     */
    private void initTitleViews() {
        TextView titleView = (TextView) findViewById(R.id.common_title_text);
        titleView.setText(R.string.point_exchange_line_pay_title);
    }

    /** 전환방법 클릭 */
    public void OnClickExchangeWay(View view) {
        // Passes the locale-chosen content ID from HelpConstants, which HelpWebViewActivity
        // appends to the help URL as the contentId query parameter.
        NClickManager.requestNClick(ClickType.CCKEY_OTR_PEX_HOWTOCHARGE);
        Intent intent = new Intent(getApplicationContext(), HelpWebViewActivity.class);
        intent.putExtra(HelpConstants.KEY_PARAM_CONTENT_ID, HelpConstants.ContentId.EXCHANGE_LINE_PAY_POINT.getContentId());
        startActivity(intent);
    }

    /** LINE Pay 어떤 서비스인지 도움말 */
    public void OnClickLinePayHelp(View view) {
        NClickManager.requestNClick(ClickType.CCKEY_OTR_PEX_ABOUTLINEPAY);
        // LINE PAY 소개가 있는 웹페이지로 이동한다.
        if (LineqLocaleUtil.isTaiwanLocale()) {
            // Taiwan locales get TW_LINE_PAY_URL, and every other locale falls back to
            // JP_LINE_PAY_URL.
            startWebUrl(PointConstants.TW_LINE_PAY_URL);
        } else {
            startWebUrl(PointConstants.JP_LINE_PAY_URL);
        }
    }

    /** 내 LINE PAY 포인트 페이지로 이동 */
    public void onClickMyLinePay(View view) {
        NClickManager.requestNClick(ClickType.CCKEY_OTR_PEX_LINEPAYLINK);
        // scheme 으로 LINE Pay 포인트 페이지로 이동한다.
        if (LineUtils.isLINEInstalled(this)) {
            // When LineUtils reports the app installed, the LINE_PAY_SCHEME URI is opened
            // directly; otherwise the URL from LineUtils.getUrl is opened instead.
            startWebUrl(PointConstants.LINE_PAY_SCHEME);
        } else {
            final String LINEMarketUrl = LineUtils.getUrl(this);
            startWebUrl(LINEMarketUrl);
        }
    }

    /** LINEQ 포인트로 전환하러 가기 */
    public void onClickExchange(View view) {
        NClickManager.requestNClick(ClickType.CCKEY_OTR_PEX_CHANGEPAY);
        // LINEQ 포인트 전환 페이지로 이동한다.
        if (LineqLocaleUtil.isTaiwanLocale()) {
            startWebUrl(PointConstants.TW_LINEQ_POINT_WEB_URL);
        } else {
            startWebUrl(PointConstants.JP_LINEQ_POINT_WEB_URL);
        }
    }

    /** Web Page Start */
    private void startWebUrl(final String url) {
        // Web pages and the custom scheme all go through this ACTION_VIEW intent. If no app can
        // handle it, the ActivityNotFoundException is caught and only printed, so the tap has no
        // visible effect.
        final Intent wborwserIntent = new Intent(Intent.ACTION_VIEW);
        wborwserIntent.setData(Uri.parse(url));
        try {
            startActivity(wborwserIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
