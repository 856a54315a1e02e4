/*
 * Shows one poll in detail, with its comments, a card for the poll itself, other polls and pickup
 * content. onCreate reads the poll id and then calls requestEnqueteEnd. Its success stores
 * responseData and only then fetches the first page of comments. The comment response builds or
 * updates the adapter, header and footer, so responseData must already be set when comments
 * arrive. Shared state (startKey, commentList, adapter, responseData) is reset and reloaded
 * through refreshHandelr. Posting a comment goes through a content check, then the insert call,
 * then a full reload. Poll and subscription changes are reported back through the activity result.
 */
package com.nhncorp.lineq.enquete.detail;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.EnqueteApi;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.common.ContentsCheckDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteCommentDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteCommentInsertDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteEndDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteEndResponse;
import com.nhncorp.lineq.api.dto.enquete.EnqueteItemDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteJoinDto;
import com.nhncorp.lineq.api.dto.enquete.ParcelableEnqueteItemDto;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.common.ui.CommentConstants;
import com.nhncorp.lineq.common.ui.CommonCardItemViewHolder;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.enquete.EnqueteContants;
import com.nhncorp.lineq.enquete.EnqueteListCommonSetData;
import com.nhncorp.lineq.enquete.EnqueteNClickManager;
import com.nhncorp.lineq.exception.WriteException;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.my.popup.SimpleProfilePopupManager;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.nstat.LOLManager;
import com.nhncorp.lineq.postdetail.data.PickupInfo;
import com.nhncorp.lineq.postdetail.ui.PickupHelper;
import com.nhncorp.lineq.util.AppIndexingManager;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.ContentsCheckUtils;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.nhncorp.lineq.view.listview.ListViewTouchListener;
import com.nhncorp.lineq.view.listview.PullToRefreshBase;
import com.nhncorp.lineq.view.listview.PullToRefreshView;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 투표 상세 페이지
 */
