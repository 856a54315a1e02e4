/*
 * Shows the cards for one tag, or the newest cards across all tags when the tag id is -1, in a
 * pull-to-refresh list. The list header holds a banner pager, a subscribe button and five tab
 * buttons. initData picks tagId and tagDetailType from a view-intent URI or from intent extras,
 * and onCreate then builds the list, header and floating button before it starts loading. In tab
 * mode requestTagStatusBoard fills the header and chains requestTagDetail; newest mode calls
 * requestNewestTagDetail instead. Paging shares the startKey field: onCompleteLoadData stores the
 * server's next key, and the "more" requests send that key and append the page to questionList and
 * the adapter.
 */
package com.nhncorp.lineq.tag.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.AmaCardItemViewHolder;
import com.nhncorp.lineq.ama.AmaConstants;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.TagApi;
import com.nhncorp.lineq.api.dto.common.TagActivityCheckContentsDto;
import com.nhncorp.lineq.api.dto.common.TagActivityCheckDto;
import com.nhncorp.lineq.api.dto.common.WritePermissionDto;
import com.nhncorp.lineq.api.dto.common.WritePermissionResponseDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteItemDto;
import com.nhncorp.lineq.api.dto.enquete.ParcelableEnqueteItemDto;
import com.nhncorp.lineq.api.dto.home.SubscriptionDto;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.api.dto.lounge.LoungeContentDto;
import com.nhncorp.lineq.api.dto.tag.TagDetailContentsDto;
import com.nhncorp.lineq.api.dto.tag.TagDetailDto;
import com.nhncorp.lineq.api.dto.tag.TagDetailNewestDto;
import com.nhncorp.lineq.api.dto.tag.TagDetailNewestMoreDto;
import com.nhncorp.lineq.api.dto.tag.TagDetailStatusBoardContentsDto;
import com.nhncorp.lineq.api.dto.tag.TagDetailStatusBoardDto;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.enquete.EnqueteContants;
import com.nhncorp.lineq.exception.WriteException;
import com.nhncorp.lineq.listicle.NoteSyncData;
import com.nhncorp.lineq.listicle.NoteConstants;
import com.nhncorp.lineq.my.ui.ProfileActivity;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.post.QuestionActivity;
import com.nhncorp.lineq.post.SelectQuestionManager;
import com.nhncorp.lineq.search.SearchActivity;
import com.nhncorp.lineq.sharedpreferences.QuestionSP;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.HeapMemoryUtils;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.FadeOutEffectHorizontalScrollView;
import com.nhncorp.lineq.view.FloatingActionButton;
import com.nhncorp.lineq.view.LoopViewPager;
import com.nhncorp.lineq.view.listview.ListViewTouchListener;
import com.nhncorp.lineq.view.listview.PullToRefreshBase;
import com.nhncorp.lineq.view.listview.PullToRefreshView;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.util.ScreenUtil;
import com.galredor.android.base.util.UIUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * InflateParams is suppressed because initListView inflates the list header with a null parent and
 * only then attaches it with addHeaderView.
 */
@SuppressLint("InflateParams")
public class TagDetailActivity extends LineqBaseActivity implements View.OnClickListener {

    /**
     * A value of -1 (NEWEST_TAG_ID) selects the cross-tag newest mode, and 0 makes
     * requestTagDetail and requestTagDetailMore close the refresh state at once without a request.
     * The status board response overwrites this field with the server's tag id, and the
     * requestNewestTagDetail success sets it back to -1.
     */
    private int tagId;
    /**
     * Starts from the "tagName" extra and is replaced by the status board's name whenever that
     * name is non-empty; it is sent to search and stored as the question target.
     */
    private String tagName;

    private PullToRefreshView listView;
    private PullToRefreshView.InternalListView internalListView;
    /**
     * All cards loaded so far, in server order. onRefresh sets it to null, and the first-page
     * success handlers create a new list right after, so result handlers must allow for null.
     */
    private ArrayList<TimelineDto> questionList = new ArrayList<TimelineDto>();
    /**
     * Created lazily by the first setAdapter call. While it is null, onCompleteLoadData reports
     * zero items, subscription successes leave the UI unchanged and the note/post result branch
     * returns early.
     */
    private TagDetailAdapter tagAdapter;
    /**
     * Comes from the internal list view, and initListView sets the order tab view and the list on
     * it. requestTagDetail sets a blank header background colour on it after each first page.
     */
    private ListViewTouchListener swipeListViewTouchListener;
    private ViewGroup viewGroup;

    /**
     * Every list request asks for 30 items when UIUtils.hasHoneycomb() is true and for 10
     * otherwise.
     */
    private static final int REQUEST_COUNT_10 = 10;
    private static final int REQUEST_COUNT_30 = 30;

    /**
     * Paging cursor, where 0 means no further page is known. Only onCompleteLoadData sets a
     * nonzero value, and only when the server reports another page with a nonzero key. First-page
     * loads reset it, and so does each "more" success before the new key is stored. Example: a
     * response with isNext true and nextStartKey 5120 leaves 5120 here, and the next pull-up sends
     * startKey=5120.
     */
    private long startKey;

    /**
     * Set only for view-intent launches that carry a non-empty "from" parameter. Together with
     * isComingFromMessage it decides whether the back key shows the app-choice dialog.
     */
    private boolean isComingFromFamilyApp = false;
    private boolean isComingFromMessage = false;

    private View amaBtn, qBtn, noteBtn;
    /**
     * Assigned only in initHeaderTabs, which runs only for the five tab types, so
     * setHeaderTabSelected and the tab click cases rely on tab mode.
     */
    private LinearLayout newestButton, featuredButton, unresolvedButton, amaExpertButton, noteButton;
    private TextView newestButtonText, featuredButtonText, unresolvedButtonText, subscribedButtonText, noteButtonText;

    /**
     * Inflated in initListView and added as a non-selectable list header. initHeader and every
     * header helper look up their views inside it, so initListView has to run before initHeader.
     */
    private View headerView;
    private View questionSelectView;
    /**
     * Obtained through getInstance on the first write-permission success that grants AMA or note
     * rights, and reused on later taps.
     */
    private SelectQuestionManager selectQuestionManager;
    private static final int NEWEST_TAG_ID = -1;
    private static final String KEY_CODE_TAG_ID = "tagId";

    /**
     * NEWEST is the cross-tag list, which has no tabs, search button or floating button. The five
     * *_TAB values are a single tag's tabs and load through the status board and tag detail
     * requests. The value is also handed to TagApi and to the adapter.
     */
    public enum TagDetailType {
        NEWEST, NEW_TAB, HOT_TAB, UNSOLVED_TAB, AMA_TAB, NOTE_TAB
    }

    /**
     * Defaults to NEW_TAB; initData may change it, and onClickTagTab changes it before reloading.
     * The callbacks read this field when the response arrives, so a response that comes back after
     * a tab switch is handled as the new tab.
     */
    private TagDetailType tagDetailType = TagDetailType.NEW_TAB;
    /**
     * Set by each successful status board response; read by initListHeader, setAdapter and the
     * first-page question count. It stays null in newest mode.
     */
    private TagDetailStatusBoardContentsDto.TagSummary tagSummary;
    private FloatingActionButton floatingQuestionButton;

