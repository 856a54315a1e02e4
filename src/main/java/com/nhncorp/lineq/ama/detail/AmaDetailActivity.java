/*
 * Shows one AMA card as the header of a pull-to-refresh list and pages that card's questions below
 * it. onCreate reads amaId and the starting tab from a view URI or from extras, builds the views,
 * then calls requestAma. When requestAma succeeds it fills the header and buttons and chains to
 * requestAmaQuestionList, which pages by the shared timeid and isNext cursor, 20 questions at a
 * time. Tab changes and refreshes reset that cursor through initRequestData, which keeps the old
 * values so onRefreshError can put them back. Context-menu actions, the question, edit and report
 * screens, and onBackPressed pass state to and from other screens through activity results.
 */
package com.nhncorp.lineq.ama.detail;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.AmaCardItemViewHolder;
import com.nhncorp.lineq.ama.AmaConstants;
import com.nhncorp.lineq.api.AmaApi;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.ama.AmaQuestionResponse;
import com.nhncorp.lineq.api.dto.ama.AmaResponse;
import com.nhncorp.lineq.api.dto.detail.AttachDataDto;
import com.nhncorp.lineq.api.dto.home.AttachResponseDto;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.api.dto.question.UpdateAttachDto;
import com.nhncorp.lineq.api.dto.question.UpdateContentsDto;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.common.ui.CommonCardItemViewHolder;
import com.nhncorp.lineq.common.ui.ReportReasonActivity;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.constants.ReportReasonConstants;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.nstat.LOLManager;
import com.nhncorp.lineq.post.QuestionActivity;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.sns.share.ShareManager;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.AppIndexingManager;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.nhncorp.lineq.view.listview.ListViewTouchListener;
import com.nhncorp.lineq.view.listview.PullToRefreshBase;
import com.nhncorp.lineq.view.listview.PullToRefreshView;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.util.UIUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ama 상세 화면. <br>
 * <br>
 * - Ama 상세정보 화면. <br>
 * - Ama 상세정보에서 Ama 질문 목록 조회. <br>
 * - Ama 공유하기. <br>
 * - Ama 질문하기. <br>
 * - Ama 종료, 수정, 삭제, 신고하기. <br>
 */
public class AmaDetailActivity extends LineqBaseActivity {
    
    /**
     * Sent as "count" in every question-list request; onRefreshComplete also compares the returned
     * count against it to decide whether to leave one extra position for loading more.
     */
    private static final int DEFAULT_AMA_QUESTION_COUNT = 20;
    /**
     * Upper bound passed to StringUtils.addCommasWithMaxCount when both tab labels are formatted.
     */
    private static final int MAX_QUESTION_COUNT = 999999;
    
    /**
     * Outer refresh container; getListView reaches the real ListView inside it through
     * getRefreshableView.
     */
    private PullToRefreshView pullToRefreshView;
    private TextView allQuestion;
    private TextView answeredQuestion;
    /**
     * Lives inside headerView; setHeaderCloseButton shows it only to the owner of a completable
     * AMA.
     */
    private View closeQuestionBtn;
    /**
     * Lives in the activity layout, not in the header, and stays visible while the list scrolls;
     * setFloatingQuestionButton controls it.
     */
    private View postQuestionBtn;
    
    /**
     * Inflated once in initViews and added as a non-selectable list header; it holds the card, the
     * tabs, the share buttons, the context-menu button and the no-question layout.
     */
    private View headerView;
    private View tabLayout;
    /**
     * questionListEmptyView sits inside the header, so the card stays visible above it; emptyView
     * is on the activity layout and replaces the whole list for the deleted and blind states.
     */
    private View questionListEmptyView;
    private View emptyView;
    /**
     * Text of emptyView; the deleted and blind states each set their own string here.
     */
    private TextView emeptyText;
    private Button blindAmaViewBtn;
    
    /**
     * Stays null until the first question response reaches setListAdapter; later pages append to
     * this instance.
     */
    private AmaQuestionListAdapter adapter;
    /**
     * Kept so showContextPopup can close a menu that is still open and the item handler can
     * dismiss the dialog it belongs to.
     */
    private Dialog contextMenuDialog;
    /**
     * Holds the last popup built by showCustomPopup or by the report result handler;
     * dismissCustomPopup closes it.
     */
    private CustomPopup customPopup;
    /**
     * Created in onStart; startAppIndexing and onStop use that instance.
     */
    private AppIndexingManager appIndexingManager;
    
    /**
     * Remains 0 when the extra is absent or the URI parameter is empty or not a number; it is sent
     * unchanged in every AMA request.
     */
    private int amaId;
    /**
     * With timeid it forms the paging cursor copied from the last page; pull-up loads another page
     * only while this is true.
     */
    private boolean isNext;
    /**
     * preIsNext and preTimeId are the snapshot taken by initRequestData and restored by
     * onRefreshError.
     */
    private boolean preIsNext;
    private long preTimeId;
    private long timeid;
    /**
     * Starting tab; the URI parameter, a tab tap or the first-load switch in the question-list
     * handler changes it.
     */
    private AmaQuestionListType questionListType = AmaQuestionListType.ALL_QUESTION;
    /**
     * Null until requestAma succeeds; several click paths return early or skip their work while it
     * is null.
     */
    private TimelineDto amaCardDto;
    /**
     * Set from the "showAmaSharePopup" extra; showAmaSharePopup clears it, so the popup appears
     * once even though every refresh reloads the card.
     */
    private boolean isShowAmaSharePopup;
    /**
     * Set to true by the blind view button; from then on blind cards and question lists stay
     * visible on refresh.
     */
    private boolean showBlindAma;
    
