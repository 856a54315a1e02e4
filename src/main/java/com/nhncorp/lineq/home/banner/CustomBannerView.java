/*
 * Shows a web page as a banner inside a rounded white frame, with a loading spinner, an error view
 * and a close button. The constructor builds all child views in initView; showBanner stores the
 * link and loads the content URL into the WebView, whose client toggles isLoadComplete and the
 * spinner. A tap on the frame layer runs executeLink only once loading has finished, and
 * executeLink routes the link to a browser helper or to the registered BannerEventListener.
 * Closing hides the banner and clears the stored link.
 */
package com.nhncorp.lineq.home.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nhncorp.lineq.R;

import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.model.LanSchmePair;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.view.BannerErrorView;
import jp.quatenex.common.android.notice.util.LanLinkUtil;
import jp.quatenex.common.android.notice.util.UiUtils;

public class CustomBannerView extends RelativeLayout {
    WebView bannerView;
    ProgressBar mProgress;
    BannerErrorView errorView;
    private String linkUrl;
    /**
     * Single receiver of banner links; when it is null, links passed to sendBannerLink are only
     * logged.
     */
    BannerEventListener eventListener = null;
    Button closeView;
    /**
     * Set only by the WebViewClient callbacks and read by the frame's click handler to block taps
     * during loading.
     */
    boolean isLoadComplete = false;

    /**
     * Frame margins, converted with UiUtils.dp2Px before use.
     */
    private final double LEFT_MARGIN = 8.5;
    private final double RIGHT_MARGIN = 8.5;
    private final double TOP_MARGIN = 13.5;
    private final double BOTTOM_MARGIN = 8.5;

    private final double RIGHT_MARGIN_SHADOW = 0;
    /**
     * Shadow layer offset: pushed down by 5 with no right offset.
     */
    private final double TOP_MARGIN_SHADOW = 5;

    /**
     * Close button margins and side length, also converted with UiUtils.dp2Px.
     */
    private final int RIGHT_MARGIN_CLOSE = 8;
    private final int TOP_MARGIN_CLOSE = 10;
    private final int CLOSE_BTN_SIZE = 22;