    private LinearLayout subscribeButton;
    private TextView subscribeText;
    private boolean isSubscribed;
    /**
     * Initialized from the status board's subscription user count and changed by one on each
     * subscribe or cancel success. It is returned to the caller when the user presses back.
     */
    private int subscribeCount;
    /**
     * Holds the contents of the last first-page tag detail response; "more" pages do not replace
     * it.
     */
    private TagDetailContentsDto tagDetailContentsData;

    /**
     * Reads tagDetailType when the message is handled, not when it is sent, so a tab change during
     * the SALLY_REFRESH_DELAY wait reloads the new tab.
     */
    private Handler refreshHandelr = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (tagDetailType) {
            case NEWEST:
                requestNewestTagDetail();
                break;
            case NEW_TAB:
            case HOT_TAB:
            case UNSOLVED_TAB:
            case AMA_TAB:
            case NOTE_TAB:
                requestTagStatusBoard();
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_detail_activity);

        // When the base-class check returns true, onCreate stops here, so none of the views are
        // set up and nothing loads.
        if (isInvalidUserDialogFromUrlScheme(true, "TARGET_NO")) {
            return;
        }

        // initData has to come first because initHeader and initFloatingQuestionButton branch on
        // tagDetailType and tagId. initListView comes before initHeader because it creates
        // headerView.
        initData();
        initListView();
        initHeader();
        initFloatingQuestionButton();

        // The "release_task_stack" extra marks a launch that should load in place even when heap
        // is low.
        boolean isReStart = getIntent().getBooleanExtra("release_task_stack", false);

        // When heap is low and the flag is absent, the screen relaunches itself for the same tagId
        // through ActivityStarter and finishes this instance without loading anything.
        if (HeapMemoryUtils.notEnoughHeapMemory() && isReStart == false) {
            ActivityStarter.startTagDetail(this, tagId);
            finish();
        } else {
            switch (tagDetailType) {
            /**
             * 최신 태그
             */
            case NEWEST:
                // In newest mode the title shows a fixed string and scrolls the list to the top
                // when tapped. Only the newest list is requested.
                showProgressDialog();
                TextView titleText = (TextView) findViewById(R.id.tag_detail_title_text);
                titleText.setOnClickListener(this);
                titleText.setText(getResources().getString(R.string.tag_list_recent_title));

                requestNewestTagDetail();

                break;
            /**
             * 최신, 인기, 게시 글, AMA, NOTE 탭
             */
            case NEW_TAB:
            case HOT_TAB:
            case UNSOLVED_TAB:
            case AMA_TAB:
            case NOTE_TAB:
                // Tab mode highlights the starting tab and requests the status board. Its success
                // then sends the list request, so the progress dialog stays up until
                // requestTagDetail hides it.
                showProgressDialog();
                setHeaderTabSelected(tagDetailType);
                requestTagStatusBoard();

                break;
            default:
                break;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both banner calls do nothing until the first status board success has created
        // headerBannerPager.
        startBannerAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopBannerAutoScroll();
    }

    private void initData() {
        // With no intent the activity finishes, and the fields keep their defaults.
        if (getIntent() == null) {
            finish();
            return;
        }

        // A view intent carries everything in URI query parameters. A missing URI, an empty tagId
        // or a non-numeric tagId falls back to newest mode through initTagIdError.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) { // Call from Family App

            Uri uri = getIntent().getData();
            String tagIdParam;
            if (uri == null) {
                initTagIdError();
                return;
            }

            String paramFrom = uri.getQueryParameter("from"); // 패밀리 앱을 통해서 TagId 값을 받았으므로 true
            // Any non-empty "from" value counts as a family-app launch; the value "msg"
            // additionally marks a launch from a message.
            if (StringUtils.isNotEmpty(paramFrom)) {
                isComingFromFamilyApp = true;
            }

            if ("msg".equals(paramFrom)) { // 메시지를 통해서 TagId를 받았으므로 true
                isComingFromMessage = true;
            }

            tagIdParam = uri.getQueryParameter(KEY_CODE_TAG_ID);

            if (StringUtils.isEmpty(tagIdParam)) {
                initTagIdError();
                return;
            }

            // The parameter is trimmed before parsing, so " 123 " becomes 123, while "12a" throws
            // NumberFormatException and switches to newest mode.
            String trimTagId = StringUtils.trim(tagIdParam);
            try {
                tagId = Integer.parseInt(trimTagId);
            } catch (NumberFormatException e) {
                initTagIdError();
                return;
            }

            String type = uri.getQueryParameter("tabType"); // 패밀리 앱의 탭 인텐트로 사용자가 선택한 TabType이 있으며
                                                            // hot, unsolved, ama, note 는 TagDetailType에 대입하면
                                                            // 됨.
            if (StringUtils.isNotBlank(type)) {
                // Unrecognized non-blank values give NEW_TAB, and a blank or missing tabType keeps
                // the NEW_TAB default.
                if (type.equals("hot")) {
                    tagDetailType = TagDetailType.HOT_TAB;
                } else if (type.equals("unsolved")) {
                    tagDetailType = TagDetailType.UNSOLVED_TAB;
                } else if (type.equals("ama")) {
                    tagDetailType = TagDetailType.AMA_TAB;
                } else if (type.equals("note")) {
                    tagDetailType = TagDetailType.NOTE_TAB;
                } else {
                    tagDetailType = TagDetailType.NEW_TAB;
                }
            }

        } else { // Call from Lineq app
            // When the extra is missing the default -1 applies, which opens newest mode.
            tagId = getIntent().getIntExtra(KEY_CODE_TAG_ID, NEWEST_TAG_ID);
            tagName = getIntent().getStringExtra("tagName");
            if (tagId == NEWEST_TAG_ID) {
                tagDetailType = TagDetailType.NEWEST;
            } else {
                tagDetailType = TagDetailType.NEW_TAB;
            }
        }
        // Runs after tagId is settled, so a failed URI parse is reported as the newest screen.
        if (tagId == NEWEST_TAG_ID) {
            ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_TAG_RECENTLY);
        } else {
            ACEManager.callSiteNaneAndEventName(ACEManager.NdsScreenName.NDS_SN_TAG_PAGE, ACEManager.NdsEventName.NDS_EN_TAG_END, Integer.toString(tagId));
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the id and name are saved; tagDetailType is not part of the saved state.
        outState.putInt(KEY_CODE_TAG_ID, tagId);
        outState.putString("tagName", tagName);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the restored values replace what initData set but do not
        // start a new load. A missing key gives -1.
        tagId = savedInstanceState.getInt(KEY_CODE_TAG_ID, -1);
        tagName = savedInstanceState.getString("tagName");
    }

    /**
     * tag id 를 받지 못한 경우 오류를 남기고 최신 태그로 초기화
     */
    private void initTagIdError() {
        // The error is logged with a fixed message, and the screen then falls back to newest mode
        // instead of closing.
        WriteException writeException = new WriteException("family app error. tag id is null");
        NeloLog.error(writeException, "tag id is null", writeException.getMessage());
        tagId = NEWEST_TAG_ID;
        tagDetailType = TagDetailType.NEWEST;
    }