public class EnqueteDetailActivity extends LineqBaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * The pull-to-refresh container; its internal list view is taken from it in initViews, and
     * onRefreshComplete is called on it when a load ends.
     */
    private PullToRefreshView pullToRefreshView;
    private View headerView;
    private View footerView;
    private RelativeLayout emptyLayout;
    private PullToRefreshView.InternalListView listview;
    private EnqueteDetailListAdapter adapter;
    private EnqueteCommentContextMenuHelper contextMenuHelper;
    private SimpleProfilePopupManager popupManager;
    /**
     * Taken from the deep-link query or the "enqueteId" extra; stays 0 when neither supplies a
     * value.
     */
    private int enqueteId;

    /**
     * Rows given to the adapter: replaced on refresh and prepended with each "view more" page;
     * context-menu clicks index into it by the row's tag position.
     */
    private List<EnqueteCommentDto.EnqueteCommentContentsListDto> commentList;
    /**
     * Paging cursor for the comment API; cleared by refreshHandelr so a reload starts from the
     * first page, and updated only when a response carries a non-blank next key.
     */
    private String startKey;
    /**
     * Latest poll detail from requestEnqueteEnd; the share button, app indexing, footers and
     * header all read from it.
     */
    private EnqueteEndDto responseData;
    private EditText inputEditText;
    private TextView sendButtonText;
    private Dialog customDialog;
    private AppIndexingManager appIndexingManager;
    /**
     * The poll last drawn in the header; onSync pairs it with the fresh subscription values.
     */
    private EnqueteDto headerEnquete;

    /**
     * The first load asks for 10 comments; each "view more" tap asks for 100.
     */
    private static final int COMMENT_FIRST_REQUEST_COUNT = 10;
    private static final int COMMENT_DEFAULT_REQUEST_COUNT = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before requestEnqueteEnd because it sets enqueteId, and initViews must
        // run before any response arrives because the callbacks use the list and empty layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enquete_detail_activity);
        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_POLL);
        contextMenuHelper = new EnqueteCommentContextMenuHelper(EnqueteDetailActivity.this);
        contextMenuHelper.setOnRefreshListener(refreshListener);

        initTitle();
        initData();
        initViews();

        showProgressDialog();
        requestEnqueteEnd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new indexing manager is made on every start, and startAppIndexing uses it once the
        // poll has loaded.
        appIndexingManager = AppIndexingManager.newInstance(this, "lineq://enquete");
    }

    @Override
    protected void onStop() {
        super.onStop();
        appIndexingManager.endView();
    }

    /**
     * Called only after a non-null poll response, so responseData.getEnquete() is available here.
     */
    private void startAppIndexing() {
        Map<String, String> params = new HashMap<>();
        params.put("enqueteId", String.valueOf(enqueteId));
        appIndexingManager.startView(responseData.getEnquete().getContents(), params, responseData.getEnquete().getShareUrl());
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Before the first comment load has built the adapter, leaving the screen stops the
        // refresh indicator so it does not keep spinning.
        if (adapter == null) {
            pullToRefreshView.onRefreshComplete(0, 0);
        }
    }

    private void initData() {
        // With a deep link, a query like "enqueteId=123" gives 123. A missing or non-numeric value
        // makes parseInt throw and finishes the screen, and a link with no data leaves the id at
        // 0.
        if (getIntent() == null) {
            finish();
        } else if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String qidParam = uri.getQueryParameter("enqueteId");
                try {
                    enqueteId = Integer.parseInt(qidParam);
                } catch (NumberFormatException e) {
                    finish();
                }
            }
        } else {
            // For a normal launch the id comes from the int extra, defaulting to 0 when absent.
            enqueteId = getIntent().getIntExtra("enqueteId", 0);
        }
    }

    private void initTitle() {
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(getResources().getString(R.string.enquete_title));
        View outlinkBtn = findViewById(R.id.top_outlink_button);
        View homeBtn = findViewById(R.id.top_home_button);

        // 외부공유 버튼 활성화
        outlinkBtn.setVisibility(View.VISIBLE);
        outlinkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the poll loads, or on a poll without a share URL, do nothing.
                if (responseData == null || StringUtils.isEmpty(responseData.getEnquete().getShareUrl())) {
                    return;
                }
                NClickManager.requestNClick(ClickType.CCKEY_EQE_OUTLINK);
                String shareUrl = responseData.getEnquete().getShareUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(shareUrl));
                // Opens the share URL in whatever app handles ACTION_VIEW; when none exists the
                // exception is only printed.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        homeBtn.setVisibility(View.VISIBLE);
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty input the home button leaves at once; with a draft it first asks
                // for confirmation through an AnswerCancel dialog, replacing any open dialog.
                if (inputEditText == null || inputEditText.length() <= 0) {
                    ActivityStarter.startHomeActivity(EnqueteDetailActivity.this);
                    finish();
                    return;
                }

                if (dialog != null) {
                    dialog.dismiss();
                }

                DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityStarter.startHomeActivity(EnqueteDetailActivity.this);
                        finish();
                    }
                };

                dialog = CommonDialog.newInstance(DialogConstants.AnswerCancel);
                dialog.setOnPositiveButtonListener(positiveListener);
                dialog.show(getSupportFragmentManager(), "CommonDialog");
            }
        });
    }

    private void initViews() {
        emptyLayout = (RelativeLayout) findViewById(R.id.enquete_empty_layout);
        emptyLayout.setVisibility(View.GONE);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.enquete_detail_list);
        listview = (PullToRefreshView.InternalListView) pullToRefreshView.getRefreshableView();
        listview.setDividerHeight(0);
        pullToRefreshView.setLineVisibility(false);
        ListViewTouchListener swipeListViewTouchListener = listview.getListViewTouchListener();
        // An empty layout is handed to the touch listener as its order tab view, together with the
        // refresh container.
        RelativeLayout orderLayout = new RelativeLayout(EnqueteDetailActivity.this);
        swipeListViewTouchListener.setOrderTabView(orderLayout);
        swipeListViewTouchListener.setListView(pullToRefreshView);

        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // The reload is posted SALLY_REFRESH_DELAY ms later rather than run inside the pull callback.
                refreshHandelr.sendEmptyMessageDelayed(0, LineqConstants.SALLY_REFRESH_DELAY);
            }

            @Override
            public void onPullUpToRefresh() {
            }
        });

        // The header is attached to the list now; the footer is inflated here but added later by
        // initFooter once comments first load.
        headerView = LayoutInflater.from(EnqueteDetailActivity.this).inflate(R.layout.enquete_detail_header_view, null);
        footerView = LayoutInflater.from(EnqueteDetailActivity.this).inflate(R.layout.enquete_detail_footer_view, null);
        footerView.setOnClickListener(null);

        listview.addHeaderView(headerView);

        inputEditText = (EditText) findViewById(R.id.input_edit_text);
        inputEditText.addTextChangedListener(this);
        // On ACTION_DOWN the touch is consumed whenever isLoginPopup returns true, so the field
        // does not take the touch in that case.
        inputEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isConsumed = false;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 로그인 체크
                        isConsumed = isLoginPopup();
                        break;
                }

                return isConsumed;
            }
        });

        sendButtonText = (TextView) findViewById(R.id.send_button_text);
        sendButtonText.setOnClickListener(this);
        // The send button stays disabled until afterTextChanged sees at least one character.
        sendButtonText.setEnabled(false);
        sendButtonText.setText(getResources().getString(R.string.post_detail_send)); // 보내기
    }

    /**
     * Every message, whatever its what value, does a full reload: the cursor is cleared so
     * comments restart from the first page, then the poll is requested again.
     */
    private Handler refreshHandelr = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            startKey = null;
            requestEnqueteEnd();
        }
    };

    /**
     * 투표 상세 정보 조회
     */
    private void requestEnqueteEnd() {
        // Success with a null return value only shows the empty layout. Otherwise the first 10
        // comments are requested as a refresh, the response is passed to LOLManager, and app
        // indexing starts.
        EnqueteApi.requestEnqueteEnd(EnqueteDetailActivity.this, enqueteId, new LineqCommonHttpListener(EnqueteDetailActivity.this) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                if (response instanceof EnqueteEndResponse) {
                    responseData = ((EnqueteEndResponse) response).getReturnValue();

                    if (responseData == null) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        hideProgressDialog();
                    } else {
                        requestEnqueteEndComment(true, COMMENT_FIRST_REQUEST_COUNT);
                        LOLManager.getInstance(getApplicationContext()).call(EnqueteDetailActivity.this, (ApiResponse) response);
                        startAppIndexing();
                    }
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String message) {
                super.onErrorWithMessage(statusCode, message);
                // When isInvalidUserCheck handles the error nothing more is done; otherwise the
                // status message handler shows it.
                if (isInvalidUserCheck(statusCode, message)) {
                    return;
                }
                isStatusMessageError(statusCode, message);
            }

        });

    }

    /**
     * Builds the comment page request: poll id, count, the cursor when one is set, plus default
     * parameters. isRefresh decides in setAdapter whether the page replaces or extends the list.
     */
    private void requestEnqueteEndComment(final boolean isRefresh, final int count) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("enqueteId", enqueteId);
        params.put("count", count);

        if (StringUtils.isNotBlank(startKey)) {
            params.put("startKey", startKey);
        }

        ParameterUtils.addDefaultParams(params);

        EnqueteApi.requestEnqueteCommentList(EnqueteDetailActivity.this, params, new LineqCommonHttpListener(EnqueteDetailActivity.this) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                // The progress dialog opened in onCreate, or by a later request, is closed as soon
                // as any success arrives.
                hideProgressDialog();

                if (response instanceof EnqueteCommentDto) {
                    EnqueteCommentDto.EnqueteCommentContentsDto commentData = ((EnqueteCommentDto) response).getReturnValue();
                    // No comment data shows the empty layout and drops the cursor, so the next
                    // request starts from the beginning.
                    if (commentData == null) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        startKey = null;
                    } else {
                        setAdapter(responseData, commentData, isRefresh);

                        // A blank next key leaves startKey unchanged rather than clearing it.
                        if (StringUtils.isNotBlank(commentData.getNextStartKey())) {
                            startKey = commentData.getNextStartKey();
                        }
                        pullToRefreshView.onRefreshComplete(0, 0);
                    }
                }
            }
        });
    }

    /**
     * The first call builds the adapter, wires its listeners and adds the footer; footers are
     * built only here. Later calls either swap in the new page (refresh) or insert it at index 0
     * of commentList. For example, 10 shown rows plus a 100-row page gives 110 rows with the new
     * ones first. The header is redrawn every time.
     */
    private void setAdapter(EnqueteEndDto responseData, EnqueteCommentDto.EnqueteCommentContentsDto commentContentsDto, boolean isRefresh) {
        if (adapter == null) {
            // commentList is taken from the first page only when that page has rows.
            if (commentContentsDto.getList().size() > 0) {
                commentList = commentContentsDto.getList();
            }

            adapter = new EnqueteDetailListAdapter(this, responseData.getEnquete(), commentContentsDto.getList(), commentContentsDto.getNextStartKey());
            adapter.setOnCommentContextMenuClickListener(commentContextMenuClickListener);
            adapter.setUserProfileClickListener(commentUserProfileClickListener);
            adapter.setOnViewmoreClickListener(viewmoreClickListener);
            adapter.setOnNicknameClickListener(nicknameClickListener);
            listview.setAdapter(adapter);
            initFooter();
        } else {
            if (isRefresh) {
                commentList = commentContentsDto.getList();
            } else {
                commentList.addAll(0, commentContentsDto.getList());
            }
            adapter.setData(responseData.getEnquete(), commentList, commentContentsDto.getNextStartKey());
            adapter.notifyDataSetChanged();
        }
        initHeaderView(responseData.getEnquete());
    }

    private void initHeaderView(EnqueteDto responseData) {
        // A poll without items leaves the header untouched and does not update headerEnquete.
        if (responseData.getEnqueteItemList() == null || responseData.getEnqueteItemList().size() <= 0)
            return;

        headerEnquete = responseData;
        CommonCardItemViewHolder holder = new CommonCardItemViewHolder(this, headerView);
        EnqueteListCommonSetData enqueteListCommonSetData = new EnqueteListCommonSetData(this);
        enqueteListCommonSetData.setEditTextView(inputEditText);
        enqueteListCommonSetData.setNClickType(EnqueteNClickManager.EnqueteNClickType.EQE);
        enqueteListCommonSetData.setEnqueteDetail(true);
        enqueteListCommonSetData.setEnqueteDetailSyncListener(onEnqueteDetailSyncListener);
        // The callback handles the join (vote) response: it reports the returned poll and its
        // subscription state as the activity result, then redraws the header from that poll, which
        // wires a new callback in turn.
        enqueteListCommonSetData.setEnqueteListData(holder, responseData, new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                hideProgressDialog();

                if (response instanceof EnqueteJoinDto) {
                    EnqueteDto responseData = ((EnqueteJoinDto) response).getReturnValue();

                    setResultData(responseData, responseData.isSubscribedByMe(), responseData.getSubscriptionCnt());

                    initHeaderView(responseData);
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String message) {
                super.onErrorWithMessage(statusCode, message);
                if (isInvalidUserCheck(statusCode, message)) {
                    return;
                }

                isStatusMessageError(statusCode, message);
            }
        });
    }

    private EnqueteListCommonSetData.OnEnqueteDetailSyncListener onEnqueteDetailSyncListener = new EnqueteListCommonSetData.OnEnqueteDetailSyncListener() {
        @Override
        public void onSync(EnqueteDto result) {
            // A subscription change keeps the poll last shown in the header and its items. Only the
            // subscribed flag and count come from the sync result.
            setResultData(headerEnquete, result.isSubscribedByMe(), result.getSubscriptionCnt());
        }
    };

    /**
     * 뒤로갈 때 데이터를 설정
     *
     * @param enqueteDto
     * @param subscribedByMe
     * @param subscriptionCnt
     */
    private void setResultData(EnqueteDto enqueteDto, boolean subscribedByMe, int subscriptionCnt) {
        Intent intent = new Intent();
        CountSyncDto resultData = new CountSyncDto();
        List<ParcelableEnqueteItemDto> enqueteList = new ArrayList<>();
        ParcelableEnqueteItemDto data;

        resultData.setEnqueteId(enqueteDto.getEnqueteId());
        resultData.setEnqueteJoinCnt(enqueteDto.getJoinCnt());
        resultData.setSubscribed(subscribedByMe);
        resultData.setSubscriptionCnt(subscriptionCnt);

        for (EnqueteItemDto item : enqueteDto.getEnqueteItemList()) {
            data = new ParcelableEnqueteItemDto();
            data.setEnqueteId(item.getEnqueteId());
            data.setItemNo(item.getItemNo());
            data.setRdate(item.getRdate());
            data.setSelectedByMe(item.isSelectedByMe());
            data.setTitle(item.getTitle());
            data.setSelectedCnt(item.getSelectedCnt());

            enqueteList.add(data);
        }
        resultData.setEnqueteItemList(enqueteList);

        intent.putExtra("count_sync", resultData);

        setResult(LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA, intent);
    }

    /**
     * Comment actions from the context menu trigger the same full reload as a pull.
     */
    private EnqueteCommentContextMenuHelper.OnRefreshListener refreshListener = new EnqueteCommentContextMenuHelper.OnRefreshListener() {
        @Override
        public void refresh() {
            refreshHandelr.sendEmptyMessage(0);
        }
    };

    private EnqueteDetailListAdapter.OnCommentContextMenuClickListener commentContextMenuClickListener = new EnqueteDetailListAdapter.OnCommentContextMenuClickListener() {
        @Override
        public void onItemClick(View view) {
            // The view's tag carries the row position in commentList; untagged views are ignored.
            if (view.getTag() != null) {
                int position = (int) view.getTag();
                contextMenuHelper.setData(commentList.get(position));
                contextMenuHelper.showCommentContextPopup();
            }
        }
    };

    private EnqueteDetailListAdapter.OnUserProfileClickListener commentUserProfileClickListener = new EnqueteDetailListAdapter.OnUserProfileClickListener() {
        @Override
        public void onClick(View view, int userno) {
            // The profile popup manager is created on first use and reused for later taps.
            if (popupManager == null) {
                popupManager = new SimpleProfilePopupManager(EnqueteDetailActivity.this);
            }
            popupManager.showSimpleProfilePopup(userno);
        }
    };

    private EnqueteDetailListAdapter.OnViewmoreClickListener viewmoreClickListener = new EnqueteDetailListAdapter.OnViewmoreClickListener() {
        @Override
        public void onClick(View view) {
            // Loads the next page of 100 from the current cursor and adds it to the front of the
            // list instead of replacing it.
            requestEnqueteEndComment(false, COMMENT_DEFAULT_REQUEST_COUNT);
        }
    };

    private EnqueteDetailListAdapter.OnNicknameClickListener nicknameClickListener = new EnqueteDetailListAdapter.OnNicknameClickListener() {
        @Override
        public void onItemClick(View view, String nickname) {
            // Nothing is inserted for an empty nickname, when the input already contains an image
            // span, or for a guest user.
            if (StringUtils.isEmpty(nickname) || ViewUtils.hasImageSpan(inputEditText) || isGuestUser()) {
                return;
            }

            ActivityUtils.showKeyPad(EnqueteDetailActivity.this, inputEditText);
            SpannableStringBuilder sb = new SpannableStringBuilder();

            String textString = inputEditText.getText().toString();
            sb.append(textString);

            // Appends a mention to the current text. With text "hi" and nickname "kim", the Taiwan
            // locale gives "hi@kim "; other locales give "hikim" followed by the localized suffix
            // and a space.
            if (LineqLocaleUtil.isTaiwanLocale()) {
                sb.append("@");
                sb.append(nickname + " ");
            } else {
                sb.append(nickname);
                sb.append(getResources().getString(R.string.post_detail_answer_add_nickname) + " ");
            }

            inputEditText.setText(sb);
            // Moves the cursor to the end so typing continues after the mention.
            inputEditText.setSelection(inputEditText.getText().length());
        }
    };

    private void initFooter() {

        // When the list already has more than one footer, footerView is removed first so that it
        // ends up added only once.
        if (listview.getFooterViewsCount() > 1) {
            if (footerView == null) {
                return;
            }

            listview.removeFooterView(footerView);
        }

        initOtherEnqueteFooter();
        initPickupFooter();

        listview.addFooterView(footerView);

    }

    private void initOtherEnqueteFooter() {

        // No other polls means this section is left as inflated.
        if (responseData == null || Validator.isEmpty(responseData.getOtherEnqueteList())) {
            return;
        }

        LinearLayout otherEnqueteFooterLayout = (LinearLayout) footerView.findViewById(R.id.footer_content_layout);
        // Old rows are cleared before the rows are rebuilt, so repeated calls do not duplicate
        // them.
        otherEnqueteFooterLayout.removeAllViews();
        List<EnqueteDto> otherEnqueteList = responseData.getOtherEnqueteList();

        for (int index = 0; index < otherEnqueteList.size(); index++) {
            View itemView = LayoutInflater.from(EnqueteDetailActivity.this).inflate(R.layout.post_detail_list_footer_item, null);

            // Only the final row gets the "last" background. With 3 polls, indices 0 and 1 use the
            // normal background and index 2 uses the last one.
            if (otherEnqueteList.size() - 1 == index) {
                ViewUtils.setBackground(itemView, ContextCompat.getDrawable(getApplicationContext(), R.drawable.q_qend_bg_last));
            } else {
                ViewUtils.setBackground(itemView, ContextCompat.getDrawable(getApplicationContext(), R.drawable.q_qend_bg_normal));
            }

            final EnqueteDto data = otherEnqueteList.get(index);
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NClickManager.requestNClick(ClickType.CCKEY_EQE_OTHERENQUETE);
                    // 투표 상세로 이동

                    Intent intent = new Intent(EnqueteDetailActivity.this, EnqueteDetailActivity.class);
                    intent.putExtra("enqueteId", data.getEnqueteId());
                    startActivity(intent);
                }
            });

            itemView.findViewById(R.id.related_subscribed_count_separator).setVisibility(View.GONE); // 대시
            itemView.findViewById(R.id.search_point_layout).setVisibility(View.GONE); // 검색 point겸용

            TextView contents = (TextView) itemView.findViewById(R.id.related_contents_text_view);
            contents.setText(data.getContents());

            TextView periodTime = (TextView) itemView.findViewById(R.id.related_question_time_text);
            String enquetePeriod = DateUtils.getEnqueteDate(data.getStartDate(), data.getEndDate());
            periodTime.setText(getResources().getString(R.string.enquete_period, enquetePeriod));

            TextView joinCount = (TextView) itemView.findViewById(R.id.related_answer_count_text);
            joinCount.setText(getResources().getString(R.string.enquete_join_count, data.getJoinCnt()));

            otherEnqueteFooterLayout.addView(itemView);
        }
    }

    private void initPickupFooter() {
        PickupInfo pickupInfo = new PickupInfo();
        // Reads responseData without a null check; it is reached only from setAdapter, whose
        // caller has a non-null poll response.
        pickupInfo.setPickupAma(responseData.getPickupAma());
        pickupInfo.setPickupQuestion(responseData.getPickupQuestion());
        pickupInfo.setPickupAnswer(responseData.getPickupAnswer());
        pickupInfo.setFromPostDetail(BooleanEnum.FALSE.getBooleanValue());
        PickupHelper.newInstance(EnqueteDetailActivity.this, pickupInfo, footerView).showPickup();
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();

        switch (resId) {
            case R.id.send_button_text: // 보내기
                // Sending starts only when no login popup was shown; the content check then
                // decides whether the insert call runs.
                if (!isLoginPopup()) {
                    requestContentsCheck();
                }
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Input is capped at MAX_COMMENT_TEXT_COUNT characters, and longer text is cut to that length. Calling
        // setText fires this watcher again, but at exactly MAX_COMMENT_TEXT_COUNT characters the branch is skipped,
        // so it does not loop.
        if (charSequence.length() > CommentConstants.MAX_COMMENT_TEXT_COUNT) {
            showDialog(DialogConstants.CommentOverCount);
            String str = charSequence.subSequence(0, CommentConstants.MAX_COMMENT_TEXT_COUNT).toString();
            inputEditText.setText(str);
            inputEditText.setSelection(inputEditText.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text enables sending, including whitespace-only text, which
        // requestInsertComment later rejects after trimming.
        if (StringUtils.isEmpty(s) || s.length() < 1) {
            sendButtonText.setEnabled(false);
        } else {
            sendButtonText.setEnabled(true);
        }
    }

    private void requestContentsCheck() {
        showProgressDialog();

        // The untrimmed input is checked. onSuccess is overridden rather than
        // onSuccessOfStatusCode so that responses with a failure status code are handled here too.
        CommonApi.requestContentCheck(EnqueteDetailActivity.this, inputEditText.getText().toString(),
                new LineqCommonHttpListener(this) {

                    @Override
                    public void onSuccess(Object response) {
                        hideProgressDialog();

                        if (response instanceof ContentsCheckDto) {

                            // A passing check goes straight to the insert; penalty codes show the
                            // penalty dialog, and any other code is handled by ContentsCheckUtils
                            // using the returned data.
                            if (ApiResultValidator.isSuccess(response)) {
                                requestInsertComment();
                            } else {
                                ContentsCheckDto responseData = (ContentsCheckDto) response;
                                switch (responseData.getStatusCode()) {

                                    // PENALTY_WARN_PERMANENT falls through to PENALTY_WARN_PERIOD; both show the penalty dialog with
                                    // the server's message.
                                    case ErrorCodeConstants.PENALTY_WARN_PERMANENT:

                                    case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                                        userPenaltyDialog(responseData.getStatusCode(), responseData.getStatusMessage());
                                        break;

                                    default:
                                        if (response instanceof ContentsCheckDto) {
                                            ContentsCheckUtils.contentCheck(
                                                    ((ContentsCheckDto) response).getReturnValue(),
                                                    EnqueteDetailActivity.this);
                                        }
                                        break;
                                }
                            }
                        }
                    }
                });
    }

    private void requestInsertComment() {
        showProgressDialog();

        // The text is trimmed before sending. All-blank input closes the progress dialog and shows
        // the EmptyAnswer dialog instead of calling the API.
        String contents = inputEditText.getText().toString().trim();

        if (StringUtils.isBlank(contents)) {
            hideProgressDialog();
            showDialog(DialogConstants.EmptyAnswer);
        } else {
            final Map<String, Object> params = new HashMap<>();
            params.put("enqueteId", enqueteId);
            params.put("contents", contents);

            ParameterUtils.addDefaultParams(params);

            EnqueteApi.requestInsertComment(EnqueteDetailActivity.this, params, new LineqCommonHttpListener(this) {

                @Override
                public void onSuccessOfStatusCode(Object response) {
                    hideProgressDialog();

                    if (response instanceof EnqueteCommentInsertDto) {
                        // After a successful insert the draft is cleared and a full reload is
                        // queued. The list then jumps to the last row of the adapter as it stands
                        // before that reload runs.
                        inputEditText.setText("");
                        refreshHandelr.sendEmptyMessage(1);

                        if (listview != null && listview.getAdapter() != null) {
                            listview.setSelection(listview.getAdapter().getCount() - 1);
                        }

                    }
                }

                @Override
                public void onErrorWithMessage(int statusCode, String message) {
                    hideProgressDialog();

                    switch (statusCode) {
                        // PENALTY_WARN_PERMANENT falls through to PENALTY_WARN_PERIOD, as in the content check.
                        case ErrorCodeConstants.PENALTY_WARN_PERMANENT:

                        case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                            userPenaltyDialog(statusCode, message);
                            break;

                        default:
                            // Non-zero failures are logged together with the request parameters,
                            // and KEY_NO_ERROR is not logged. Every failure still gets the standard
                            // status message handling.
                            if (statusCode != ErrorCodeConstants.KEY_NO_ERROR) {
                                WriteException writeException = new WriteException(
                                        "Enquete Comment Insert fail. statusCode :" + statusCode + "\n" + new Gson().toJson(params));
                                NeloLog.error(writeException, statusCode + "", writeException.getMessage());
                            }
                            isStatusMessageError(statusCode, message);
                            break;
                    }
                }
            });
        }
    }

    private void showDialog(DialogConstants constants) {
        // Only one CommonDialog is kept: any open one is dismissed before the new one is shown.
        // Its positive button also closes the progress dialog.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = CommonDialog.newInstance(constants);
        dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                hideProgressDialog();
            }
        };
        dialog.show(EnqueteDetailActivity.this.getSupportFragmentManager(), "CommonDialog");
    }

    private void showCustomPopup(CustomPopupConstants type, View.OnClickListener positiveListener) {
        // Any visible custom popup is closed first; customDialog then refers to the new one.
        dismissCustomPopup();
        CustomPopup.Builder popup = new CustomPopup.Builder(this, type, positiveListener);
        customDialog = popup.create();
        customDialog.show();
    }

    private void dismissCustomPopup() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CANCELED is ignored entirely, and then super is not called either.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case CommentConstants.REQUEST_CODE_MODIFY_COMMENT:
                    // This request reloads the screen only when the result is RESULT_OK.
                    if (resultCode == RESULT_OK) {
                        refreshHandelr.sendEmptyMessage(0);
                    }
                    break;
                case EnqueteContants.REQUEST_CODE_COMMENT_REPORT:
                    // This request shows the duplicate-report popup for RESULT_CODE_DUPLICATE_REPORT and the
                    // report-complete popup for RESULT_OK.
                    if (resultCode == LineqConstants.RESULT_CODE_DUPLICATE_REPORT) {
                        showCustomPopup(CustomPopupConstants.DUPLICATE_REPORT, null);
                    } else if (resultCode == RESULT_OK) {
                        showCustomPopup(CustomPopupConstants.REPORT_COMPLETE, null);
                    }
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // With a draft present, back asks for confirmation first. Confirming clears the text and
        // calls onBackPressed again, which now finds an empty field and takes the normal back
        // path.
        if (inputEditText.length() > 0) {
            if (dialog != null) {
                dialog.dismiss();
            }

            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    inputEditText.setText("");
                    onBackPressed();
                }
            };
            dialog = CommonDialog.newInstance(DialogConstants.AnswerCancel);
            dialog.setOnPositiveButtonListener(positiveListener);
            dialog.show(getSupportFragmentManager(), "CommonDialog");
        } else {
            super.onBackPressed();
        }

    }
}
