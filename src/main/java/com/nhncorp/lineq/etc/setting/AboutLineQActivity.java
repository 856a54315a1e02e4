/*
 * Shows the app's about screen with its version string and two public click handlers. The terms
 * handler logs a click, sets the notice library's shared board configuration, then opens the terms
 * board content. The privacy handler logs a click and starts PrivacyPolicyWebViewActivity.
 */
package com.nhncorp.lineq.etc.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.application.LineqApplication;
import com.nhncorp.lineq.etc.PrivacyPolicyWebViewActivity;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;

import jp.quatenex.common.android.notice.LineNotice;
import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.board.model.BoardInfo;
import jp.quatenex.common.android.notice.res.NoticeLanguage;

public class AboutLineQActivity extends LineqBaseActivity {

    /**
     * Passed with the "terms" category to LineNotice.showBoardContent to pick the terms content.
     */
    public static final String LINEQ_TERMS_ID = "LINEQ_";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_lineq);

        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_ABOUT_LINEQ);

        final TextView titleTextview = (TextView) findViewById(R.id.common_title_text);
        titleTextview.setText(R.string.about_lineq);

        TextView versionTextView = (TextView) findViewById(R.id.version);
        versionTextView.setText(LineqApplication.getInstance().getVersion());
    }

    /**
     * This writes global board settings in LineNoticeConfig, so it runs on each click just before
     * showBoardContent.
     */
    private void initTerms() {
        BoardInfo boardInfo = new BoardInfo();

        boardInfo.category = "terms";
        boardInfo.headerTitle = NoticeLanguage.getString("board_title_terms_service");
        // headerResId holds a color resource used for the board header.
        boardInfo.headerResId = R.color.color_title_bar;

        LineNoticeConfig.setBoardInfo(boardInfo);
    }

    public void onClickAccessTerms(View v) {

        // The click is logged before any content is shown.
        NClickManager.requestNClick(ClickType.CCKEY_OTR_LIQ_TERMS);

        initTerms();
        LineNotice.showBoardContent("terms", LINEQ_TERMS_ID);
    }

    public void onClickPrivacyRule(View v) {

        NClickManager.requestNClick(ClickType.CCKEY_OTR_LIQ_POLICY);

        Intent intent = new Intent(this, PrivacyPolicyWebViewActivity.class);
        startActivity(intent);
    }
}