    private void initHeader() {
        // The search button is shown by default and hidden again in the NEWEST case below.
        RelativeLayout searchButton = (RelativeLayout) findViewById(R.id.right_image_button);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(this);

        switch (tagDetailType) {
        /**
         * 최신 태그
         */
        case NEWEST:
            searchButton.setVisibility(View.GONE);
            initNewestHeaderView();
            break;

        /**
         * 최신, 인기, 게시 글, AMA, NOTE 탭
         */
        case NEW_TAB:
        case HOT_TAB:
        case UNSOLVED_TAB:
        case AMA_TAB:
        case NOTE_TAB:
            initOtherHeaderView();
            break;
        }
    }

    /**
     * In newest mode the header shows only the layout that holds the total card count.
     */
    private void initNewestHeaderView() {

        /**
         * 최신 태그의 경우 최신 게시 글 개수 부분 View
         */
        headerView.findViewById(R.id.tag_question_count_layout).setVisibility(View.VISIBLE);
    }

    private void initOtherHeaderView() {

        // For tabs the header shows the question/subscribe row, a separator and the tab bar, and
        // initHeaderTabs then wires up the tab buttons.
        LinearLayout questionSubscribeLayout = (LinearLayout) headerView.findViewById(R.id.tag_end_question_layout);
        View separator = headerView.findViewById(R.id.separator);
        RelativeLayout tabLayout = (RelativeLayout) headerView.findViewById(R.id.tag_end_tab_layout);

        /**
         * 태그 최신, 인기, 게시 글, AMA, NOTE 탭의 경우 게시글/구독 작성 부분과 탭 메뉴 부분 View
         */
        questionSubscribeLayout.setVisibility(View.VISIBLE);
        separator.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);

