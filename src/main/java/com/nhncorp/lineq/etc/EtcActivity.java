/*
 * Shows the Etc menu screen, where each row opens another screen or an external page and small
 * badges mark new items. onCreate builds the views and, unless isInvalidUserDialogFromUrlScheme
 * returns true, fetches the push settings and stores them in SettingSP. Each onResume re-reads the
 * rule and point badge flags from SettingSP and asks LineNotice for the unread notice count. Every
 * row click goes through the one onClickListener, which logs an NClick event and then starts the
 * matching screen.
 */
package com.nhncorp.lineq.etc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.SettingApi;
import com.nhncorp.lineq.api.dto.setting.SettingInfoDto;
import com.nhncorp.lineq.api.dto.setting.SettingResponseDto;
import com.nhncorp.lineq.etc.block.BlockListActivity;
import com.nhncorp.lineq.etc.invite.InviteFriendActivity;
import com.nhncorp.lineq.etc.notice.HelpWebViewActivity;
import com.nhncorp.lineq.etc.point.PointManageActivity;
import com.nhncorp.lineq.etc.setting.AboutLineQActivity;
import com.nhncorp.lineq.etc.setting.PushNotificationActivity;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.sharedpreferences.SettingSP;

import jp.quatenex.common.android.notice.LineNotice;
import jp.quatenex.common.android.notice.LineNoticeCallback;
import jp.quatenex.common.android.notice.board.model.BoardNewCount;
import jp.quatenex.common.android.notice.model.NoticeCallbackResult;

public class EtcActivity extends LineqBaseActivity {
    /**
     * Rule page targets used by startRuleActivity: the JP one opens in LineqWebViewActivity, the
     * TW one in whatever app handles ACTION_VIEW.
     */
    public static final String JP_LINEQ_RULE_URL = "http://lineq.jp/m/guide";
    public static final String TW_LINEQ_RULE_URL = "http://bit.ly/10cj0zV";

    /**
     * A TextView rather than a View because it shows the unread notice count as text, while the
     * rule and point badges are only shown or hidden.
     */
    private TextView noticeNewImg;
    private View ruleNewImg;
    private View pointNewImg;

    /**
     * One listener, registered on all eight menu rows in initViews, dispatches on view id. A new
     * row therefore needs both a layout id and a case here. Block list and push notification log
     * the same CCKEY_OTR_SETTING key.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.etc_rule :
                    NClickManager.requestNClick(ClickType.CCKEY_OTR_RULE);
                    new SettingSP(getApplicationContext());
                    startRuleActivity();
                    break;
                case R.id.etc_point :
                    // 포인트 교환 서비스 관리
                    NClickManager.requestNClick(ClickType.CCKEY_OTR_EXCHANGE);
                    new SettingSP(getApplicationContext());
                    startActivity(PointManageActivity.class);
                    break;
                case R.id.etc_block_list :
                    // 차단 설정 환경 설정 관리
                    NClickManager.requestNClick(ClickType.CCKEY_OTR_SETTING);
                    startActivity(BlockListActivity.class);
                    break;
                case R.id.etc_friend_invite :
                    // 친구 초대 환경 설정 관리
                    NClickManager.requestNClick(ClickType.CCKEY_OTR_INVITE);
                    startActivity(InviteFriendActivity.class);
                    break;
                case R.id.etc_push_notification :
                    // 푸시 알람 환경 설정 관리
                    NClickManager.requestNClick(ClickType.CCKEY_OTR_SETTING);
                    startActivity(PushNotificationActivity.class);
                    break;
                case R.id.etc_about_lineq :
                    // 라인큐 버전정보 환경 설정 관리
                    NClickManager.requestNClick(ClickType.CCKEY_OTR_ABOUT);
                    startActivity(AboutLineQActivity.class);
                    break;
                // Notices open through LineNotice.showBoard rather than through an Intent, so this
                // row does not use the startActivity overload below.
                case R.id.etc_notice :
                    NClickManager.requestNClick(ClickType.CCKEY_OTR_NOTICE);
                    startNoticeActivity();
                    break;
                case R.id.etc_help :
                    // LINEq HELP
                    NClickManager.requestNClick(ClickType.CCKEY_OTR_HELP);
                    startActivity(HelpWebViewActivity.class);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.etc_activity);
        // Must follow setContentView because it looks views up in that layout. It also has to run
        // before onResume, whose badge updates use the fields it assigns.
        initViews();

        //urlSchme 유저 초대로 호출된 메인 으로 들어온 경우.
        if (isInvalidUserDialogFromUrlScheme(false, "TARGET_NO") != true) {
            // push 설정 정보 호출
            requestPushSetting();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only after creation, so badge state changed on other screens
        // shows when the user comes back.
        setNewImageVisibility();
        noticeBoardNewCount();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.common_title_text)).setText(R.string.etc);
        findViewById(R.id.etc_rule).setOnClickListener(onClickListener);
        findViewById(R.id.etc_point).setOnClickListener(onClickListener);
        findViewById(R.id.etc_block_list).setOnClickListener(onClickListener);
        findViewById(R.id.etc_friend_invite).setOnClickListener(onClickListener);
        findViewById(R.id.etc_push_notification).setOnClickListener(onClickListener);
        findViewById(R.id.etc_about_lineq).setOnClickListener(onClickListener);
        findViewById(R.id.etc_notice).setOnClickListener(onClickListener);
        findViewById(R.id.etc_help).setOnClickListener(onClickListener);
        // Badge views are cached here for setNewImageVisibility and noticeBoardNewCount, which
        // both depend on these fields being set.
        ruleNewImg = findViewById(R.id.etc_rule_new_img);
        pointNewImg = findViewById(R.id.etc_point_new_img);
        noticeNewImg = (TextView) findViewById(R.id.etc_notice_new_img);
        setNewImageVisibility();

    }

    /**
     * Copies the stored SettingSP flags onto the rule and point badges. GONE rather than INVISIBLE
     * lets the row layout reclaim the space.
     */
    private void setNewImageVisibility() {
        new SettingSP(getApplicationContext());
        ruleNewImg.setVisibility(SettingSP.isShowEtcRuleNewCount() ? View.VISIBLE : View.GONE);
        pointNewImg.setVisibility(SettingSP.isShowEtcPointNewCount() ? View.VISIBLE : View.GONE);
    }