    private LogObject log = new LogObject("LAN BannerView");

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new load clears the flag, so taps are ignored until onPageFinished runs again.
            isLoadComplete = false;
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isLoadComplete = true;
            mProgress.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            log.debug("BannerView onReceivedError " + errorCode + " description:" + description +
                    " url:" + failingUrl);
            // Shows the error view on top of the WebView, in the same area, since both use
            // bannerParam.
            errorView.setVisibility(View.VISIBLE);
        }
    };

    public CustomBannerView(Context context) {
        // Both constructors end in initView, so every child view exists before showBanner can be
        // called.
        super(context, null);
        initView(context);
    }

    public CustomBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    // 배너 레이아웃 초기화
    private void initView(final Context context) {

        // Ring geometry: outer corner radius 10, a hole inset by 3 on every side with corner
        // radius 7, so the drawable is a white border 3 units thick around a transparent centre.
        int cornerRadius = 10;
        int strokeWidth = 3;
        int innerCornerRadius = 7;
        int cornerLen = cornerRadius;

        // Eight values, an x and a y radius for each of the four corners.
        float outerR[] = new float[] { cornerLen, cornerLen, cornerLen, cornerLen,
                cornerLen, cornerLen, cornerLen, cornerLen };

        float innerR[] = new float[] { innerCornerRadius, innerCornerRadius, innerCornerRadius,
                innerCornerRadius, innerCornerRadius, innerCornerRadius, innerCornerRadius,
                innerCornerRadius };

        // Unlike the margins, the 3 here is not converted, and it matches the +3 added to the
        // WebView margins below.
        RectF inset = new RectF(strokeWidth, strokeWidth, strokeWidth, strokeWidth);

        RoundRectShape rr = new RoundRectShape(outerR, inset, innerR);

        ShapeDrawable sd = new ShapeDrawable(rr);

        Paint paint = sd.getPaint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setColor(0xFFFFFFFF);

        // 배너 전체 레이아웃
        RelativeLayout.LayoutParams maskLayoutParam;

        int maskLayoutTopMargin = UiUtils.dp2Px(context, TOP_MARGIN);
        int maskLayoutRigthMargin = UiUtils.dp2Px(context, RIGHT_MARGIN);
        int maskLayoutLeftMargin = UiUtils.dp2Px(context, LEFT_MARGIN);
        int maskLayoutBottomMargin = UiUtils.dp2Px(context, BOTTOM_MARGIN);

        RelativeLayout maskLayout = new RelativeLayout(context);
        maskLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        maskLayoutParam.topMargin = maskLayoutTopMargin;
        maskLayoutParam.rightMargin = maskLayoutRigthMargin;
        maskLayoutParam.leftMargin = maskLayoutLeftMargin;
        maskLayoutParam.bottomMargin = maskLayoutBottomMargin;

        // The ring is the frame's background, so only its border is painted and the WebView shows
        // through the hole.
        maskLayout.setBackgroundDrawable(sd);

        // 그림자용 레이아웃
        RelativeLayout.LayoutParams shadowLayoutParam;
        int shadowLayoutTopMargin = UiUtils.dp2Px(context, TOP_MARGIN_SHADOW);
        int shadowLayoutRigthMargin = UiUtils.dp2Px(context, RIGHT_MARGIN_SHADOW);

        RelativeLayout shadowLayout = new RelativeLayout(context);
        shadowLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        shadowLayoutParam.rightMargin = shadowLayoutRigthMargin;
        shadowLayoutParam.topMargin = shadowLayoutTopMargin;

        // 웹뷰 레이아웃
        RelativeLayout.LayoutParams bannerParam;
        bannerView = new WebView(context);
        bannerParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        // Places the WebView 3 inside the frame on each side. Example: if dp2Px(8.5) returns 17,
        // the WebView left margin is 20 and the ring's inner edge is at 17 + 3 = 20.
        bannerParam.leftMargin = maskLayoutLeftMargin + 3;
        bannerParam.rightMargin = maskLayoutRigthMargin + 3;
        bannerParam.bottomMargin = maskLayoutBottomMargin + 3;
        bannerParam.topMargin = maskLayoutTopMargin + 3;

        WebSettings settings = bannerView.getSettings();
        settings.setBuiltInZoomControls(false);

        // JavaScript is enabled for the loaded page; overview mode together with a wide viewport
        // fits the page to the WebView's width.
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        bannerView.setHorizontalScrollBarEnabled(false);
        bannerView.setVerticalScrollBarEnabled(false);

        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        bannerView.setWebViewClient(webViewClient);

        // 로딩 프로그레스바 레이아웃
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);

        RelativeLayout.LayoutParams progressParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        progressParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        mProgress.setIndeterminate(true);

        // The spinner sits centred inside the frame layer, so it draws above the WebView.
        maskLayout.addView(mProgress, progressParam);

        // 에러 화면 레이아웃
        errorView = new BannerErrorView(context);
        errorView.setVisibility(View.GONE);

        // Add order sets drawing order: shadow, WebView, error view, frame, then the close button
        // last. The full-size clickable frame above the WebView receives taps over the banner
        // area.
        addView(shadowLayout, shadowLayoutParam);
        addView(bannerView, bannerParam);
        addView(errorView, bannerParam);
        addView(maskLayout, maskLayoutParam);

        // 컨텐츠 영역 클릭 이벤트 추가
        maskLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 마스크 영역 터치 발생시
                // 전체로딩이 다되었을때만 클릭 이벤트가 발생하도록 한다.
                if (isLoadComplete == true) {
                    executeLink();
                } else {
                    log.debug("loading is not completed");
                }

            }
        });

        // <<클로즈 버튼 설정
        closeView = new Button(context);

        int btnLen = UiUtils.dp2Px(context, CLOSE_BTN_SIZE);
        int closeBtnParamsTopMargin = UiUtils.dp2Px(context, TOP_MARGIN_CLOSE);
        int closeBtnParamsRigthMargin = UiUtils.dp2Px(context, RIGHT_MARGIN_CLOSE);

        RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(btnLen,
                btnLen);

        // Pinned to the top-right corner, and added after the frame, so it draws above it and
        // receives its own taps.
        closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeBtnParams.topMargin = closeBtnParamsTopMargin;
        closeBtnParams.rightMargin = closeBtnParamsRigthMargin;
        closeView.setLayoutParams(closeBtnParams);
        StateListDrawable stateListDrawable = new StateListDrawable();

        // The pressed and default states use the same drawable.
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, ContextCompat.getDrawable(context, R.drawable.q_btn_delete_sticker));
        stateListDrawable.addState(new int[] {}, ContextCompat.getDrawable(context, R.drawable.q_btn_delete_sticker));
        closeView.setBackgroundDrawable(stateListDrawable);

        addView(closeView);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                onClickClose();
            }
        });

        // 클로즈 버튼 설정>>
    }

    /**
     * 배너 클릭후 링크 처리
     */
    public void executeLink() {
        // linkUrl을 웹브라우저에서 핸들링함
        if (LanLinkUtil.checkAndExecuteWebLink(getContext(), linkUrl)) {
            return;
        }

        if (LanLinkUtil.isLanLink(Uri.parse(linkUrl))) {
            LanSchmePair pair = LanLinkUtil.getLanSchemePair(linkUrl);
            if (pair != null) {
                // Browser-host links open only their query in a browser; a null query sends
                // nothing. Other hosts go to the listener as the rebuilt full scheme.
                if (LanLinkUtil.isLanHostBrowser(pair.host)) {
                    if (pair.query != null) {
                        LanLinkUtil.sendToBrowser(getContext(), pair.query);
                    }
                } else {
                    sendBannerLink(pair.getFullScheme());
                }
            } else {
                log.debug("LanSchmePair null url:" + linkUrl);
            }

        } else {
            // Links that are neither handled as web links nor Lan links go to the listener
            // unchanged.
            sendBannerLink(linkUrl);
        }
    }

    private void sendBannerLink(final String url) {
        log.debug("sendBannerLink " + url);

        if (eventListener != null) {
            eventListener.onBannerLink(url);
        } else {
            log.debug("eventListener null");
        }
    }

    // 알림 데이터를 이용한 배너 표시
    public void showBanner(NotificationData data) {
        showBanner(data.getContentUrl(), data.getLinkUrl());
    }

    // 컨텐츠, 링크 주소 설정을 이용한 배너 표시
    public void showBanner(String imageUrl, String linkUrl) {

        log.debug("showBanner url:" + imageUrl + " linkUrl:" + linkUrl);

        // The link is stored before loading starts, so the tap target is set before the page can
        // finish loading.
        this.linkUrl = linkUrl;
        bannerView.loadUrl(imageUrl);
        setVisibility(View.VISIBLE);
    }

    // 닫기 처리
    private void onClickClose() {
        // Hides the whole banner, so no tap can reach executeLink until showBanner makes it
        // visible again.
        setVisibility(View.GONE);
        linkUrl = "";
    }

    public void setOnBannerEventListener(BannerEventListener listener) {
        // Replaces any earlier listener; passing null makes links only logged.
        eventListener = listener;
    }

    public interface BannerEventListener {
        /**
         * Receives a link that executeLink did not handle itself: either the original URL or a
         * rebuilt Lan scheme.
         */
        void onBannerLink(String linkUrl);
    }
}