    /**
     * 풀다운 리프레시를 지연 실행하는 핸들러. <br>
     */
    private Handler refreshHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            // Any message, whatever its what value, runs a full refresh: first the card, then page
            // one of questions.
            refresh();
        }
    };
    
    /**
     * 질문 목록 탭 종류 Enum. <br>
     */
    private enum AmaQuestionListType {
        
        /** '전체' 탭. */
        ALL_QUESTION(false),
        
        /** '질문완료' 탭. */
        ANSWERED_QUESTION(true);
        
        /**
         * Param Value. <br>
         * answeredByAmaUser = false : 전체. <br>
         * answeredByAmaUser = true : 질문완료. <br>
         */
        private boolean answeredByAmaUser;
        
        /**
         * Constructor.
         * 
         * @param answeredByAmaUser
         *            answeredByAmaUser
         */
        private AmaQuestionListType(boolean answeredByAmaUser) {
            this.answeredByAmaUser = answeredByAmaUser;
        }
        
        /**
         * true면 질문완료 탭. <br>
         * false면 전체 탭. <br>
         * 
         * @return boolean
         */
        public boolean isAnsweredByAmaUser() {
            // Sent as the "answeredByAmaUser" parameter of requestAmaQuestionList, so the server
            // returns either every question or only the answered ones.
            return this.answeredByAmaUser;
        }
    }
    
    /** 내용 복사, URL 복사, 삭제. */
    private static int[] myAma = new int[] {
        R.string.dialog_ama_contents_copy,
        R.string.dialog_ama_url_copy,
        R.string.dialog_ama_delete,
        R.string.dialog_cancel
    };
    
    /** 내용 복사, URL 복사, 수정, 삭제. */
    private static int[] myAmaAvailableModify = new int[] {
        R.string.dialog_ama_contents_copy,
        R.string.dialog_ama_url_copy,
        R.string.dialog_ama_modify,
        R.string.dialog_ama_delete,
        R.string.dialog_cancel
    };
    
    /** 내용 복사, URL 복사. */
    private static int[] otherAmaOfficial = new int[] {
        R.string.dialog_ama_contents_copy,
        R.string.dialog_ama_url_copy,
        R.string.dialog_cancel
    };
    
    /** 내용 복사, URL 복사, 신고. */
    private static int[] otherAma = new int[] {
        R.string.dialog_ama_contents_copy,
        R.string.dialog_ama_url_copy,
        R.string.dialog_ama_report,
        R.string.dialog_cancel
    };
    
    /**
     * Ama 카드 컨텍스트 메뉴 종류 Enum. <br>
     */
    private enum AmaContextMenuType {
        
        /** 내 아마. */
        MY_AMA(myAma),
        
        /** 수정 가능한 내 아마. */
        MY_AMA_AVAILABLE_MODIFY(myAmaAvailableModify),
        
        /** 타인 아마. */
        OTHER_AMA(otherAma),
        
        /** 신고 메뉴가 없는 타인 아마 (공식, 전문가, 탈퇴 사용자). */
        OTHER_AMA_OFFICIAL(otherAmaOfficial);
        
        /**
         * Resource ids of the menu labels in display order; contextMenuOnClickListener turns the
         * clicked position back into an id through this array, so the id, not the position, picks
         * the action.
         */
        int[] items;
        
        private AmaContextMenuType(int[] items) {
            this.items = items;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ama_detail_activity);
        // When isInvalidUserDialogFromUrlScheme returns true, setup stops here: no data is read,
        // no views are bound and no request is made.
        if (isInvalidUserDialogFromUrlScheme(true, "TARGET_NO")) {
            return;
        }
        // initDatas must run before everything below, because the stats call, the tab state and
        // requestAma all read amaId or questionListType from it.
        initDatas();
        initTitle();
        initViews();
        // amaId is passed as a decimal string.
        ACEManager.callSiteNaneAndEventName(
                ACEManager.NdsScreenName.NDS_SN_AMA_END,
                ACEManager.NdsEventName.NDS_EN_AMA_END,
                Integer.toString(amaId));
        // initViews always selects the all tab; this call applies a tab that the URI may have
        // chosen.
        setTabSelectedState(this.questionListType);
        // The only call that passes true for both flags, which turns on app indexing and the
        // automatic switch to the answered tab.
        requestAma(true, true);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // A new instance is made on every start; onStop ends the view on the instance made here.
        this.appIndexingManager = AppIndexingManager.newInstance(this, "lineq://ama");
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Ends the view that startAppIndexing begins after the first successful card load.
        this.appIndexingManager.endView();
    }
    
    private void startAppIndexing() {
        // The AMA id is the only parameter; the card's contents and share URL are passed as the
        // title and link. amaCardDto is non-null here because requestAma calls this only after a
        // card has loaded.
        Map<String, String> params = new HashMap<>();
        params.put("amaId", String.valueOf(this.amaId));
        this.appIndexingManager.startView(this.amaCardDto.getContents(), params, this.amaCardDto.getShareUrl());
    }
    
    @Override
    public void onBackPressed() {
        
        // When isBackPressGoHomePopup returns true the home dialog is shown and this method
        // neither sets a result nor finishes the activity.
        if (isBackPressGoHomePopup()) {
            showGoHomeDialog();
        } else if (this.amaCardDto != null && this.amaCardDto.getContents() != null
                && this.amaCardDto.getAmaId() > 0) {
            
            // Only a loaded card with contents and a positive id gets a result; for example, amaId
            // 0 from a bad URI leads to the else branch instead.
            Intent intent = new Intent();
            // Copies the card's subscription, question and completion state so the calling list
            // can update its own counts without reloading.
            CountSyncDto resultData = new CountSyncDto();
            resultData.setAmaId(this.amaCardDto.getAmaId());
            resultData.setSubscriptionCnt(this.amaCardDto.getSubscriptionCnt());
            resultData.setSubscribed(this.amaCardDto.isSubscribedByMe());
            resultData.setQuestionCount(this.amaCardDto.getQuestionCnt());
            resultData.setQuestionByMe(this.amaCardDto.isQuestionedByMe());
            resultData.setCompleted(this.amaCardDto.isCompleted());
            intent.putExtra("count_sync", resultData);
            // RESULT_CODE_COUNT_SYNC_HAS_DATA tells the caller that count_sync holds the latest subscription, question and
            // completion state for this AMA; it must be set before super.onBackPressed finishes
            // the activity.
            setResult(LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA, intent);
            super.onBackPressed();
        } else {
            // NPE tracking
            String userNo = LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key");
            // Logs a warning with the stored user key and finishes without setting any result.
            Exception amaDetailException = new Exception("amaDetail onBackPressed warn");
            NeloLog.warn(amaDetailException, "ErrorCode", "userno : " + userNo);
            
            finish();
        }
    }
    
    /**
     * 인텐트에서 데이터를 추출하여 초기 데이터 값을 설정하는 메소드. <br>
     */
    private void initDatas() {
        // With ACTION_VIEW the values come from the URI query; otherwise they come from intent
        // extras.
        if (getIntent() != null) {
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                String paramAmaId = uri.getQueryParameter("amaId");
                // amaId stays 0 when the parameter is missing, empty or not a number.
                if (StringUtils.isNotEmpty(paramAmaId)) {
                    try {
                        this.amaId = Integer.parseInt(paramAmaId);
                    } catch (NumberFormatException e) {
                        this.amaId = 0;
                    }
                }
                // Only a value that Boolean.parseBoolean reads as true selects the answered tab;
                // any other value leaves ALL_QUESTION.
                String paramAnsweredByAmaUser = uri.getQueryParameter("answeredByAmaUserTab");
                if (StringUtils.isNotEmpty(paramAnsweredByAmaUser)) {
                    if (Boolean.parseBoolean(paramAnsweredByAmaUser)) {
                        this.questionListType = AmaQuestionListType.ANSWERED_QUESTION;
                    }
                }
            } else {
                // On the extras path questionListType is never set, so it stays ALL_QUESTION, and
                // only this path can request the share popup.
                this.amaId = getIntent().getIntExtra("amaId", 0);
                this.isShowAmaSharePopup = getIntent().getBooleanExtra("showAmaSharePopup", false);
            }
        }
    }
    
    /**
     * 타이틀을 설정하는 메소드. <br>
     */
    private void initTitle() {
        // Both right-hand title buttons share onClickListener, which routes each click by view id.
        TextView commonTitle = (TextView) findViewById(R.id.common_title_text);
        commonTitle.setText(R.string.ama_detail_title);
        View outlinkBtn = findViewById(R.id.right_image_button);
        // The child image gets the selector drawable while the enclosing button receives the
        // clicks.
        ViewUtils.setBackground(findViewById(R.id.right_button_image),
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.q_outlink_selector));
        View homeBtn = findViewById(R.id.right_image_button_2);
        ViewUtils.setBackground(findViewById(R.id.right_button_image_2),
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.q_home_selector));
        
        outlinkBtn.setVisibility(View.VISIBLE);
        outlinkBtn.setOnClickListener(this.onClickListener);
        
        homeBtn.setVisibility(View.VISIBLE);
        homeBtn.setOnClickListener(this.onClickListener);
    }
    
    /**
     * 위젯과 클릭 이벤트 리스너를 설정하는 메소드. <br>
     */
    private void initViews() {
        // Must run first: getListView, used just below, reads the pullToRefreshView that
        // initListView assigns.
        initListView();
        
        // Inflated with the list as parent only for layout parameters (attach is false);
        // addHeaderView attaches it later.
        this.headerView = LayoutInflater.from(this).inflate(
                R.layout.ama_detail_header_layout, getListView(), false);
        this.tabLayout = this.headerView.findViewById(R.id.ama_detail_tab_layout);
        this.allQuestion = (TextView) this.headerView.findViewById(R.id.ama_detail_all_question);
        this.answeredQuestion = (TextView) this.headerView.findViewById(R.id.ama_detail_answered_question);
        this.questionListEmptyView = this.headerView.findViewById(R.id.ama_question_list_empty_layout);
        this.emptyView = findViewById(R.id.ama_detail_empty_view);
        this.emeptyText = (TextView) findViewById(R.id.ama_detail_empty_text);
        this.blindAmaViewBtn = (Button) findViewById(R.id.ama_detail_blind_ama_view_btn);
        this.closeQuestionBtn = this.headerView.findViewById(R.id.ama_detail_close_question_btn);
        this.postQuestionBtn = findViewById(R.id.ama_detail_post_question_btn);
        // All header and floating buttons use the same listener, which tells them apart by id.
        this.allQuestion.setOnClickListener(this.onClickListener);
        this.answeredQuestion.setOnClickListener(this.onClickListener);
        this.postQuestionBtn.setOnClickListener(this.onClickListener);
        this.closeQuestionBtn.setOnClickListener(this.onClickListener);
        
        this.headerView.findViewById(R.id.share_line).setOnClickListener(this.onClickListener);
        this.headerView.findViewById(R.id.share_facebook).setOnClickListener(this.onClickListener);
        this.headerView.findViewById(R.id.share_twitter).setOnClickListener(this.onClickListener);
        this.headerView.findViewById(R.id.share_etc).setOnClickListener(this.onClickListener);
        this.headerView.findViewById(R.id.context_menu_button).setOnClickListener(this.onClickListener);
        
        // Passing false makes the header unselectable, so it takes no list-item clicks; it is
        // added here, before setListAdapter sets any adapter.
        getListView().addHeaderView(this.headerView, null, false);
        // Default selection; onCreate calls setTabSelectedState afterwards to apply the tab chosen
        // in initDatas.
        this.allQuestion.setSelected(true);
        this.answeredQuestion.setSelected(false);
        
        // Both labels read 0 until the card and the first page arrive.
        setQuestionCountText(0);
        setAnsweredByAmaUserCountText(0);
    }
    
    /**
     * 카드를 표시하는 Listview를 초기화하는 메소드. <br>
     * - 풀다운/풀업 리프레시, 리스트 선이 보이지 않도록 설정. <br>
     * - 재활용되는 뷰의 이미지 메모리 반환. <br>
     */
    private void initListView() {
        this.pullToRefreshView = (PullToRefreshView) findViewById(R.id.ama_end_question_listview);
        this.pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            
            @Override
            public void onPullDownToRefresh() {
                // Delayed by SALLY_REFRESH_DELAY ms through refreshHandler instead of calling refresh at once.
                AmaDetailActivity.this.refreshHandler.sendEmptyMessageDelayed(0, LineqConstants.SALLY_REFRESH_DELAY);
            }
            
            @Override
            public void onPullUpToRefresh() {
                // Pull-up requests the next page with the current timeid only when the last page
                // reported isNext; otherwise no request is made.
                if (AmaDetailActivity.this.isNext) {
                    // Passes false, so loading later pages never triggers the automatic tab
                    // switch.
                    requestAmaQuestionList(false);
                }
            }
        });
        this.pullToRefreshView.setLineVisibility(false);
        PullToRefreshView.InternalListView listView = (PullToRefreshView.InternalListView) getListView();
        
        // When a row goes to the scrap heap, its attachment drawables are cleared and its
        // thumbnail children removed so recycled views hold no images; only rows tagged with a
        // CommonCardItemViewHolder are touched.
        listView.setRecyclerListener(new AbsListView.RecyclerListener() {
            
            @Override
            public void onMovedToScrapHeap(final View view) {
                if (view != null && view.getTag() instanceof CommonCardItemViewHolder) {
                    CommonCardItemViewHolder holder = (CommonCardItemViewHolder) view.getTag();
                    if (holder.getAttachVideoImageView() != null) {
                        holder.getAttachVideoImageView().setImageDrawable(null);
                    }
                    if (holder.getAttachMapImageView() != null) {
                        holder.getAttachMapImageView().setImageDrawable(null);
                    }
                    if (holder.getAttachThumbImageView() != null) {
                        holder.getAttachThumbImageView().setImageDrawable(null);
                    }
                    if (holder.getAttachThumbListLayout() != null) {
                        holder.getAttachThumbListLayout().removeAllViews();
                    }
                }
            }
        });
        // 리스트 터치 리스너 설정
        ListViewTouchListener listViewTouchListener = listView
                .getListViewTouchListener();
        // A new, empty RelativeLayout serves as the order tab view; this code never adds it to any
        // layout.
        RelativeLayout orderLayout = new RelativeLayout(this);
        listViewTouchListener.setListView(this.pullToRefreshView);
        listViewTouchListener.setOrderTabView(orderLayout);
    }
    
    /**
     * 클릭 리스너. <br>
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Each branch matches one view id, sends its NClick type first and then performs its
            // action.
            int viewId = v.getId();
            if (viewId == R.id.ama_detail_post_question_btn) {
                NClickManager.requestNClick(ClickType.CCKEY_AEN_CREATQUESTION);
                // The button becomes visible only after setFloatingQuestionButton has run on a
                // loaded card.
                startAmaQuestionActivity(AmaDetailActivity.this.amaCardDto);
                
            } else if (viewId == R.id.ama_detail_close_question_btn) {
                NClickManager.requestNClick(ClickType.CCKEY_AEN_FINISH);
                // Completing needs confirmation; the request is sent from the dialog's positive
                // button.
                showCompleteAmaConfirmDialog();
                
            } else if (viewId == R.id.ama_detail_all_question) {
                NClickManager.requestNClick(ClickType.CCKEY_AEN_QUESTION);
                // onTabSelected ignores a tap on the tab that is already selected.
                onTabSelected(AmaQuestionListType.ALL_QUESTION);
                
            } else if (viewId == R.id.ama_detail_answered_question) {
                NClickManager.requestNClick(ClickType.CCKEY_AEN_UQUESTION);
                onTabSelected(AmaQuestionListType.ANSWERED_QUESTION);
                
            } else if (viewId == R.id.share_line) {
                NClickManager.requestNClick(ClickType.CCKEY_AEN_SHARELINE);
                // Each share button passes a fixed package name, so shareUrl calls shareEachType;
                // the "etc" button passes null and shareUrl falls back to the general share.
                AmaDetailActivity.this.shareUrl("jp.quatenex.line.android");
                
            } else if (viewId == R.id.share_facebook) {
                NClickManager.requestNClick(ClickType.CCKEY_AEN_SHAREFB);
                AmaDetailActivity.this.shareUrl("com.facebook.katana");
                
            } else if (viewId == R.id.share_twitter) {
                NClickManager.requestNClick(ClickType.CCKEY_AEN_SHARETW);
                AmaDetailActivity.this.shareUrl("com.twitter.android");
                
            } else if (viewId == R.id.share_etc) {
                NClickManager.requestNClick(ClickType.CCKEY_AEN_SHAREMORE);
                AmaDetailActivity.this.shareUrl(null);
                
            } else if (viewId == R.id.right_image_button) {
                NClickManager.requestNClick(ClickType.CCKEY_AEN_OUTLINK);
                // Opens the card's share URL in an external viewer; nothing happens before the
                // card loads.
                AmaDetailActivity.this.startOutLinkActivity();
                
            } else if (viewId == R.id.right_image_button_2) {
                // Starts home and finishes without setting a result, unlike onBackPressed.
                ActivityStarter.startHomeActivity(AmaDetailActivity.this);
                finish();
                
            } else if (viewId == R.id.context_menu_button) {
                // No menu before the card has loaded.
                if (AmaDetailActivity.this.amaCardDto == null) {
                    return;
                }
                AmaContextMenuType menuType;
                // Own AMA: a completed one gets MY_AMA; an open one gets the modify menu when its
                // owner is an official account or team or it has no questions. For example, an
                // open AMA with 0 questions can be edited, while one with 3 questions cannot
                // unless the owner is official.
                if (AmaDetailActivity.this.amaCardDto.isMine()) {
                    menuType = AmaContextMenuType.MY_AMA;
                    if (!AmaDetailActivity.this.amaCardDto.isCompleted()) {
                        if (AccountUtils.isOfficialAccount(AmaDetailActivity.this.amaCardDto
                                .getProfile().getUserno())
                                || AccountUtils.isOfficialTeam(AmaDetailActivity.this.amaCardDto
                                        .getProfile().getUserno())
                                || AmaDetailActivity.this.amaCardDto.getQuestionCnt() <= 0) {
                            menuType = AmaContextMenuType.MY_AMA_AVAILABLE_MODIFY;
                        }
                    }
                } else {
                    // Another user's AMA: an unregistered, expert, official-account or
                    // official-team owner gets the menu without report; everyone else gets
                    // OTHER_AMA, which includes report.
                    menuType = AmaContextMenuType.OTHER_AMA;
                    if (AmaDetailActivity.this.amaCardDto.getProfile().isUnregistered()
                            || AmaDetailActivity.this.amaCardDto.getProfile().isAmaExpert()
                            || AccountUtils.isOfficialAccount(AmaDetailActivity.this.amaCardDto
                                    .getProfile().getUserno())
                            || AccountUtils.isOfficialTeam(AmaDetailActivity.this.amaCardDto
                                    .getProfile().getUserno())) {
                        menuType = AmaContextMenuType.OTHER_AMA_OFFICIAL;
                    }
                }
                AmaDetailActivity.this.showContextPopup(menuType);
            }
        }
    };
    
    /**
     * 선택된 리스트 형식을 변경하는 메소드. <br>
     * 변경된 리스트 형식에 맞는 질문리스트를 서버에 요청함. <br>
     * 
     * @param selectedItem
     *            리스트 형식
     */
    private void onTabSelected(AmaQuestionListType selectedItem) {
        // Tapping the selected tab does nothing: no request and no progress dialog.
        if (this.questionListType != selectedItem) {
            this.questionListType = selectedItem;
            setTabSelectedState(this.questionListType);
            // Resets the cursor to timeid 0, so the new tab's first page replaces the list;
            // isRefresh in the success handler then clears the old items.
            initRequestData();
            // hideProgressDialog is called in the question-list success handler.
            showProgressDialog();
            // Only the questions reload; the card is not requested again.
            requestAmaQuestionList(false);
        }
    }
    
    /**
     * 리스트 형식 대로 탭을 선택상태로 변경하는 메소드. <br>
     * 
     * @param selectedItem
     *            리스트 형식
     */
    private void setTabSelectedState(AmaQuestionListType selectedItem) {
        // Any value other than ANSWERED_QUESTION falls through to the all-tab selection.
        switch (selectedItem) {
        case ANSWERED_QUESTION:
            this.allQuestion.setSelected(false);
            this.answeredQuestion.setSelected(true);
            break;
        case ALL_QUESTION:
        default:
            this.allQuestion.setSelected(true);
            this.answeredQuestion.setSelected(false);
            break;
        }
        
    }
    
    /**
     * 내부 Listview를 반환하는 메소드. <br>
     * 
     * @return Listview
     */
    private ListView getListView() {
        // Valid only after initListView has set pullToRefreshView.
        return this.pullToRefreshView.getRefreshableView();
    }
    
    /**
     * 질문 리스트 페이징을 위한 timeid를 반환하는 메소드. <br>
     * 
     * @return timeid
     */
    private long getTimeId() {
        // 0 means the first page; after each successful page it holds the end timeid the server
        // returned.
        return this.timeid;
    }
    
    /**
     * 질문 리스트를 새롭게 리프레쉬하는 메소드. <br>
     */
    private void refresh() {
        // Clears the cursor, then reloads the card without progress and with isFirstRequest false,
        // so app indexing and the tab switch are skipped; the question list reloads when
        // requestAma succeeds.
        initRequestData();
        requestAma(false, false);
    }
    
    /**
     * 서버 요청을 위한 변수를 초기화 하는 메소드. <br>
     * 요청 실패 시 복원할 수 있도록 이전 값을 저장함. <br>
     */
    private void initRequestData() {
        // The snapshot must come before the reset, or onRefreshError would restore zeros. Example:
        // timeid 1500 and isNext true become pre values 1500/true and current values 0/false, and
        // a cancel then restores 1500/true.
        this.preTimeId = this.timeid;
        this.preIsNext = this.isNext;
        this.timeid = 0;
        this.isNext = false;
    }
    
    /**
     * Ama 카드 데이터 요청.
     * @param showProgress 프로그래스 표시 유무
     * @param isFirstRequest 최초 조회
     */
    private void requestAma(final boolean showProgress, final boolean isFirstRequest) {
        
        // requestAma's own handlers never hide this dialog; hideProgressDialog runs in the success
        // handler of the question request it chains to.
        if (showProgress) {
            showProgressDialog();
        }
        
        AmaApi.requestAma(
                this,
                this.amaId,
                new LineqCommonHttpListener(this) {
                    
                    @Override
                    public void onSuccessOfStatusCode(Object response) {
                        super.onSuccessOfStatusCode(response);
                        // An invalid response is shown as a deleted AMA, and no question request
                        // follows.
                        if (ApiResultValidator.isInValid(response, AmaResponse.class)) {
                            // 데이터가 제대로 조회되지 않음.
                            setAmaCardDeletedViewVisible();
                            return;
                        }
                        
                        // The response reaches LOLManager only after it passes validation.
                        LOLManager.getInstance(getApplicationContext()).call(
                                AmaDetailActivity.this,
                                (ApiResponse) response);
                        
                        // A null return value also counts as a deleted AMA.
                        AmaDetailActivity.this.amaCardDto = ((AmaResponse) response).getReturnValue();
                        if (AmaDetailActivity.this.amaCardDto == null) {
                            setAmaCardDeletedViewVisible();
                        } else {
                            // Blind 상태인 경우 아마 카드 안보이게 처리
                            if (AmaDetailActivity.this.amaCardDto.isBlind()
                                    && !AmaDetailActivity.this.showBlindAma) {
                                setAmaBlindViewVisible();
                            } else {
                                setAmaCardVisible();
                            }
                            // The header, buttons and popup all read the new amaCardDto; the
                            // question request starts last and uses the same amaId.
                            setHeaderAmaCardData();
                            setFloatingQuestionButton();
                            // Runs on every successful load, but the popup appears only once
                            // because the method clears its flag.
                            showAmaSharePopup();
                            requestAmaQuestionList(isFirstRequest);
                            // Only the call in onCreate passes both flags as true, so indexing
                            // starts once per created activity.
                            if (showProgress && isFirstRequest) {
                                startAppIndexing();
                            }
                        }
                    }
                    
                    @Override
                    public void onErrorWithMessage(int statusCode, String statusMessage) {
                        super.onErrorWithMessage(statusCode, statusMessage);
                        // When isInvalidUserCheck returns false, the status message is handled and
                        // the deleted view replaces the screen.
                        if (!isInvalidUserCheck(statusCode, statusMessage)) {
                            isStatusMessageError(statusCode, statusMessage);
                            setAmaCardDeletedViewVisible();
                        }
                    }
                    
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        // Restores the cursor that refresh saved; on the first load nothing had
                        // been saved, so the values go back to 0 and false.
                        onRefreshError();
                    }
                });
    }
    
    /**
     * Ama 질문 리스트 요청.
     * @param isFirstRequest 최초 조회
     */
    private void requestAmaQuestionList(final boolean isFirstRequest) {
        // amaId, the timeid cursor, the tab flag and the page size of 20 make up each request.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("amaId", this.amaId);
        params.put("timeid", getTimeId());
        params.put("answeredByAmaUser", this.questionListType.isAnsweredByAmaUser());
        params.put("count", DEFAULT_AMA_QUESTION_COUNT);
        
        AmaApi.requestAmaQuestionList(
                this,
                params,
                new LineqCommonHttpListener(this) {
                    
                    @Override
                    public void onSuccessOfStatusCode(Object response) {
                        super.onSuccessOfStatusCode(response);
                        // Progress is hidden on every success, whether or not the response is
                        // valid.
                        AmaDetailActivity.this.hideProgressDialog();
                        // For an invalid response the no-question view is shown and the refresh
                        // completes with 0, which leaves timeid and isNext as they were.
                        if (ApiResultValidator.isInValid(response, AmaQuestionResponse.class)) {
                            // 데이터가 제대로 조회되지 않음.
                            setAmaQuestionListEmptyViewVisible();
                            onRefreshComplete(0);
                            return;
                        }
                        
                        // A response to a first-page request (timeid still 0) replaces the
                        // adapter's items; responses to later pages are appended by
                        // setListAdapter.
                        if (isRefresh()) {
                            AmaDetailActivity.this.adapter.clearItems();
                        }
                        
                        AmaQuestionResponse.AmaQuestionListDto contentDto =
                                ((AmaQuestionResponse) response).getReturnValue();
                        
                        // Only an empty first page shows the empty view; an empty later page goes
                        // to the else branch and still moves the cursor from the response.
                        if (isSHowEmptyView(contentDto.getQuestionList())) {
                            setAmaQuestionListEmptyViewVisible();
                            setListAdapter(null);
                            onRefreshComplete(0);
                        } else {
                            // Blind 상태인 경우 질문 리스트 안보이게 처리
                            if (AmaDetailActivity.this.amaCardDto.isBlind()
                                    && !AmaDetailActivity.this.showBlindAma) {
                                setAmaBlindViewVisible();
                            } else {
                                setAmaQuestionListVisible();
                            }
                            
                            // set value
                            AmaDetailActivity.this.timeid = contentDto.getEndTimeid();
                            AmaDetailActivity.this.isNext = contentDto.isNext();
                            // Every page updates the answered count; the all-tab count comes from
                            // the card.
                            setAnsweredByAmaUserCountText(contentDto.getAmaAnsweredQuestionCnt());
                            setListAdapter(contentDto.getQuestionList());
                            // Must follow setListAdapter, because onRefreshComplete reads
                            // adapter.getCount().
                            onRefreshComplete(contentDto.getReturnCount());
                            
                            // 최초 조회 시 타인 아마이고 답변된 질문이 있으면 질문완료 탭으로 이동
                            if (isFirstRequest
                                    && !AmaDetailActivity.this.amaCardDto.isMine()
                                    && contentDto.getAmaAnsweredQuestionCnt() > 0) {
                                onTabSelected(AmaQuestionListType.ANSWERED_QUESTION);
                            }
                        }
                    }
                    
                    @Override
                    public void onErrorWithMessage(int statusCode, String statusMessage) {
                        super.onErrorWithMessage(statusCode, statusMessage);
                        // Completes with 0 but leaves the cursor unchanged, unlike onError and
                        // onCancel, which restore the saved values.
                        onRefreshComplete(0);
                        if (!isInvalidUserCheck(statusCode, statusMessage)) {
                            isStatusMessageError(statusCode, statusMessage);
                        }
                    }
                    
                    @Override
                    public void onError(int statusCode, InputStream errorStream) {
                        super.onError(statusCode, errorStream);
                        // Restores the cursor saved by initRequestData, so a failed refresh leaves
                        // paging where it was.
                        onRefreshError();
                    }
                    
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        onRefreshError();
                    }
                    
                    private boolean isRefresh() {
                        // timeid is assigned only after this check, so 0 here means the response
                        // answers a first-page request; clearing also requires an existing
                        // adapter.
                        return getTimeId() <= 0 && AmaDetailActivity.this.adapter != null;
                    }
                    
                    /**
                     * EmptyView를 보여줄지 유무를 반환하는 메소드. <br>
                     *  
                     * @param contentsList 질문 리스트
                     * @return true : EmptyView를 보여줌. <br>
                     * false : EmptyView 를 보여주지 않음.
                     */
                    private boolean isSHowEmptyView(List<TimelineDto> contentsList) {
                        // Validator.isEmpty decides emptiness, and only a first-page result can
                        // produce the empty view.
                        return (getTimeId() <= 0 && Validator.isEmpty(contentsList));
                    }
                });
    }
    
    /**
     * Ama 삭제하기를 서버에 요청하는 메소드. <br>
     */
    private void requestAmaDelete() {
        // Progress is hidden in the success handler before the response is checked.
        showProgressDialog();
        AmaApi.requestAmaDelete(
                this,
                this.amaId,
                new LineqCommonHttpListener(this) {
                    
                    @Override
                    public void onSuccessOfStatusCode(Object response) {
                        AmaDetailActivity.this.hideProgressDialog();
                        // An invalid response leaves the screen open with no result set.
                        if (ApiResultValidator.isInValid(response, ApiResponse.class)) {
                            // 데이터가 제대로 조회되지 않음.
                            return;
                        }
                        // RESULT_CODE_REFRESH tells the caller the AMA changed; it is also used after an edit.
                        AmaDetailActivity.this.setResult(LineqConstants.RESULT_CODE_REFRESH);
                        // Finishes right after reporting the change, so the deleted card is never
                        // shown here.
                        AmaDetailActivity.this.finish();
                    }
                    
                    @Override
                    public void onErrorWithMessage(int statusCode, String statusMessage) {
                        super.onErrorWithMessage(statusCode, statusMessage);
                        if (!isInvalidUserCheck(statusCode, statusMessage)) {
                            isStatusMessageErrorToast(statusCode, statusMessage);
                        }
                    }
                    
                });
    }
    
    /**
     * Ama 종료하기를 서버에 요청하는 메소드. <br>
     */
    private void requestAmaComplete() {
        showProgressDialog();
        AmaApi.requestAmaComplete(this, this.amaId, new LineqCommonHttpListener(this) {
            
            @Override
            public void onSuccessOfStatusCode(Object response) {
                AmaDetailActivity.this.hideProgressDialog();
                if (ApiResultValidator.isInValid(response, ApiResponse.class)) {
                    // 데이터가 제대로 조회되지 않음.
                    return;
                }
                // Reloads the card, so the close and question buttons are set again from the
                // completed state.
                refresh();
            }
            
            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                if (!isInvalidUserCheck(statusCode, statusMessage)) {
                    // Errors here use isStatusMessageError, while delete reports its errors with
                    // isStatusMessageErrorToast.
                    isStatusMessageError(statusCode, statusMessage);
                }
            }
            
        });
    }
    
    /**
     * Ama 신고하기 확인 팝업을 보여주는 메소드. <br>
     */
    private void showAmaReportConfirmDialog() {
        
        View.OnClickListener positiveListener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The popup is closed before the report screen starts.
                dismissCustomPopup();
                // Uses the id from the loaded card rather than the amaId field.
                startReportReasonActivity(AmaDetailActivity.this.amaCardDto.getAmaId());
            }
        };
        
        showCustomPopup(CustomPopupConstants.AMA_REPORT_CONFIRM, positiveListener);
    }
    
    /**
     * Ama 삭제하기 확인 팝업을 보여주는 메소드. <br>
     */
    private void showAmaDeleteConfirmDialog() {
        
        View.OnClickListener positiveListener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismissCustomPopup();
                // Deletion runs only from the confirmation popup.
                requestAmaDelete();
            }
        };
        
        showCustomPopup(CustomPopupConstants.AMA_DELETE_CONFIRM, positiveListener);
    }
    
    /**
     * 팝업을 생성하고 보여주는 메소드. <br>
     * 
     * @param popupType 팝업 종류
     * @param positiveListener Positive 버튼 리스너
     */
    private void showCustomPopup(CustomPopupConstants popupType, View.OnClickListener positiveListener) {
        // Each call builds a new popup and replaces the stored reference.
        CustomPopup.Builder popup = new CustomPopup.Builder(this, popupType, positiveListener);
        this.customPopup = popup.create();
        this.customPopup.show();
    }
    
    /**
     * 팝업을 닫는 메소드. <br>
     */
    private void dismissCustomPopup() {
        if (this.customPopup != null) {
            this.customPopup.dismiss();
        }
    }
    
    /**
     * Ama 종료하기 확인 팝업을 보여주는 메소드. <br>
     */
    private void showCompleteAmaConfirmDialog() {
        
        CommonDialog dialog = null;
        dialog = CommonDialog.newInstance(DialogConstants.CompleteAmaConfirm);
        // Only the positive button gets a listener; it is assigned before show so confirming sends
        // the completion request.
        dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestAmaComplete();
            }
        };
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }
    
    /**
     * 컨텍스트 팝업을 보여주는 메소드. <br>
     * 
     * @param menuType Ama 컨텍스트 팝업 타입
     */
    private void showContextPopup(final AmaContextMenuType menuType) {
        
        // Closes a menu that is still open so that only one context menu is shown.
        if (this.contextMenuDialog != null && this.contextMenuDialog.isShowing()) {
            this.contextMenuDialog.dismiss();
        }
        
        NClickManager.requestNClick(ClickType.CCKEY_AEN_MMORE);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        // Labels come from the menu type's resource ids, including the cancel item, which has no
        // case in contextMenuOnClickListener and so only closes the menu.
        ListAdapter adapter = new ArrayAdapter<String>(
                this,
                R.layout.small_context_menu_list_item,
                getContextMenuItem(menuType));
        
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The menu is dismissed before the action runs, so any popup the action opens
                // appears on its own.
                AmaDetailActivity.this.contextMenuDialog.dismiss();
                contextMenuOnClickListener(menuType, which);
            }
        });
        
        this.contextMenuDialog = builder.create();
        this.contextMenuDialog.show();
    }
    
    /**
     * Ama 컨텍스트 메뉴 타입에 맞는 리스트를 반환하는 메소드. <br>
     * 
     * @param menuType Ama 컨텍스트 메뉴 타입
     * @return 컨텍스트 메뉴 리스트
     */
    private String[] getContextMenuItem(final AmaContextMenuType menuType) {
        
        // One string per id in the same order, so a clicked position maps back to its id in
        // menuType.items.
        String[] items = new String[menuType.items.length];
        
        for (int i = 0; i < menuType.items.length; i++) {
            items[i] = getString(menuType.items[i]);
        }
        return items;
    }
    
    /**
     * Ama 컨텍스트 메뉴 리스너 메소드. <br>
     * 
     * @param menuType
     *            Ama 컨텍스트 메뉴 타입
     * @param which
     *            Ama 컨텍스트 버튼 id
     */
    private void contextMenuOnClickListener(final AmaContextMenuType menuType, int which) {
        // Example: in MY_AMA_AVAILABLE_MODIFY position 2 is dialog_ama_modify, while in MY_AMA
        // position 2 is dialog_ama_delete; dialog_cancel reaches the default case.
        switch (menuType.items[which]) {
        case R.string.dialog_ama_contents_copy:
            NClickManager.requestNClick(ClickType.CCKEY_AEN_MCOPY);
            
            // The toast appears only when copying threw no exception.
            if (copyTextInClipboard(this.amaCardDto.getContents())) {
                Toast.makeText(this, getResources().getString(R.string.copy_on_clip_board),
                        Toast.LENGTH_SHORT).show();
            }
            break;
        
        case R.string.dialog_ama_delete:
            NClickManager.requestNClick(ClickType.CCKEY_AEN_MDEL);
            showAmaDeleteConfirmDialog();
            break;
        
        case R.string.dialog_ama_modify:
            NClickManager.requestNClick(ClickType.CCKEY_AEN_MMODIFY);
            
            Intent intent = new Intent(this, QuestionActivity.class);
            // Request code REQUEST_CODE_MODIFY_AMA is handled by onActivityResultForModifyAma.
            intent.putExtra("isUpdateContents", true);
            
            // Carries the id, text, completion date and infinite flag so the edit screen opens
            // filled in.
            UpdateContentsDto uploadContentsDto = new UpdateContentsDto();
            uploadContentsDto.setAmaId(this.amaCardDto.getAmaId());
            uploadContentsDto.setContents(this.amaCardDto.getContents());
            uploadContentsDto.setCompleteDate(this.amaCardDto.getCompleteDate());
            uploadContentsDto.setAmaInfinite(this.amaCardDto.isInfiniteAma());
            
            // Image 수정의 경우 필요함.
            if (StringUtils.isNotBlank(this.amaCardDto.getAttachType())) {
                uploadContentsDto.setAttachType(this.amaCardDto.getAttachType());
                uploadContentsDto.setAttachItems(getAttachData(this.amaCardDto.getAttachDataList()));
            }
            intent.putExtra("updateContentsItem", uploadContentsDto);
            
            startActivityForResult(intent, AmaConstants.REQUEST_CODE_MODIFY_AMA);
            break;
        
        case R.string.dialog_ama_report:
            NClickManager.requestNClick(ClickType.CCKEY_AEN_MREPORT);
            
            // When isLoginPopup returns true the report confirmation is not shown.
            if (!isLoginPopup()) {
                showAmaReportConfirmDialog();
            }
            break;
        
        case R.string.dialog_ama_url_copy:
            // Unlike the other items, URL copy sends no NClick event.
            if (copyTextInClipboard(this.amaCardDto.getShareUrl())) {
                Toast.makeText(this, getResources().getString(R.string.dialog_url_copy_toast), Toast.LENGTH_SHORT)
                        .show();
            }
            break;
        
        default:
            break;
        }
        
    }
    
    /**
     * for Ama Modify Attach Data 처리
     * API서 받아온 첨부 데이터를 UpdateAttachDto 로 변환 해서 저장.
     * @param getAttachDataList 첨부 데이터 리스트
     * @return ArrayList<UpdateAttachDto>
     */
    private ArrayList<UpdateAttachDto> getAttachData(
            List<AttachResponseDto> getAttachDataList) {
        
        // Copies each entry field by field in input order; an empty input gives an empty list.
        ArrayList<UpdateAttachDto> attachItems = new ArrayList<UpdateAttachDto>();
        UpdateAttachDto attachItem;
        for (AttachDataDto data : getAttachDataList) {
            attachItem = new UpdateAttachDto();
            attachItem.setNo(data.getNo());
            attachItem.setAttachType(data.getAttachType());
            attachItem.setObsOid(data.getObsOid());
            attachItem.setObsHash(data.getObsHash());
            attachItem.setImageWidth(data.getImageWidth());
            attachItem.setImageHeight(data.getImageHeight());
            attachItem.setUrl(data.getUrl());
            attachItem.setStickerId(data.getStickerId());
            attachItem.setMapTitle(data.getMapTitle());
            attachItem.setMapLat(data.getMapLat());
            attachItem.setMapLng(data.getMapLng());
            attachItem.setMapAddress(data.getMapAddress());
            attachItems.add(attachItem);
        }
        
        return attachItems;
    }
    
    /**
     * 인텐트로 요청된 경우 아마 공유 레이어를 한 번 띄워주는 메소드.
     */
    private void showAmaSharePopup() {
        // The flag is cleared before the dialog is built, so later card loads skip the popup.
        if (this.isShowAmaSharePopup) {
            this.isShowAmaSharePopup = false;
            final Dialog dialog = new Dialog(this, R.style.post_detail_dialog);
            View view = getLayoutInflater().inflate(R.layout.ama_share_popup_layout, null);
            // Share dismisses the dialog and starts the general share with the current card's
            // contents and URL; OK only dismisses.
            view.findViewById(R.id.ama_share_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ShareManager.newInstance(AmaDetailActivity.this, AmaDetailActivity.this.amaCardDto.getContents(),
                            AmaDetailActivity.this.amaCardDto.getShareUrl()).share();
                }
            });
            view.findViewById(R.id.ama_ok_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            dialog.show();
        }
    }
    
    /**
     * 리프레쉬 에러를 호출하는 메소드. <br>
     */
    private void onRefreshError() {
        // Without the view nothing is restored. Example: preTimeId 1500 is restored, then the pre
        // values become 0 and false, so a second error in a row restores 0 and false.
        if (this.pullToRefreshView != null) {
            this.pullToRefreshView.onRefreshError();
            this.timeid = this.preTimeId;
            this.isNext = this.preIsNext;
            this.preTimeId = 0;
            this.preIsNext = false;
        }
    }
    
    /**
     * 리프레쉬 완료를 호출하는 메소드. <br>
     * 
     * @param returnCount 리턴 데이터 총 건수
     */
    private void onRefreshComplete(final int returnCount) {
        // With no adapter yet (for example after an invalid first response) the refresh completes
        // with 0 and 0.
        if (AmaDetailActivity.this.adapter == null) {
            AmaDetailActivity.this.pullToRefreshView.onRefreshComplete(0, 0);
        } else {
            // The second argument is one larger than the item count only for a full page with
            // isNext true: 20 items, 20 returned and isNext true give (20, 21), while 12 returned
            // give (20, 20).
            if (returnCount >= DEFAULT_AMA_QUESTION_COUNT && AmaDetailActivity.this.isNext) {
                AmaDetailActivity.this.pullToRefreshView.onRefreshComplete(
                        AmaDetailActivity.this.adapter.getCount(),
                        AmaDetailActivity.this.adapter.getCount() + 1);
            } else {
                AmaDetailActivity.this.pullToRefreshView.onRefreshComplete(
                        AmaDetailActivity.this.adapter.getCount(),
                        AmaDetailActivity.this.adapter.getCount());
            }
        }
    }
    
    /**
     * 리스트 아답더 데이터 설정 메소드. <br>
     * 
     * @param contentsList
     *            질문 리스트
     */
    private void setListAdapter(List<TimelineDto> contentsList) {
        // Builds a new adapter when none exists or the list has none attached; otherwise it
        // appends the page to the current adapter.
        if (this.adapter == null || getListView().getAdapter() == null) {
            this.adapter = new AmaQuestionListAdapter(this, contentsList);
            // Defaults to true when no card is loaded; the flag comes from getAmaProfile, while
            // the menu logic reads getProfile.
            this.adapter.setAmaUserUnRegistered(this.amaCardDto == null ? true
                    : this.amaCardDto.getAmaProfile().isUnregistered());
            getListView().setAdapter(this.adapter);
        } else {
            this.adapter.addItems(contentsList);
            this.adapter.setAmaUserUnRegistered(this.amaCardDto == null ? true
                    : this.amaCardDto.getAmaProfile().isUnregistered());
            this.adapter.notifyDataSetChanged();
        }
    }
    
    /***
     * 아마 카드 데이터 바인딩 설정 메소드. <br>
     */
    private void setHeaderAmaCardData() {
        if (this.amaCardDto != null) {
            // A new view holder is made on each call but bound to the same header card view;
            // AmaDetailContentsHelper fills it from the card.
            AmaCardItemViewHolder holder = new AmaCardItemViewHolder(this,
                    this.headerView.findViewById(R.id.ama_detail_ama_card));
            AmaDetailContentsHelper helper = new AmaDetailContentsHelper(this);
            helper.setData(holder, this.amaCardDto);
            setHeaderCloseButton();
            // The all-tab count comes from the card's questionCnt, not from the question list.
            setQuestionCountText(this.amaCardDto.getQuestionCnt());
        }
    }
    
    /**
     * 질문완료 탭 카운트 텍스트 설정 메소드. <br>
     * 
     * @param answeredByAmaCount
     *            질문완료 카운트
     */
    private void setAnsweredByAmaUserCountText(int answeredByAmaCount) {
        // The answered count comes from each question page and is formatted through the shared
        // helper with the same cap.
        String answeredByAmaCountText = StringUtils.addCommasWithMaxCount(answeredByAmaCount, MAX_QUESTION_COUNT);
        this.answeredQuestion.setText(getString(R.string.ama_detail_answered_question, answeredByAmaCountText));
    }
    
    /**
     * 전체질문 탭 카운트 텍스트 설정 메소드. <br>
     * 
     * @param count
     *            질문 카운트
     */
    private void setQuestionCountText(int count) {
        String questionCountText = StringUtils.addCommasWithMaxCount(count, MAX_QUESTION_COUNT);
        this.allQuestion.setText(getString(R.string.ama_detail_all_question, questionCountText));
    }
    
    /**
     * 헤더 카드의 질문종료 버튼 설정 메소드. <br>
     * 상태에 따라, 보이거나 보이지 않도록 설정 함. <br>
     */
    private void setHeaderCloseButton() {
        // Hidden by default and shown only for the owner's AMA when isCompletable is true.
        this.closeQuestionBtn.setVisibility(View.GONE);
        if (this.amaCardDto.isMine()) {
            if (this.amaCardDto.isCompletable()) {
                this.closeQuestionBtn.setVisibility(View.VISIBLE);
            } else {
                this.closeQuestionBtn.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * '질문하기' 버튼 설정 메소드. <br>
     * 타인 아마이고, 아마 완료가 되지않은 상태에 보여줌. <br>
     */
    private void setFloatingQuestionButton() {
        this.postQuestionBtn.setVisibility(View.GONE);
        // Visible only for someone else's open AMA that is either not blind or already revealed;
        // an own AMA, a completed one or an unrevealed blind one leaves it hidden.
        if (!this.amaCardDto.isMine() && (!this.amaCardDto.isBlind() || this.showBlindAma)) {
            if (this.amaCardDto.isCompleted()) {
                this.postQuestionBtn.setVisibility(View.GONE);
            } else {
                this.postQuestionBtn.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * 아마 카드 사용자에게 보여주는 메소드. <br>
     * - 리스트 설정.
     * - 빈 화면 사용 안함.
     */
    private void setAmaCardVisible() {
        // Shows the list and hides emptyView; the tabs and the no-question view keep their state.
        this.pullToRefreshView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
    }
    
    /**
     * 아마 카드 질문 리스트를 사용자에게 보여주는 메소드. <br>
     * - 리스트 설정. <br>
     * - 질문 없음 화면, 빈 화면 숨기기.
     */
    private void setAmaQuestionListVisible() {
        this.questionListEmptyView.setVisibility(View.GONE);
        this.tabLayout.setVisibility(View.VISIBLE);
        this.pullToRefreshView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
    }
    
    /**
     * Ama 가 삭제되었다고 사용자에게 보여주는 메소드. <br>
     */
    private void setAmaCardDeletedViewVisible() {
        // Deleted state: the list is hidden, emptyView shows the deleted text, and the blind view
        // button is hidden so it cannot reveal anything.
        this.questionListEmptyView.setVisibility(View.GONE);
        this.pullToRefreshView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
        this.emeptyText.setText(R.string.ama_detail_deleted_text);
        this.blindAmaViewBtn.setVisibility(View.GONE);
    }
    
    /**
     * Blind 된 아마의 안내 문구와 보기 버튼을 보여주는 메소드. <br>
     * 보기 버튼을 누르면 아마 카드와 질문 리스트를 보여줌. <br>
     */
    private void setAmaBlindViewVisible() {
        this.questionListEmptyView.setVisibility(View.GONE);
        this.pullToRefreshView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
        
        // Blind state uses the same emptyView with different text and a visible view button.
        this.emeptyText.setText(R.string.ama_detail_confirm_official);
        this.blindAmaViewBtn.setVisibility(View.VISIBLE);
        this.blindAmaViewBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The flag is set first so setFloatingQuestionButton and later loads treat the
                // card as revealed; no request is made because the data is already loaded.
                AmaDetailActivity.this.showBlindAma = true;
                setAmaCardVisible();
                setAmaQuestionListVisible();
                setFloatingQuestionButton();
            }
        });
    
    }
    
    /**
     * 아마 질문이 없을때 사용자에게 보여주는 View. <br>
     * Tab Layout 보여줌 (질문 완료 Tab). <br>
     */
    private void setAmaQuestionListEmptyViewVisible() {
        this.questionListEmptyView.setVisibility(View.VISIBLE);
        // An empty all tab hides the tabs completely; an empty answered tab keeps them visible so
        // the user can switch back.
        switch (this.questionListType) {
        case ALL_QUESTION:
            this.tabLayout.setVisibility(View.GONE);
            break;
        case ANSWERED_QUESTION:
        default:
            this.tabLayout.setVisibility(View.VISIBLE);
            break;
        }
    }
    
    /**
     * 텍스트를 클립보드에 복사하는 메소드. <br>
     * 
     * @param text 클립보드에 복사할 텍스트
     * @return true : 성공
     * false : 실패
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private boolean copyTextInClipboard(String text) {
        boolean isOk;
        try {
            // Honeycomb and later use the content ClipboardManager with the label "label"; older
            // versions use the deprecated text ClipboardManager. Any exception returns false.
            if (UIUtils.hasHoneycomb()) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", text);
                clipboard.setPrimaryClip(clip);
            } else {
                @SuppressWarnings("deprecation")
                android.text.ClipboardManager clipboard =
                (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            }
            isOk = true;
        } catch (Exception e) {
            isOk = false;
        }
        return isOk;
    }
    
    /**
     * Ama 공유하기 메소드. <br>
     * 
     * @param appPackageName
     *            공유앱 패키지 네임
     */
    private void shareUrl(String appPackageName) {
        // Nothing is shared before the card loads.
        if (this.amaCardDto != null) {
            ShareManager shareManager =
                    ShareManager.newInstance(this, this.amaCardDto.getContents(), this.amaCardDto.getShareUrl());
            // A null or empty package name selects the general share; any other name goes to
            // shareEachType.
            if (StringUtils.isEmpty(appPackageName)) {
                shareManager.share();
            } else {
                shareManager.shareEachType(appPackageName);
            }
        }
    }
    
    /**
     * 질문하기 화면 실행 메소드. <br>
     * 
     * @param amaCardDto Ama 카드
     */
    private void startAmaQuestionActivity(TimelineDto amaCardDto) {
        // A login prompt replaces the question screen for users who are not logged in; request
        // code REQUEST_CODE_POST_AMA_QUESTION is handled by onActivityResultForPostAmaQuestion.
        if (!isLoginPopup()) {
            // Only the AMA id goes to the question screen; its result is handled in
            // onActivityResultForPostAmaQuestion.
            Intent intent = new Intent(this, QuestionActivity.class);
            intent.putExtra("amaId", amaCardDto.getAmaId());
            startActivityForResult(intent, AmaConstants.REQUEST_CODE_POST_AMA_QUESTION);
        }
    }
    
    /**
     * Ama 신고하기 화면 실행 메소드. <br>
     * 
     * @param amaId
     *            신고할 Ama 아이디
     */
    private void startReportReasonActivity(int amaId) {
        Intent intent = new Intent(this, ReportReasonActivity.class);
        intent.putExtra("report_type",
                ReportReasonConstants.ReportType.AMA);
        // The id is widened to long for the "content_id" extra.
        intent.putExtra("content_id", (long) amaId);
        // Request code REQUEST_CODE_AMA_REPORT is handled by onActivityResultForAmaReport.
        startActivityForResult(intent, AmaConstants.REQUEST_CODE_AMA_REPORT);
    }
    
    /**
     * 아웃링크 화면 실행 메소드. <br>
     */
    private void startOutLinkActivity() {
        // Runs only with a loaded card and a non-empty share URL.
        if (this.amaCardDto != null && !StringUtils.isEmpty(this.amaCardDto.getShareUrl())) {
            String shareUrl = this.amaCardDto.getShareUrl();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(shareUrl));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Request codes match the callers: edit, post question, report, state sync.
        switch (requestCode) {
        
        case AmaConstants.REQUEST_CODE_MODIFY_AMA:
            onActivityResultForModifyAma(resultCode);
            break;
        
        case AmaConstants.REQUEST_CODE_POST_AMA_QUESTION:
            onActivityResultForPostAmaQuestion(resultCode, data);
            break;
        
        case AmaConstants.REQUEST_CODE_AMA_REPORT:
            onActivityResultForAmaReport(resultCode, data);
            break;
        
        case AmaConstants.REQUEST_CODE_POST_DEFAIL:
            onActivityResultForSyncData(resultCode, data);
            break;
        
        default:
            break;
        }
        
    }
    
    /**
     * Ama 수정시 결과를 처리하는 메소드. <br>
     * 
     * @param resultCode
     *            결과 코드
     */
    private void onActivityResultForModifyAma(final int resultCode) {
        // Only RESULT_OK reloads; a cancelled edit leaves the screen and its result unchanged.
        if (resultCode == RESULT_OK) {
            refresh();
            // Passes the change on to this screen's caller with the same RESULT_CODE_REFRESH code that delete
            // uses.
            setResult(LineqConstants.RESULT_CODE_REFRESH);
        }
    }
    
    /**
     * Ama 신고시 결과를 처리하는 메소드. <br>
     * 
     * @param resultCode
     *            결과 코드
     * @param data
     */
    private void onActivityResultForAmaReport(final int resultCode, final Intent data) {
        // RESULT_CODE_DUPLICATE_REPORT from the report screen means the AMA was already reported and shows the duplicate
        // popup; RESULT_OK shows the completion popup.
        if (resultCode == LineqConstants.RESULT_CODE_DUPLICATE_REPORT) {
            // Each report result builds a new popup with no positive listener and stores it in
            // customPopup.
            CustomPopup.Builder popup = new CustomPopup.Builder(this, CustomPopupConstants.DUPLICATE_REPORT, null);
            this.customPopup = popup.create();
            this.customPopup.show();
        } else if (resultCode == RESULT_OK) {
            CustomPopup.Builder popup = new CustomPopup.Builder(this, CustomPopupConstants.REPORT_COMPLETE, null);
            this.customPopup = popup.create();
            this.customPopup.show();
        }
    }
    
    /**
     * 게시물 상태 변경시 결과를 저리하는 메소드. <br>
     * 
     * @param resultCode
     *            결과코드
     * @param data
     *            인텐트
     */
    private void onActivityResultForSyncData(final int resultCode, final Intent data) {
        // RESULT_CODE_REFRESH reloads the whole screen; RESULT_CODE_COUNT_SYNC_HAS_DATA with count_sync updates only the matching counts in
        // the adapter.
        if (resultCode == LineqConstants.RESULT_CODE_REFRESH) {
            refresh();
        } else if (resultCode == LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA
                && data != null
                && data.hasExtra("count_sync") && this.adapter != null) {
            // Passed to the adapter, which updates the counts for the matching item only.
            CountSyncDto resultData = data.getParcelableExtra("count_sync");
            this.adapter.setSyncData(resultData);
        }
    }
    
    /**
     * 질문하기를 요청해서 결과를 처리하는 메소드. <br>
     * 질문이 등록되었으면 (qid > 0) 리스트를 Refresh 함. <br>
     * 
     * @param resultCode
     *            결과코드
     * @param data
     *            인텐트
     */
    private void onActivityResultForPostAmaQuestion(final int resultCode, final Intent data) {
        // Refreshes only when a question screen result carries count_sync with a qid above 0 and
        // an adapter exists; for example, qid 0 or no data leaves the list unchanged.
        if (data != null && data.hasExtra("count_sync") && this.adapter != null) {
            CountSyncDto resultData = data.getParcelableExtra("count_sync");
            if (resultData.getQid() > 0) {
                refresh();
            }
        }
    }
}