    private void requestPushSetting() {
        // Asynchronous. The listener writes the settings into SettingSP only when
        // ApiResultValidator accepts the response as a SettingResponseDto, so an invalid response
        // leaves the stored settings unchanged.
        SettingApi.requestSetting(this, new LineqCommonHttpListener(EtcActivity.this) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                if (ApiResultValidator.isInValid(response, SettingResponseDto.class) == false) {
                    SettingResponseDto settingResponseDto = (SettingResponseDto) response;
                    SettingInfoDto settingInfoDto = settingResponseDto.getReturnValue();
                    new SettingSP(getApplicationContext());
                    SettingSP.setSettingInfo(settingInfoDto);
                }
            }
        });
    }

    /**
     * 읽지 않은 개수를 받아 UI에 설정함
     */
    private void noticeBoardNewCount() {
        // Only a successful callback changes anything; on failure the badge keeps its previous
        // state. For a new count of 3, the badge becomes visible with the text "3" and the stored
        // flag turns true. Null data or a count of 0 hides the badge and stores false.
        LineNotice.getBoardNewCount("notice", new LineNoticeCallback<BoardNewCount>() {
            @Override
            public void onResult(boolean isSuccess, NoticeCallbackResult<BoardNewCount> result) {
                if(isSuccess) {
                    BoardNewCount newCountData = result.getData();
                    new SettingSP(getApplicationContext());
                    if (newCountData != null && newCountData.getNewCount() > 0) {
                        noticeNewImg.setVisibility(View.VISIBLE);
                        noticeNewImg.setText(String.valueOf(newCountData.getNewCount()));
                        SettingSP.setIsShowEtcNoticeBoardNewCount(true);
                    } else {
                        noticeNewImg.setVisibility(View.GONE);
                        SettingSP.setIsShowEtcNoticeBoardNewCount(false);
                    }
                }
            }

        });
    }

    private void startNoticeActivity() {
        // Logs the notice screen view to ACE before handing off to the board UI.
        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_NOTICE);
        LineNotice.showBoard("notice");
    }

    /**
     * Chooses by locale. When isTaiwanLocale is true, the rule URL goes to any app that handles
     * ACTION_VIEW. Otherwise it opens in LineqWebViewActivity, which reads the "webLinkUrl" extra
     * in onResume.
     */
    private void startRuleActivity() {
        if (LineqLocaleUtil.isTaiwanLocale()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(TW_LINEQ_RULE_URL);
            intent.setData(uri);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LineqWebViewActivity.class);
            intent.putExtra("webLinkUrl", JP_LINEQ_RULE_URL);
            startActivity(intent);
        }
    }

    /**
     * Overload for screens that need no extras; its bound limits it to LineqBaseActivity
     * subclasses.
     */
    private void startActivity(Class<? extends LineqBaseActivity> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

}