        initHeaderTabs();

    }

    private void initHeaderTabs() {

        final FadeOutEffectHorizontalScrollView scrollView = (FadeOutEffectHorizontalScrollView) headerView.findViewById(R.id.tag_end_tab_scrollview);
        final View leftFadeOut = headerView.findViewById(R.id.fade_out_left);
        final View rightFadeOut = headerView.findViewById(R.id.fade_out_right);

        // Each edge fade is hidden while the tab strip is scrolled fully to that side and shown
        // again once it scrolls away from that side.
        scrollView.setScrollStateListener(new FadeOutEffectHorizontalScrollView.IScrollStateListener() {

            @Override
            public void onScrollMostRight() {
                rightFadeOut.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onScrollMostLeft() {
                leftFadeOut.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onScrollFromMostLeft() {
                leftFadeOut.setVisibility(View.VISIBLE);

            }

            @Override
            public void onScrollFromMostRight() {
                rightFadeOut.setVisibility(View.VISIBLE);
            }
        });

        newestButton = (LinearLayout) headerView.findViewById(R.id.newest_button);
        featuredButton = (LinearLayout) headerView.findViewById(R.id.featured_button);
        unresolvedButton = (LinearLayout) headerView.findViewById(R.id.unresolved_button);
        amaExpertButton = (LinearLayout) headerView.findViewById(R.id.ama_expert_button);
        noteButton = (LinearLayout) headerView.findViewById(R.id.note_button);

        newestButtonText = (TextView) headerView.findViewById(R.id.newest_button_text);
        featuredButtonText = (TextView) headerView.findViewById(R.id.featured_button_text);
        unresolvedButtonText = (TextView) headerView.findViewById(R.id.unresolved_button_text);
        subscribedButtonText = (TextView) headerView.findViewById(R.id.subscribed_button_text);
        noteButtonText = (TextView) headerView.findViewById(R.id.note_button_text);

        // Every tab button routes to onClick, which highlights the tab, logs the click and calls
        // onClickTagTab.
        newestButton.setOnClickListener(this);
        featuredButton.setOnClickListener(this);
        unresolvedButton.setOnClickListener(this);
        amaExpertButton.setOnClickListener(this);
        noteButton.setOnClickListener(this);
    }

    private void initListView() {
        listView = (PullToRefreshView) findViewById(R.id.tag_list_view);
        listView.getRefreshableView().setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        listView.setLineVisibility(false);

        internalListView = (PullToRefreshView.InternalListView) listView.getRefreshableView();
        headerView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tag_detail_list_header, null);
        // The header is added before setAdapter ever runs; older platform versions reject headers
        // added after an adapter is set.
        internalListView.addHeaderView(headerView, null, false);
        // When a row is recycled and its tag is an AMA card holder, the holder's images are
        // cleared and its thumbnail list emptied, so the scrapped view no longer holds those
        // drawables.
        internalListView.setRecyclerListener(new AbsListView.RecyclerListener() {

            @Override
            public void onMovedToScrapHeap(View view) {
                if (view != null && view.getTag() instanceof AmaCardItemViewHolder) {
                    AmaCardItemViewHolder holder = (AmaCardItemViewHolder) view.getTag();
                    if (holder != null) {
                        if (holder.getAttachStickerImageView() != null) {
                            holder.getAttachStickerImageView().setImageDrawable(null);
                        }

                        if (holder.getAttachThumbImageView() != null) {
                            holder.getAttachThumbImageView().setImageDrawable(null);
                        }
                        if (holder.getAttachStickerImageView() != null) {
                            holder.getAttachStickerImageView().setImageDrawable(null);
                        }
                        if (holder.getAttachMapImageView() != null) {
                            holder.getAttachMapImageView().setImageDrawable(null);
                        }
                        if (holder.getAttachVideoImageView() != null) {
                            holder.getAttachVideoImageView().setImageDrawable(null);
                        }
                        if (holder.getAttachThumbListLayout() != null) {
                            holder.getAttachThumbListLayout().removeAllViews();
                        }

                    }
                }
            }
        });

        swipeListViewTouchListener = internalListView.getListViewTouchListener();
        // A new, empty RelativeLayout is handed to the touch listener as its order tab view.
        RelativeLayout orderLayout = new RelativeLayout(this);
        swipeListViewTouchListener.setOrderTabView(orderLayout);

        swipeListViewTouchListener.setListView(listView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh() {
                // The reload waits SALLY_REFRESH_DELAY ms before it is sent, and the handler picks the request by
                // the current view type.
                refreshHandelr.sendEmptyMessageDelayed(0, LineqConstants.SALLY_REFRESH_DELAY);
            }

            // Unlike pull-down, pull-up sends the next-page request at once, choosing the newest
            // or the tab request by the current tagDetailType.
            @Override
            public void onPullUpToRefresh() {
                switch (tagDetailType) {
                case NEWEST:
                    requestNewestTagDetailMore();
                    break;
                case NEW_TAB:
                case HOT_TAB:
                case UNSOLVED_TAB:
                case AMA_TAB:
                case NOTE_TAB:
                    requestTagDetailMore();
                    break;
                }
            }
        });
    }

    private void initFloatingQuestionButton() {
        floatingQuestionButton = (FloatingActionButton) findViewById(R.id.tag_detail_floating_question_button);
        // There is no question target in newest mode, so the button stays gone. Otherwise it is
        // attached to the list and starts hidden.
        if (tagId == NEWEST_TAG_ID) {
            floatingQuestionButton.setVisibility(View.GONE);
            return;
        } else {
            floatingQuestionButton.setVisibility(View.VISIBLE);
            floatingQuestionButton.attachToListView(internalListView);
            floatingQuestionButton.setOnClickListener(this);
            floatingQuestionButton.hide(false);
        }
    }

    private void setFloatingQuestionButtonVisibility(boolean visible) {
        if (visible) {
            // Used by the question chooser callback and the title tap.
            floatingQuestionButton.show();
        } else {
            floatingQuestionButton.hide();
        }
    }

    private void requestTagStatusBoard() {
        // The request carries the default params plus the tagId and a fixed ANDROID device type.
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("tagId", tagId);
        params.put("deviceType", "ANDROID");

        TagApi.requestTagStatusBoard(this, params, new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                // The list request goes out before this response is parsed, so it uses the tagId
                // held before the server's id is copied in below.
                requestTagDetail();

                if (response instanceof TagDetailStatusBoardDto) {
                    TagDetailStatusBoardContentsDto responseData = ((TagDetailStatusBoardDto) response).getReturnValue();
                    tagSummary = responseData.getTagSummary();
                    tagId = tagSummary.getTagId();
                    subscribeCount = tagSummary.getSubscriptionUserCnt();
                    // The title, title click and event icon are set up only when the server sends
                    // a non-empty tag name.
                    if (StringUtils.isNotEmpty(tagSummary.getTagName())) {
                        tagName = tagSummary.getTagName();
                        TextView titleText = (TextView) findViewById(R.id.tag_detail_title_text);
                        titleText.setOnClickListener(TagDetailActivity.this);
                        titleText.setText(tagName);
                        ImageView eventIcon = (ImageView) findViewById(R.id.event_icon);
                        final String eventSchemeUrl = tagSummary.getEventSchemeUrl();
                        eventIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap on the event icon opens the scheme URL as a view intent
                                // only when the URL is non-empty, and logs the click first.
                                if (!Validator.isEmpty(eventSchemeUrl)) {
                                    NClickManager.requestNClick(ClickType.CCKEY_TGT_EVENT);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(eventSchemeUrl));
                                    startActivity(intent);
                                }
                            }
                        });
                        eventIcon.setVisibility(tagSummary.isEvent() ? View.VISIBLE : View.GONE);
                    }

                    // initListHeader builds the banner pager and the question/subscribe row from
                    // this same response.
                    if (responseData != null) {
                        initListHeader(responseData);

                    }
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                // Besides the base listener's handling, the status code goes through the base
                // class's invalid-user check.
                isInvalidUserCheck(statusCode, statusMessage);
            }
        });
    }

    private WritePermissionDto writePermissionData;

    private void requestWritePermission() {
        // The progress dialog is hidden by every outcome the listener overrides: success, message
        // error and stream error.
        showProgressDialog();

        CommonApi.requestWritePermission(this, new LineqCommonHttpListener(this) {

            @Override
            public void onSuccessOfStatusCode(Object response) {
                hideProgressDialog();

                // An invalid response opens nothing; the progress dialog is only hidden.
                boolean isInValidate = ApiResultValidator.isInValid(response, WritePermissionResponseDto.class);
                if (!isInValidate) {
                    WritePermissionDto writePermissionData = ((WritePermissionResponseDto) response).getReturnValue();
                    // Null permission data, or neither AMA nor note rights, goes straight to the
                    // plain question screen. Otherwise the chooser opens with the tag-end layout.
                    if (writePermissionData == null || (writePermissionData.isAmaWritable() == false && writePermissionData.isNoteWritable() == false)) {
                        Intent intent = new Intent(TagDetailActivity.this, QuestionActivity.class);
                        startActivity(intent);
                    } else {
                        if (selectQuestionManager == null) {
                            selectQuestionManager = SelectQuestionManager.getInstance(TagDetailActivity.this);
                        }
                        selectQuestionManager.setWritePermissionDto(writePermissionData);
                        selectQuestionManager.setListener(new SelectQuestionManager.OnVisibilityListener() {

                            @Override
                            public void onChangedVisibility(boolean visible) {
                                // The floating button is hidden while the chooser is visible and
                                // shown again when it closes.
                                setFloatingQuestionButtonVisibility(!visible);
                            }
                        });
                        selectQuestionManager.show(SelectQuestionManager.SelectQuestionType.TAG_END);
                    }
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                hideProgressDialog();

            }

            @Override
            public void onError(int statusCode, InputStream errorStream) {
                super.onError(statusCode, errorStream);
                hideProgressDialog();
            }
        });
    }

    private void requestTagDetail() {
        // With tagId 0 no request is sent, and the refresh state is closed with no next page.
        if (tagId == 0) {
            onCompleteLoadData(false, 0);
            return;
        }
        // The paging cursor is reset and removeAllWorkers is called before the first page is
        // requested.
        startKey = 0;
        removeAllWorkers();
        // 데이터 요청
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("tagId", tagId);
        params.put("count", (UIUtils.hasHoneycomb()) ? REQUEST_COUNT_30 : REQUEST_COUNT_10);
        // Only the note tab adds openYn=Y to the request.
        if (TagDetailType.NOTE_TAB == tagDetailType) {
            params.put("openYn", "Y");
        }

        // The retry listener is passed to the HTTP listener and sends the same first-page request
        // again.
        DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestTagDetail();
            }

        };

        TagApi.requestTagDetail(this, tagDetailType, params, new LineqCommonHttpListener(this, retryListener, true) {
            @Override
            public void onSuccessOfStatusCode(Object response) {

                if (response instanceof TagDetailDto) {
                    // Old cards and adapter data are cleared only once a valid response arrives,
                    // so a failed reload keeps the previous list on screen.
                    onRefresh();
                    tagDetailContentsData = ((TagDetailDto) response).getReturnValue();

                    List<TimelineDto> tagDetailItemList = null;

                    // Notes arrive in getList, and every other tab in getCardList.
                    if (TagDetailType.NOTE_TAB == tagDetailType) {
                        tagDetailItemList = tagDetailContentsData.getList();
                    } else {
                        tagDetailItemList = tagDetailContentsData.getCardList();
                    }

                    // onRefresh has just set questionList to null, so a fresh list is created here
                    // before the new page is added.
                    if (questionList == null) {
                        questionList = new ArrayList<TimelineDto>();
                    }
                    swipeListViewTouchListener.setBlankHeaderBackground(getResources().getColor(R.color.gray_10));
                    if (tagDetailItemList != null) {
                        questionList.addAll(tagDetailItemList);
                    }

                    // The count comes from the status board summary and is used only when it is
                    // above zero; otherwise setAdapter receives 0.
                    int questionCount = 0;
                    if (tagDetailContentsData != null && tagSummary != null && tagSummary.getQuestionCnt() > 0) {
                        questionCount = tagSummary.getQuestionCnt();
                    }

                    // setAdapter receives only this page, not the whole questionList; after
                    // onRefresh the two hold the same cards.
                    setAdapter(tagDetailItemList, questionCount);

                    // The next-page key is stored before setEmptyView runs, and setEmptyView
                    // decides visibility from questionList.
                    onCompleteLoadData(tagDetailContentsData.isNext(), tagDetailContentsData.getNextStartKey());
                    setEmptyView();
                    listView.setVisibility(View.VISIBLE);
                }

                // The progress dialog is hidden even when the response is not a TagDetailDto.
                hideProgressDialog();
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                isInvalidUserCheck(statusCode, statusMessage);
                // Each failure path closes the refresh state with no next page, so startKey keeps
                // the 0 set above.
                onCompleteLoadData(false, 0);
            }

            @Override
            public void onError(int statusCode, InputStream errorStream) {
                super.onError(statusCode, errorStream);
                onCompleteLoadData(false, 0);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                onCompleteLoadData(false, 0);
            }
        });
    }

    private void requestTagDetailMore() {
        // As with the first page, a tagId of 0 closes the refresh state without sending a request.
        if (tagId == 0) {
            onCompleteLoadData(false, 0);
            return;
        }
        // 데이터 요청
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("tagId", tagId);
        // Sends the stored cursor, which onCompleteLoadData set from the previous response.
        params.put("startKey", startKey);
        params.put("count", (UIUtils.hasHoneycomb()) ? REQUEST_COUNT_30 : REQUEST_COUNT_10);

        TagApi.requestTagDetailMore(this, tagDetailType, params, new LineqCommonHttpListener(this) {

            @Override
            public void onSuccessOfStatusCode(Object response) {
                hideProgressDialog();

                if (response instanceof TagDetailDto) {
                    TagDetailContentsDto responseData = ((TagDetailDto) response).getReturnValue();

                    List<TimelineDto> tagDetailItemList = null;

                    if (TagDetailType.NOTE_TAB == tagDetailType) {
                        tagDetailItemList = responseData.getList();
                    } else {
                        tagDetailItemList = responseData.getCardList();
                    }

                    // The page is appended to questionList when both lists exist.
                    if (questionList != null && tagDetailItemList != null) {
                        questionList.addAll(tagDetailItemList);
                    }

                    // The cursor is cleared before reading the new key, so a last page leaves
                    // startKey at 0.
                    startKey = 0;

                    // An empty page, or an empty accumulated list, stops paging without touching
                    // the adapter.
                    if (Validator.isEmpty(questionList) || Validator.isEmpty(tagDetailItemList)) {
                        onCompleteLoadData(false, 0);
                        return;
                    }

                    // Only the new page goes to the adapter, with a count of 0 for later pages.
                    setAdapter(tagDetailItemList, 0);
                    onCompleteLoadData(responseData.isNext(), responseData.getNextStartKey());
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                isInvalidUserCheck(statusCode, statusMessage);
                onCompleteLoadData(false, 0);
            }

            @Override
            public void onError(int statusCode, InputStream errorStream) {
                super.onError(statusCode, errorStream);
                onCompleteLoadData(false, 0);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                onCompleteLoadData(false, 0);
            }

        });
    }

    private void requestNewestTagDetail() {
        // The newest request sends no tag id, only the default params and the page size.
        startKey = 0;
        HashMap<String, Object> params = new HashMap<String, Object>();
        // 데이터 요청
        ParameterUtils.addDefaultParams(params);
        params.put("count", (UIUtils.hasHoneycomb()) ? REQUEST_COUNT_30 : REQUEST_COUNT_10);
        DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestNewestTagDetail();
            }
        };

        TagApi.requestNewestTagDetail(this, params, new LineqCommonHttpListener(this, retryListener) {
            @Override
            public void onSuccessOfStatusCode(Object response) {

                if (response instanceof TagDetailNewestDto) {
                    onRefresh();
                    TagDetailNewestDto.TagDetailNewestReturnValueDto responseData = ((TagDetailNewestDto) response).getReturnValue();
                    // tagId is forced back to -1 on every newest success.
                    tagId = NEWEST_TAG_ID;
                    ArrayList<TimelineDto> tagDetailItemList = responseData.getCardList();

                    if (questionList == null) {
                        questionList = new ArrayList<TimelineDto>();
                    }

                    if (tagDetailItemList != null) {
                        questionList.addAll(tagDetailItemList);
                    }

                    // The header count comes from the response's totalCnt, not from a tag summary.
                    int questionCount = responseData.getTotalCnt();
                    setNewestHeaderCountView(questionCount);
                    setAdapter(tagDetailItemList, questionCount);

                    onCompleteLoadData(responseData.isNext(), responseData.getNextStartKey());
                    listView.setVisibility(View.VISIBLE);
                }

                hideProgressDialog();
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                isInvalidUserCheck(statusCode, statusMessage);
                onCompleteLoadData(false, 0);
            }

            @Override
            public void onError(int statusCode, InputStream errorStream) {
                super.onError(statusCode, errorStream);
                onCompleteLoadData(false, 0);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                onCompleteLoadData(false, 0);
            }
        });
    }

    private void requestNewestTagDetailMore() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        // The cursor is sent only when it is positive, and isNew is always 0 for later pages.
        if (startKey > 0) {
            params.put("startKey", startKey);
        }
        params.put("isNew", 0);
        params.put("count", (UIUtils.hasHoneycomb()) ? REQUEST_COUNT_30 : REQUEST_COUNT_10);
        TagApi.requestNewestTagDetailMore(this, params, new LineqCommonHttpListener(this) {

            @Override
            public void onSuccessOfStatusCode(Object response) {
                hideProgressDialog();

                if (response instanceof TagDetailNewestMoreDto) {
                    TagDetailNewestMoreDto.TagDetailNewestMoreReturnValueDto responseData = ((TagDetailNewestMoreDto) response).getReturnValue();
                    // As in the tab version, the cursor is cleared before onCompleteLoadData
                    // stores the next one.
                    startKey = 0;
                    ArrayList<TimelineDto> tagDetailItemList = responseData.getCardList();

                    if (questionList != null && tagDetailItemList != null) {
                        questionList.addAll(tagDetailItemList);
                    }

                    // An empty page ends paging without calling setAdapter.
                    if (Validator.isEmpty(questionList) || Validator.isEmpty(tagDetailItemList)) {
                        onCompleteLoadData(false, 0);
                        return;
                    }

                    setAdapter(tagDetailItemList, 0);
                    onCompleteLoadData(responseData.isNext(), responseData.getNextStartKey());
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                isInvalidUserCheck(statusCode, statusMessage);
                onCompleteLoadData(false, 0);
            }

            @Override
            public void onError(int statusCode, InputStream errorStream) {
                super.onError(statusCode, errorStream);
                onCompleteLoadData(false, 0);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                onCompleteLoadData(false, 0);
            }
        });
    }

    private TagDetailBannerPagerAdapter bannerPagerAdapter;
    private LoopViewPager headerBannerPager;
    private RadioGroup topIndicatorLayout;

    private void initListHeader(TagDetailStatusBoardContentsDto responseData) {
        // The active board layout is made visible before the pager, indicator and buttons are set
        // up from the status board response.
        RelativeLayout activeBoardLayout = (RelativeLayout) headerView.findViewById(R.id.tag_active_board_layout);
        activeBoardLayout.setVisibility(View.VISIBLE);

        headerBannerPager = (LoopViewPager) headerView.findViewById(R.id.tag_active_board_pager);
        bannerPagerAdapter = new TagDetailBannerPagerAdapter(this, responseData);
        topIndicatorLayout = (RadioGroup) headerView.findViewById(R.id.tag_active_board_indicator_group);

        headerBannerPager.setPagerIndicatorLayout(topIndicatorLayout);
        headerBannerPager.setOnTouchListener(new View.OnTouchListener() {
            // While a finger is down or moving on the banner, the list is asked not to intercept
            // touches, so horizontal swipes stay with the pager. ACTION_UP releases this, and
            // returning false leaves the event to the pager.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    internalListView.requestDisallowInterceptTouchEvent(false);
                } else {
                    internalListView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        headerBannerPager.setEnableAutoScroll(true);
        headerBannerPager.setAdapter(bannerPagerAdapter);
        // The pager starts at position getRealCount() rather than 0; with 3 banners it starts at
        // position 3.
        headerBannerPager.setCurrentItem(bannerPagerAdapter.getRealCount(), false);

        LinearLayout questionButton = (LinearLayout) headerView.findViewById(R.id.tag_detail_question_button);
        questionButton.setOnClickListener(this);

        TextView questionText = (TextView) headerView.findViewById(R.id.tag_detail_question_button_text);
        questionText.setText(R.string.profile_togo_button);

        subscribeButton = (LinearLayout) headerView.findViewById(R.id.tag_detail_subscribed_button);
        subscribeButton.setOnClickListener(this);
        subscribeText = (TextView) headerView.findViewById(R.id.subscription_button);
        // The subscribe state and button text come from the summary on every status board success.
        isSubscribed = tagSummary.isSubscribedByMe();
        subscribeText.setText(getResources().getString(isSubscribed ? R.string.tag_list_subscription_selected : R.string.tag_list_subscription));

        subscribeButton.setSelected(isSubscribed);
    }

    private void stopBannerAutoScroll() {
        if (headerBannerPager != null) {
            headerBannerPager.stopPagerAutoScroll();
        }
    }

    private void startBannerAutoScroll() {
        if (headerBannerPager != null) {
            headerBannerPager.startPagerAutoScroll();
        }
    }

    private void setEmptyView() {
        RelativeLayout emptyLayout = (RelativeLayout) headerView.findViewById(R.id.tag_empty_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
        // The empty layout is as tall as the screen minus 180dp. If dp2px(180f) gives 540 on a
        // 1920-pixel-tall screen, the layout is 1380 pixels high.
        params.height = (getResources().getDisplayMetrics().heightPixels) - ScreenUtil.dp2px(180f);
        emptyLayout.setLayoutParams(params);

        // The layout is visible only when questionList is null or empty.
        if (questionList != null && questionList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }

        TextView emptyText = (TextView) headerView.findViewById(R.id.tag_empty_text);
        String emptyStr = getResources().getString(R.string.tag_empty_question);
        // Each tab gets its own empty message; NEWEST and any other case keep the default set
        // above.
        switch (tagDetailType) {
        case NEW_TAB:
            emptyStr = getResources().getString(R.string.tag_empty_question);
            break;
        case HOT_TAB:
            emptyStr = getResources().getString(R.string.tag_empty_hot_question);
            break;
        case UNSOLVED_TAB:
            emptyStr = getResources().getString(R.string.tag_empty_unsolved_question);
            break;
        case AMA_TAB:
            emptyStr = getResources().getString(R.string.tag_empty_ama_question);
            break;
        case NOTE_TAB:
            emptyStr = getResources().getString(R.string.tag_empty_note_question);
            break;
        default:
            break;
        }
        emptyText.setText(emptyStr);
    }

    private void setHeaderTabSelected(TagDetailType tagType) {
        // Exactly one of the five tab buttons ends up selected. NEWEST has no case here, so it
        // changes nothing.
        switch (tagType) {
        case NEW_TAB:
            featuredButton.setSelected(false);
            unresolvedButton.setSelected(false);
            amaExpertButton.setSelected(false);
            noteButton.setSelected(false);
            newestButton.setSelected(true);
            break;

        case HOT_TAB:
            newestButton.setSelected(false);
            unresolvedButton.setSelected(false);
            amaExpertButton.setSelected(false);
            noteButton.setSelected(false);
            featuredButton.setSelected(true);
            break;

        case UNSOLVED_TAB:
            newestButton.setSelected(false);
            featuredButton.setSelected(false);
            amaExpertButton.setSelected(false);
            noteButton.setSelected(false);
            unresolvedButton.setSelected(true);
            break;

        case AMA_TAB:
            newestButton.setSelected(false);
            featuredButton.setSelected(false);
            unresolvedButton.setSelected(false);
            noteButton.setSelected(false);
            amaExpertButton.setSelected(true);
            break;

        case NOTE_TAB:
            newestButton.setSelected(false);
            featuredButton.setSelected(false);
            unresolvedButton.setSelected(false);
            amaExpertButton.setSelected(false);
            noteButton.setSelected(true);
            break;
        }
    }

    /**
     * The user number is passed as a decimal string extra together with the is_mine flag.
     */
    protected void startProfileActivity(boolean isMine, long userno) {
        Intent intent = new Intent(TagDetailActivity.this, ProfileActivity.class);
        intent.putExtra("is_mine", isMine);
        intent.putExtra("target_user_no", String.valueOf(userno));
        startActivity(intent);
    }

    private void setSubscribedCount(boolean subscribe) {
        // Adjusts the cached count by one, for example 41 becomes 42 on subscribe. It then updates
        // the button text, the selected state and the banner adapter's count.
        if (subscribe) {
            subscribeCount++;
        } else {
            subscribeCount--;
        }

        subscribeText.setText(getResources().getString(subscribe ? R.string.tag_list_subscription_selected : R.string.tag_list_subscription));
        subscribeButton.setSelected(subscribe);

        if (bannerPagerAdapter != null) {
            bannerPagerAdapter.setSubscriptionCnt(subscribeCount);
        }
    }

    private void setNewestHeaderCountView(int questionCnt) {
        // StringUtils.addCommas formats the total before it fills the count string resource.
        String count = StringUtils.addCommas(questionCnt);
        TextView questionCount = (TextView) headerView.findViewById(R.id.tag_question_count_text);
        questionCount.setText(getResources().getString(R.string.profile_search_tag_count, count));
    }

    private void onRefresh() {
        // After this runs, questionList is null, so callers must create a new list before adding
        // cards; both first-page success handlers do this.
        if (Validator.isNotEmpty(questionList)) {
            questionList.clear();
        }
        questionList = null;

        if (tagAdapter != null) {
            tagAdapter.clearAdapter();
        }

        // Resetting the cursor here keeps an old key from being sent after a reload.
        startKey = 0;
    }

    /**
     * The parameter shadows the questionList field and holds only the latest page.
     */
    private void setAdapter(List<TimelineDto> questionList, int questionCount) {
        // The first call creates the adapter with the summary's tag id, or -1 when there is no
        // summary, and attaches it to the list. Later calls pass the page and current type to
        // setAdapterData.
        if (tagAdapter == null) {

            int tagId = -1;
            if (tagSummary != null && tagSummary.getTagId() >= 0) {
                tagId = tagSummary.getTagId();
            }

            tagAdapter = new TagDetailAdapter(TagDetailActivity.this, questionList, tagId, tagDetailType);
            listView.getRefreshableView().setAdapter(tagAdapter);
        } else {
            tagAdapter.setAdapterData(questionList, tagDetailType);
        }
    }

    @Override
    public void onClick(View v) {

        int resId = v.getId();
        switch (resId) {
        // Search opens with this tag's id and name as extras.
        case R.id.right_image_button:
            NClickManager.requestNClick(ClickType.CCKEY_TEN_SEARCH);
            Intent intent = new Intent(TagDetailActivity.this, SearchActivity.class);
            intent.putExtra("tag_id", tagId);
            intent.putExtra("tag_name", tagName);
            startActivity(intent);
            break;

        case R.id.tag_detail_floating_question_button:
        case R.id.tag_detail_question_button:
            // When isLoginPopup returns true, the question flow stops here.
            if (isLoginPopup()) {
                break;
            }

            NClickManager.requestNClick(ClickType.CCKEY_TEN_QUESTION);
            // The tag is stored as the selected question target before the permission request
            // decides which writing screen opens.
            QuestionSP.setSelectedTarget(TagDetailActivity.this, tagId, tagName);
            requestWritePermission();
            break;

        case R.id.tag_detail_title_text:
            // A title tap scrolls to the top and hides the floating button.
            listViewSelectionFromTop();
            setFloatingQuestionButtonVisibility(false);
            break;

        case R.id.tag_detail_subscribed_button:
            // Subscribing also passes through the login check first.
            if (isLoginPopup()) {
                break;
            }
            requestSubscribed();

            break;

        case R.id.newest_button:
            setHeaderTabSelected(TagDetailType.NEW_TAB);
            NClickManager.requestNClick(ClickType.CCKEY_TEN_NEW);
            onClickTagTab(TagDetailType.NEW_TAB);
            break;
        case R.id.featured_button:
            setHeaderTabSelected(TagDetailType.HOT_TAB);
            NClickManager.requestNClick(ClickType.CCKEY_TEN_TREND);
            onClickTagTab(TagDetailType.HOT_TAB);
            break;
        case R.id.note_button:
            setHeaderTabSelected(TagDetailType.NOTE_TAB);
            NClickManager.requestNClick(ClickType.CCKEY_TEN_NOTE);
            onClickTagTab(TagDetailType.NOTE_TAB);
            break;
        case R.id.ama_expert_button:
            setHeaderTabSelected(TagDetailType.AMA_TAB);
            NClickManager.requestNClick(ClickType.CCKEY_TEN_AMA_EXPERT);
            onClickTagTab(TagDetailType.AMA_TAB);
            break;
        case R.id.unresolved_button:
            setHeaderTabSelected(TagDetailType.UNSOLVED_TAB);
            NClickManager.requestNClick(ClickType.CCKEY_TEN_UNRESOLVED);
            onClickTagTab(TagDetailType.UNSOLVED_TAB);
            break;
        }
    }

    private void onClickTagTab(TagDetailType type) {
        // Tapping the current tab does nothing. A new tab reloads only the list; the status board
        // header is not requested again.
        if (tagDetailType != type) {
            showProgressDialog();
            tagDetailType = type;
            requestTagDetail();
        }
    }

    private void requestSubscribed() {
        if (isSubscribed) { // CHECK : 활동 체크 Api는 태그 취소일 경우에만 체크
            showTagCancelDialog();
        } else {
            NClickManager.requestNClick(ClickType.CCKEY_TEN_TAGADD);
            // Subscribing skips the activity check and calls the subscribe API directly after
            // logging the click.
            requestTagSubscribed();
        }
    }

    private void showTagCancelDialog() {
        showProgressDialog();
        // The activity check response decides the cancel path: an active result asks for
        // confirmation first, and an inactive one cancels at once. A null response or result only
        // hides the progress dialog.
        CommonApi.requestTagActivityCheck(this, tagId, new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                super.onSuccessOfStatusCode(response);
                hideProgressDialog();
                if (response != null) {
                    TagActivityCheckContentsDto result = ((TagActivityCheckDto) response).getReturnValue();
                    if (result != null) {
                        boolean active = result.isActive();
                        if (active) {
                            CommonDialog dialog = CommonDialog.newInstance(DialogConstants.TagCancel);
                            dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestTagSubscribedCancel();
                                }
                            };
                            dialog.show(getSupportFragmentManager(), "CommonDialog");
                        } else {
                            requestTagSubscribedCancel();
                        }
                    }
                }
            }
        });
    }

    private void requestTagSubscribed() {
        CommonApi.requestTagSubscribe(this, tagId, new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                super.onSuccessOfStatusCode(response);
                // isSubscribed and the count change only on a SubscriptionDto response and only
                // once the adapter exists.
                if (response instanceof SubscriptionDto) {
                    if (tagAdapter != null) {
                        isSubscribed = true;
                        setSubscribedCount(true);

                    }
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);

                // The penalty codes show the penalty dialog. Every other code, the subscription limit included, goes to the
                // status message handler.
                switch (statusCode) {
                case ErrorCodeConstants.KEY_OVER_TAG_SUBSCRIPTION_MAX_COUNT:
                    isStatusMessageError(statusCode, statusMessage);
                    break;

                case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
                case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                    userPenaltyDialog(statusCode, statusMessage);
                    break;

                default:
                    isStatusMessageError(statusCode, statusMessage);
                    break;
                }
            }
        });
    }

    private void requestTagSubscribedCancel() {
        CommonApi.requestTagSubscribeCancel(this, tagId, new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                super.onSuccessOfStatusCode(response);
                // Mirrors the subscribe success: the state flips to false and the count drops by
                // one, only when the adapter exists.
                if (response instanceof SubscriptionDto) {
                    if (tagAdapter != null) {
                        isSubscribed = false;
                        setSubscribedCount(false);
                    }
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                // On cancel failure only the penalty codes get extra handling. Other codes rely on the
                // base listener.
                switch (statusCode) {
                case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
                case ErrorCodeConstants.PENALTY_WARN_PERIOD:
                    userPenaltyDialog(statusCode, statusMessage);
                    break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Note, Enquete, AMA Result and Lounge tag results
        switch (requestCode) {
        // Note and post detail share a branch. RESULT_CODE_COUNT_SYNC_HAS_DATA carries count_sync data to merge into the list, and RESULT_CODE_REFRESH
        // reloads the current view.
        case NoteConstants.REQUEST_CODE_NOTE_DETAIL:
        case LineqConstants.REQUEST_CODE_POST_DETAIL:
            // Without an adapter nothing is shown yet, so this returns before both the sync and
            // the refresh branches.
            if (tagAdapter == null) {
                return;
            }

            if (resultCode == LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA) {
                CountSyncDto resultData = data.getParcelableExtra("count_sync");
                if (resultData != null && !Validator.isEmpty(questionList)) {
                    // Notes are merged by NoteSyncData. For posts, only the first card whose qid
                    // matches is updated, and the loop then stops.
                    if (requestCode == NoteConstants.REQUEST_CODE_NOTE_DETAIL) {
                        NoteSyncData.sync(questionList, resultData);
                        tagAdapter.notifyDataSetChanged();
                    } else {

                        for (TimelineDto detailData : questionList) {
                            if (detailData.getQid() == resultData.getQid()) {
                                detailData.setSubscriptionCnt(resultData.getSubscriptionCount());
                                detailData.setAnswerCnt(resultData.getAnswerCount());
                                detailData.setSubscribedByMe(resultData.isSubscribed());
                                detailData.setAnsweredByMe(resultData.isAnswered());
                                // The solved flag is stored in its string form through
                                // BooleanEnum.
                                detailData.setSolvedYn(BooleanEnum.getStringValue(resultData.isSolved()));
                                tagAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            } else if (resultCode == LineqConstants.RESULT_CODE_REFRESH) {
                switch (tagDetailType) {
                case NEWEST:
                    requestNewestTagDetail();
                    break;
                case NEW_TAB:
                case HOT_TAB:
                case UNSOLVED_TAB:
                case AMA_TAB:
                case NOTE_TAB:
                    requestTagDetail();
                    break;
                }
            }

            break;

        case EnqueteContants.REQUEST_CODE_ENQUETE_DETAIL: // for Enquete refresh
            // Every card whose enquete id matches is updated, with no early exit. Items are copied
            // index by index over the local item list, so the result's item list must be at least
            // as long.
            if (resultCode == LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA) {
                CountSyncDto resultData = data.getParcelableExtra("count_sync");
                if (resultData != null) {
                    for (TimelineDto timeLineData : questionList) {
                        if (timeLineData.getEnquete() != null && timeLineData.getEnquete().getEnqueteId() == resultData.getEnqueteId()) {
                            timeLineData.getEnquete().setJoinCnt(resultData.getEnqueteJoinCnt());
                            timeLineData.getEnquete().setSubscribedByMe(resultData.isSubscribed());
                            timeLineData.getEnquete().setSubscriptionCnt(resultData.getSubscriptionCount());
                            for (int i = 0; i < timeLineData.getEnquete().getEnqueteItemList().size(); i++) {
                                EnqueteItemDto originData = timeLineData.getEnquete().getEnqueteItemList().get(i);
                                ParcelableEnqueteItemDto modifyData = resultData.getEnqueteItemList().get(i);
                                originData.setSelectedCnt(modifyData.getSelectedCnt());
                                originData.setTitle(modifyData.getTitle());
                                originData.setSelectedByMe(modifyData.isSelectedByMe());
                                // An item selected by the user marks the whole enquete as
                                // selected; this branch never clears that flag.
                                if (modifyData.isSelectedByMe()) {
                                    timeLineData.getEnquete().setSelectedByMe(true);
                                }
                                originData.setRdate(modifyData.getRdate());
                                originData.setEnqueteId(modifyData.getEnqueteId());
                                originData.setItemNo(modifyData.getItemNo());
                            }
                        }
                    }

                    // One notifyDataSetChanged call covers all updated cards.
                    tagAdapter.notifyDataSetChanged();
                }
            }

            break;

        case AmaConstants.REQUEST_CODE_AMA_DETAIL: // Ama Result sync
            // Any wrong result code, missing extra or missing adapter skips the sync.
            if (resultCode != LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA || data == null || !data.hasExtra("count_sync") || tagAdapter == null) {
                break;
            }

            CountSyncDto resultData = data.getParcelableExtra("count_sync");
            if (resultData == null || questionList == null || questionList.size() <= 0) {
                break;
            }
            // Only the first card with a matching AMA id is updated.
            for (TimelineDto detailData : questionList) {
                if (detailData.getAmaId() == resultData.getAmaId()) {
                    detailData.setSubscriptionCnt(resultData.getSubscriptionCount());
                    detailData.setQuestionCnt(resultData.getQuestionCount());
                    detailData.setSubscribedByMe(resultData.isSubscribed());
                    detailData.setQuestionedByMe(resultData.isQuestionByMe());
                    detailData.setCompleted(resultData.isCompleted());
                    tagAdapter.notifyDataSetChanged();
                    break;
                }
            }

            break;

        case LineqConstants.REQUEST_CODE_TAG_DETAIL: // for lounge searchtag
            // This branch reads count_sync whatever the result code was, and returns when there is
            // no data or no list.
            CountSyncDto resultTagData = data == null ? null : (CountSyncDto) data.getParcelableExtra("count_sync");

            if (resultTagData == null || questionList == null || questionList.size() <= 0) {
                return;
            }
            // 첫 번째로 일치하는 태그만 갱신하고 종료
            questionLoop:
            for (TimelineDto detailData : questionList) {
                if (detailData.getTagRecommendList() != null) {
                    for (LoungeContentDto loungeData : detailData.getTagRecommendList()) {
                        if (loungeData.getTagId() == resultTagData.getTagId()) {
                            loungeData.setSubscriptionCnt(resultTagData.getSubscriptionCount());
                            loungeData.setSubscribedByMe(resultTagData.isSubscribed());
                            tagAdapter.notifyDataSetChanged();
                            break questionLoop;
                        }
                    }
                }
            }
            break;
        }

    }

    @Override
    public void onBackPressed() {

        // The go-home popup check comes first. A family-app launch that did not come from a
        // message then asks where to go next, and only other launches return sync data.
        if (isBackPressGoHomePopup()) {
            showGoHomeDialog();
        } else if (isComingFromFamilyApp && !isComingFromMessage) {
            showUsingAppDialog();
        } else {
            // Normal back returns RESULT_CODE_COUNT_SYNC_HAS_DATA with the tag id, subscription count and state, so
            // the caller can sync its own list.
            CountSyncDto resultSyncData = new CountSyncDto();
            Intent intent = new Intent();
            resultSyncData.setTagId(tagId);
            resultSyncData.setSubscriptionCnt(subscribeCount);
            resultSyncData.setSubscribed(isSubscribed);
            intent.putExtra("count_sync", resultSyncData);
            setResult(LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA, intent);
            super.onBackPressed();
        }
    }

    private void showUsingAppDialog() {
        // Any dialog already held in the inherited field is dismissed before the app-choice dialog
        // replaces it.
        if (dialog != null) {
            dialog.dismiss();
        }
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive choice opens home and then finishes; the negative choice only
                // finishes.
                ActivityStarter.startHomeActivity(TagDetailActivity.this);
                finish();
            }
        };

        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };

        dialog = CommonDialog.newInstance(DialogConstants.LineFamilyAppScheme);
        dialog.setOnPositiveButtonListener(positiveListener);
        dialog.setOnNegativeButtonListener(negativeListener);
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    public void listViewSelectionFromTop() {
        if (listView != null && listView.getRefreshableView() != null) {
            // When the adapter has more than 10 rows and the view is past row 10, the list first
            // jumps to row 10, so the smooth scroll covers at most 10 rows. Example: from row 250
            // it jumps to 10 and animates to 0.
            if (tagAdapter != null && tagAdapter.getCount() > 10) {
                if (listView.getRefreshableView().getFirstVisiblePosition() > 10) {
                    listView.getRefreshableView().setSelection(10);
                }
            }
            listView.getRefreshableView().smoothScrollToPosition(0);
        }
    }

    /**
     * Closes the pull-to-refresh state. The second argument is one more than the adapter count
     * only when another page is expected; without an adapter both are 0.
     */
    public void onCompleteLoadData(boolean next, long nextStartKey) {
        if (listView != null) {
            if (tagAdapter == null) {
                listView.onRefreshComplete(0, 0);
            } else {
                // A nonzero key is stored only together with next; example: 30 rows with next true
                // and key 5120 give onRefreshComplete(30, 31) and startKey 5120.
                if (next && nextStartKey != 0) {
                    startKey = nextStartKey;
                    listView.onRefreshComplete(tagAdapter.getCount(), tagAdapter.getCount() + 1);
                } else {
                    // This branch leaves startKey unchanged; the callers have reset it to 0
                    // beforehand.
                    listView.onRefreshComplete(tagAdapter.getCount(), tagAdapter.getCount());
                }
            }
        }
    }
}
