package com.nhncorp.lineq.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.LineqAdTypeEnum;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.MainContainerActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.AmaConstants;
import com.nhncorp.lineq.ama.detail.AmaDetailActivity;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.EventApi;
import com.nhncorp.lineq.api.HomeApi;
import com.nhncorp.lineq.api.dto.enquete.EnqueteItemDto;
import com.nhncorp.lineq.api.dto.enquete.ParcelableEnqueteItemDto;
import com.nhncorp.lineq.api.dto.event.DailyVisitEventJoinDto;
import com.nhncorp.lineq.api.dto.home.HomeNewPostReturnValueDto;
import com.nhncorp.lineq.api.dto.home.HomeReturnValueDto;
import com.nhncorp.lineq.api.dto.home.HomeTagShortCutDto;
import com.nhncorp.lineq.api.dto.home.PickupDto;
import com.nhncorp.lineq.api.dto.home.StatusBoardTimeLineDto;
import com.nhncorp.lineq.api.dto.home.StatusBoardTimeLineReturnValueDto;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.api.dto.lounge.LoungeContentDto;
import com.nhncorp.lineq.auth.LineqAgreeActivity;
import com.nhncorp.lineq.auth.LineqAuth;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.enquete.EnqueteContants;
import com.nhncorp.lineq.listicle.NoteConstants;
import com.nhncorp.lineq.listicle.NoteSyncData;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.my.data.MyConstants;
import com.nhncorp.lineq.my.edit.MyEditTagsActivity;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.sharedpreferences.EventSp;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.sharedpreferences.UserInfoSP;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.LineUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.LoopViewPager;
import com.nhncorp.lineq.view.listview.ListViewTouchListener;
import com.nhncorp.lineq.view.listview.PullToRefreshBase;
import com.nhncorp.lineq.view.listview.PullToRefreshView;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.BaseFragment;
import com.galredor.android.base.util.ScreenUtil;
import com.galredor.android.base.util.UIUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    private static final int STATUS_BOARD_INDICATOR_LAYOUT_RES_ID = R.layout.status_board_indicator;
    /**
     * Used only as the text of the error logged when requestNewPost receives a null response.
     */
    private static final int NO_RESPONSE_ERROR_CODE =   10000;
    private static final int REQUEST_COUNT_10       =   10;
    private static final int REQUEST_COUNT_30       =   30;
    private static final int MSG_NEW_POST           =   0;
    /**
     * 600000 ms is ten minutes: both the first wait after a list-replacing load and the gap
     * between later new-post polls.
     */
    private static final long MSG_DELAY_TIME        =   600000L;

    /**
     * Each constant carries a page size: 30 when UIUtils.hasHoneycomb() is true, else 10.
     * NEW_POST_DATA writes the test the other way round but gets the same pair. The constant also
     * picks the branch taken in requestPostList and in setNendAd.
     */
    public enum PostLoadType {
        DEFAULT_DATA(UIUtils.hasHoneycomb() ? REQUEST_COUNT_30 : REQUEST_COUNT_10),
        PULL_TO_REFRESH_DATA(UIUtils.hasHoneycomb() ? REQUEST_COUNT_30 : REQUEST_COUNT_10),
        LOAD_MORE_DATA(UIUtils.hasHoneycomb() ? REQUEST_COUNT_30 : REQUEST_COUNT_10),
        NEW_POST_DATA(!UIUtils.hasHoneycomb() ? REQUEST_COUNT_10 : REQUEST_COUNT_30);

        int displayCount;
        PostLoadType(int displayCount) {
            this.displayCount = displayCount;
        }
        /**
         * Enum constants are single shared instances, so a call here changes the count for every
         * later use of that constant in the process, not just for one request.
         */
        public void setDisplayCount(int displayCount) {
            this.displayCount = displayCount;
        }
        public int getDisplayCount() {
            return this.displayCount;
        }
    }

    private View refreshLayout;
    private RelativeLayout listLayout;
    private PullToRefreshView listView;
    private PullToRefreshView.InternalListView internalListView;
    private HomeListAdapter adapter;
    /**
     * Holds two time ids: the pre stamp (startTimeid of the last list-replacing load), which
     * requestNewPost sends, and the next stamp (endTimeid of the latest page), which a pull-up
     * sends; a next stamp of 0 or less means there is no further page.
     */
    private HomeListDto postListDto = new HomeListDto();
    /**
     * The same list instance is handed to the adapter by setAdapter; full loads clear and refill
     * it in place and loads-more append to it, so the adapter sees changes once it is told about
     * them.
     */
    private List<TimelineDto> postContentList = new ArrayList<TimelineDto>();
    private ListViewTouchListener listViewTouchListener;
    private View footerView;
    private LinearLayout newPostLayout;

    /**
     * Position state kept by setNendAd between pages: the 1-based position of the last ad in the
     * previous page and that page's size after the ads went in. Early returns in setNendAd leave
     * both as they were.
     */
    private int nendLastPos;
    private int nendDataListSize;

    /**
     * Filled lazily by initTagShortCut, initStatusBoardView or initLoginBannerView; initListView
     * inflates footerView with it afterwards, which works because initStatusBoardView always runs
     * before that line and sets it if still null.
     */
    private LayoutInflater inflater;

    private RelativeLayout tagShortcutLayout;
    private LinearLayout tagShortcutListInLayout;
    private HomeTagShortCutHorizontalScrollView homeTagShortCutHorizontalScrollView;
    private LoopViewPager loopViewPager;
    private StatusBoardPagerAdapter statusBoardPagerAdapter;
    /**
     * Set in onAttach; used to inflate tag chips and to build the banner adapter, so those steps
     * need the fragment attached.
     */
    private Context context;
    private View tagShortcutMarginView;
    private RadioGroup topIndicatorLayout;
    private View topBannerLayout;

    private Dialog userLoginDialog;

    /**
     * onHiddenChanged sets this to true on hide, and its unhide branch leaves it as is; once true,
     * each checkHomeData call with a non-empty list restarts polling at once.
     */
    private boolean isHidden = false;

    /**
     * Runs the delayed reload posted by onPullDownToRefresh; any message triggers it. It hides the
     * new post bar, resets the adapter's row animation and reloads from time id 0 as a
     * pull-to-refresh.
     */
    private Handler refreshHandelr = new Handler() {
        public void handleMessage(android.os.Message msg) {
            newPostLayout.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.initAnimationPosition();
            }
            requestPostList(PostLoadType.PULL_TO_REFRESH_DATA, 0);
            
        };
    };

    /**
     * Order matters: requestPostList, started by refresh(), removes footerView from
     * internalListView, so both must have been set up by initListView before the first load is
     * sent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home, container, false);
        
        initUI(v);
        initListView(v);
        refresh();
        requestDailyVisitEvent();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either reloads an empty list or restarts the banner and polling; see checkHomeData.
        checkHomeData();
    }

    @Override 
    public void onPause() {
        super.onPause();
        // Pausing stops the ten-minute new-post polling and the banner pager so neither runs off
        // screen.
        stopNewPostHandler();
        
        LineQLog.d("topbanner", "onPause() call");
        stopBannerAutoScroll();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LineQLog.d("refresh", "onHiddenChanged() hidden=>" + hidden);
        // On hide, auto scroll, progress and polling stop, and any pull-to-refresh in progress is
        // closed with the current row count so the list does not stay in its loading state.
        if (hidden) {
            stopBannerAutoScroll();
            isHidden = true;
            hideProgress(true);
            
            stopNewPostHandler();
            if (listView != null && adapter != null && adapter.getCount() > 0) {
                listView.onRefreshComplete(adapter.getCount(), adapter.getCount() + 1);
            }
        } else {
            LineQLog.d("refresh", "onHiddenChanged checkHomeData()=>" + hidden);
            checkHomeData();
        }
    }

    /**
     * Reloads only when the list is built and empty; a list with rows is kept as is, and nothing
     * happens before initListView has run.
     */
    @Override
    public void onScreenOn() {
        if (isListItemEmpty()) {
            refresh();
        }
    }
    
    @Override
    public void onEnterForeground() {
        super.onEnterForeground();
        if (isListItemEmpty()) {
            refresh();
        }
    }

    /**
     * delay millis 이후에 Handler 호출이 되도록 한다.
     */
    private void startNewPostHandler(long delayMillis) {
        // Clearing first keeps at most one MSG_NEW_POST pending; a delay of 0 makes the first poll
        // happen at once, after which the handler repeats every ten minutes.
        stopNewPostHandler();
        Message msg = Message.obtain();
        msg.what = MSG_NEW_POST;
        newPostHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Handler가 있는 경우 이벤트를 지우고 숨김처리한다.
     */
    private void stopNewPostHandler() {
        // The bar is hidden only when a poll was pending; with nothing queued, newPostLayout keeps
        // its current visibility.
        if (newPostHandler.hasMessages(MSG_NEW_POST)) {
            newPostLayout.setVisibility(View.GONE);
            newPostHandler.removeMessages(MSG_NEW_POST);
        }
    }
    
    /**
     * 목록이 비어 있으면 다시 불러오고,
     * 아니면 배너 자동 스크롤과 새 글 확인을 다시 시작한다.
     */
    private void checkHomeData() {
        // Does nothing until the list and adapter exist. An empty list reloads only when
        // isShownLineNotice is true, and that is false whenever the activity is not a
        // MainContainerActivity.
        if (listView != null && adapter != null) {
            if (adapter.getCount() == 0) {
                if (isShownLineNotice()) {
                    refresh();
                }
            } else {
                startBannerAutoScroll();
                if (isHidden) {
                    startNewPostHandler(0);
                }
                // Redraws rows in case detail screens changed their data while the fragment was
                // away.
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    private boolean isListItemEmpty() {
        // Returns false before initListView has built the list, so callers never reload before the
        // views exist.
        if (listView != null && adapter != null &&adapter.getCount() == 0) {
            return true;
        }
        return false;
    }
    
    private boolean isShownLineNotice() {
        if (getActivity() != null && getActivity() instanceof MainContainerActivity) {
            MainContainerActivity activity = (MainContainerActivity) getActivity();
            return activity.isShownLineNotice();
        }
        return false;
    }

    private void initUI(View v) {
        newPostLayout = (LinearLayout) v.findViewById(R.id.new_post_layout);
        // Tapping the new post bar jumps to the top without animation and reloads the list as
        // NEW_POST_DATA, which replaces the current rows.
        newPostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView  list = listView.getRefreshableView();
                list.setSelection(0);
                
                requestPostList(PostLoadType.NEW_POST_DATA, 0);
                
                NClickManager.requestNClick(ClickType.CCKEY_HOM_FEC_BUTTON);
            }
        });
        listLayout = (RelativeLayout)v.findViewById(R.id.list_layout);
        // refreshLayout is shown instead of the list when the first load is cancelled with nothing
        // loaded; tapping it runs the same default load again.
        refreshLayout = v.findViewById(R.id.refresh_layout);
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                refresh();
            }

        });
    }

    private void initListView(View v) {
        listView = (PullToRefreshView) v.findViewById(R.id.pullAndLoadListView);
        listView.setLineVisibility(false);
        internalListView = (PullToRefreshView.InternalListView) listView.getRefreshableView();
        listViewTouchListener = internalListView.getListViewTouchListener();
        
        // When a row goes to the scrap heap its attached video, map and thumbnail images are
        // cleared and its thumbnail strip emptied, so a reused row starts without the last row's
        // pictures.
        internalListView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                if (view != null && view.getTag() instanceof HomeListItemViewHolder){
                    HomeListItemViewHolder holder = (HomeListItemViewHolder)view.getTag();
                    // reset parameter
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
        
        // Headers appear in the order added: the login banner or tag strip first, then the banner
        // pager from initStatusBoardView.
        if (isGuestUser()) {
            initLoginBannerView();
        } else {
            initTagShortCut();
        }
        initStatusBoardView();
        
        // A new empty layout is created here only to be passed to the touch listener as its order
        // tab view.
        RelativeLayout orderLayout = new RelativeLayout(getActivity());
        listViewTouchListener.setOrderTabView(orderLayout);
        listViewTouchListener.setListView(listView);
        
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh() {
                ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_TIMELINE);
                // The reload is queued SALLY_REFRESH_DELAY ms later instead of being requested inside the pull
                // callback.
                refreshHandelr.sendEmptyMessageDelayed(0, LineqConstants.SALLY_REFRESH_DELAY);
            }

            @Override
            public void onPullUpToRefresh() {
                // A next stamp of 0 or less means the last page already arrived; the pull-up is
                // closed with equal counts and no request is sent.
                if (postListDto.getNextTimeStamp() <= 0) {
                    listView.onRefreshComplete(adapter.getCount(), adapter.getCount());
                } else {
                    ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_TIMELINE);
                    requestPostList(PostLoadType.LOAD_MORE_DATA, postListDto.getNextTimeStamp());
                }
            }

        });

        // Builds the adapter around the still empty postContentList with no profile URL; later
        // setAdapter calls only swap the data.
        setAdapter(null);
        adapter.setHomeItemClickListener(homeItemClickListener);
        listView.getRefreshableView().setAdapter(adapter);

        // The footer is inflated once, using internalListView only for layout params;
        // addFooterLayout attaches it and requestPostList detaches it.
        footerView = inflater.inflate(R.layout.home_filter_footer_layout, internalListView, false);
        footerView.setOnClickListener(null);
    }
    
     private void initTagShortCut () {
        // Sets the shared inflater field, which initStatusBoardView then reuses.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tagShorcutLayoutView = inflater.inflate(R.layout.home_tag_shortcut_layout, internalListView, false);
        tagShortcutLayout = (RelativeLayout) tagShorcutLayoutView.findViewById(R.id.tag_shortcut_list_layout);
        tagShortcutMarginView = tagShorcutLayoutView.findViewById(R.id.tag_shortcut_margin_view);
        tagShortcutListInLayout = (LinearLayout) tagShorcutLayoutView.findViewById(R.id.tag_shortcut_list_in_layout);
        homeTagShortCutHorizontalScrollView = (HomeTagShortCutHorizontalScrollView) tagShorcutLayoutView.findViewById(R.id.tag_shortcut_scrollview);
        
        final View leftFadeOut = tagShorcutLayoutView.findViewById(R.id.fade_out_left);
        final View rightFadeOut = tagShorcutLayoutView.findViewById(R.id.fade_out_right);

        // Each edge fade hides when the strip reaches that edge and shows again once it scrolls
        // away from it.
        homeTagShortCutHorizontalScrollView.setScrollStateListener(new HomeTagShortCutHorizontalScrollView.IScrollStateListener() {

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
        internalListView.addHeaderView(tagShorcutLayoutView);
    }

    /**
     * Rebuilds the tag strip from scratch on each success; requestPostList calls this for
     * non-guest users after pull-to-refresh and default loads.
     */
    private void requestTimeLineTagList () {
        HomeApi.requestTimelineTagList(this, new LineqCommonHttpListener((LineqBaseActivity)getActivity()) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                if (response instanceof HomeTagShortCutDto) {
                    // A detached fragment only hides the strip, since building chips needs context
                    // and resources.
                    if (!HomeFragment.this.isAdded()) {
                        setTagShortCutVisibility(false);
                        return;
                    }
                    HomeTagShortCutDto responseData = (HomeTagShortCutDto)response;
                    final ArrayList<HomeTagShortCutDto.HomeTagShortCutContentsDto> tagList = responseData.getReturnValue();
                    // Both the strip and its margin view follow the list: an empty or missing tag
                    // list hides them.
                    tagShortcutLayout.setVisibility(Validator.isEmpty(tagList) ? View.GONE : View.VISIBLE);
                    tagShortcutMarginView.setVisibility(Validator.isEmpty(tagList) ? View.GONE : View.VISIBLE);
                    // Old chips are removed and the strip scrolled back to the start before new
                    // chips are added, so repeated loads do not stack chips.
                    tagShortcutListInLayout.removeAllViews();
                    homeTagShortCutHorizontalScrollView.fullScroll(View.FOCUS_LEFT);
                    if (Validator.isEmpty(tagList)) {
                        setTagShortCutVisibility(false);
                    }
                    else {
                        for (int i = 0; i < tagList.size(); i++) {
                            String tagName = tagList.get(i).getTagName();
                            final int subscriptionCnt = tagList.get(i).getSubscriptionCnt();
                            // 이름 없는 태그는 표시하지 않음
                            if (StringUtils.isBlank(tagName)) continue;
                            
                            // tagId is captured per iteration as a final local, so each chip's
                            // click opens its own tag.
                            final int tagId = tagList.get(i).getTagId();
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View shortcutCountentlayout = inflater.inflate(R.layout.home_tag_shortcut_content_view, null);
                            LinearLayout tagShortCutContentLayout = (LinearLayout) shortcutCountentlayout.findViewById(R.id.tag_shortcut_content_layout);
                            // The 12dp lead margin goes only to the chip built for list index 0;
                            // if that entry has a blank name it is skipped and no chip gets the
                            // margin.
                            if (i == 0) {
                                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins(ScreenUtil.dp2px(12.0f), 0, 0, 0);
                                shortcutCountentlayout.setLayoutParams(params);
                            }
                            tagShortCutContentLayout.setTag(i);
                            tagShortCutContentLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NClickManager.requestNClick(ClickType.CCKEY_HOM_TOPICLIST);
                                    Intent intent = new Intent(v.getContext(), TagDetailActivity.class);
                                    intent.putExtra("tagId", tagId);
                                    v.getContext().startActivity(intent);
                                }
                            });
                            TextView tagTextView = (TextView)shortcutCountentlayout.findViewById(R.id.tag_shortcut_content_text);
                            // Names longer than ten characters are cut to the first ten plus
                            // "..."; a 13-character name "abcdefghijklm" is shown as
                            // "abcdefghij...".
                            if (tagName.length() > 10) {
                                tagName = tagName.substring(0, 10) + "...";
                            }
                            tagTextView.setText(tagName);
                            
                            TextView countTextView = (TextView)shortcutCountentlayout.findViewById(R.id.tag_shortcut_content_count);
                            String subscriptionCntComma = StringUtils.addCommas(subscriptionCnt);
                            // The subscriber count is formatted by StringUtils.addCommas and
                            // placed into the home_tag_short_cut_subcript_count string.
                            countTextView.setText(context.getResources().getString(R.string.home_tag_short_cut_subcript_count, subscriptionCntComma));
                            tagShortcutListInLayout.addView(shortcutCountentlayout);
                        }
                        // After the tags, one more chip of the same layout is always added, with
                        // its content hidden and the add button shown. It opens tag editing with
                        // REQUEST_CODE_PROFILE_TAG_EDIT.
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.home_tag_shortcut_content_view, null);
                        LinearLayout tagShortcutContentButtonLayout = (LinearLayout) layout.findViewById(R.id.tag_shortcut_content_button);
                        LinearLayout tagShortcutRegButtonLayout = (LinearLayout) layout.findViewById(R.id.tag_shortcut_reg_button_layout);
                        
                        tagShortcutContentButtonLayout.setVisibility(View.GONE);
                        tagShortcutRegButtonLayout.setVisibility(View.VISIBLE);
                        LinearLayout tagShortCutContentLayout = (LinearLayout) layout.findViewById(R.id.tag_shortcut_content_layout);
                        tagShortCutContentLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NClickManager.requestNClick(ClickType.CCKEY_HOM_ADDTOPIC);
                                Intent intent = new Intent(getActivity(), MyEditTagsActivity.class);
                                ((LineqBaseActivity) v.getContext()).startActivityForResult(intent, MyConstants.REQUEST_CODE_PROFILE_TAG_EDIT);
                            }
                        });
                        tagShortcutListInLayout.addView(layout);
                    }
                }
            }

            @Override
            public void onErrorWithMessage(int errorStatusCode, String errorBody) {
                super.onErrorWithMessage(errorStatusCode, errorBody);
                // On a detached fragment the error is left to the base listener; otherwise
                // progress is hidden and the strip hidden.
                if (!HomeFragment.this.isAdded()) {
                    return;
                }
                HomeFragment.this.hideProgress();
                setTagShortCutVisibility(false);
            }

            @Override
            public void onError(int errorStatusCode, InputStream errorStream) {
                super.onError(errorStatusCode, errorStream);
                // Unlike the message variant, this path hides the strip without checking isAdded.
                setTagShortCutVisibility(false);
            }
        });
    }
   
    private void setTagShortCutVisibility(boolean isVisible) {
        if (isVisible) {
            tagShortcutLayout.setVisibility(View.VISIBLE);
            tagShortcutMarginView.setVisibility(View.VISIBLE);
        } else {
            tagShortcutLayout.setVisibility(View.GONE);
            tagShortcutMarginView.setVisibility(View.GONE);
        }
    }
    
    private void initStatusBoardView () {
        if (inflater == null) {
            inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        // The pager and its indicator group come from one inflated header; the indicator item
        // layout is STATUS_BOARD_INDICATOR_LAYOUT_RES_ID.
        View statusBoardLayoutView = inflater.inflate(R.layout.status_board_timeline_layout, internalListView, false);
        topBannerLayout = statusBoardLayoutView.findViewById(R.id.status_board_header_banner_layout);
        topIndicatorLayout = (RadioGroup) statusBoardLayoutView.findViewById(R.id.status_board_banner_indicator_group);
        loopViewPager = (LoopViewPager)statusBoardLayoutView.findViewById(R.id.status_board_header_banner_pager);
        loopViewPager.setPagerIndicatorLayout(topIndicatorLayout);
        loopViewPager.setIndicatorView(STATUS_BOARD_INDICATOR_LAYOUT_RES_ID);
        // While a touch on the pager is in progress the list is asked not to intercept, so
        // horizontal swipes reach the pager; ACTION_UP hands interception back. Returning false
        // lets the pager still handle the event itself.
        loopViewPager.setOnTouchListener(new View.OnTouchListener() {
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
        // The request is sent before the header is added; its callbacks fill the pager and then
        // decide the banner's visibility.
        requestStatusBoardTimeLine(false);
        internalListView.addHeaderView(statusBoardLayoutView);
    }
    
    private void initLoginBannerView () {
        if (inflater == null) {
            inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        View loginBannerView = inflater.inflate(R.layout.user_login_banner_layout, internalListView, false);
        loginBannerView.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // The banner tap logs an NClick and starts the login agreement flow.
                NClickManager.requestNClick(ClickType.CCKEY_HOM_LOGINBANNER);
                HomeFragment.this.goLoginCheck();
            }
        });
        internalListView.addHeaderView(loginBannerView);
    }
    
    private void goLoginCheck() {
        // The activity is registered with LineqAuth before the agreement screen opens, with "from"
        // set to "LOGIN_POPUP".
        LineqBaseActivity activity = (LineqBaseActivity) getActivity();
        LineqAuth.initBaseActivityInstance(activity);
        Intent agreeIntent = new Intent(getActivity(), LineqAgreeActivity.class);
        agreeIntent.putExtra("from", "LOGIN_POPUP");
        startActivity(agreeIntent);
    }
    
    private boolean isGuestUser() {
        // Calling equals on the constant returns false rather than throwing when the stored key is
        // null, so a missing key counts as a non-guest user.
        return LineqConstants.GUEST_USER_KEY.equals(LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key"));
    }
    
    @Override
    public void onAttach (Activity activity) {
        super.onAttach(activity);
        context = activity;
    }
    
    private void stopBannerAutoScroll() {
        if (loopViewPager != null) {
            loopViewPager.stopPagerAutoScroll();
        }
    }
    
    private void startBannerAutoScroll() {
        if (loopViewPager != null) {
            loopViewPager.startPagerAutoScroll();
        }
    }

    private void requestStatusBoardTimeLine(boolean isAlwaysPass) {
        // When true a progress indicator is shown first; every callback below then sets the
        // banner's visibility from whatever data the adapter holds.
        if (isAlwaysPass) {
            showProgress(false, false);
        }
        HomeApi.requestStatusBoardTimeLine((LineqBaseActivity) getActivity(),
                new LineqCommonHttpListener((LineqBaseActivity) getActivity(), retryListener) {
                    @Override
                    public void onSuccessOfStatusCode(Object response) {
                        // An invalid response leaves the adapter untouched, so banners from an
                        // earlier load stay and only the visibility is recomputed.
                        if (ApiResultValidator.isInValid(response, StatusBoardTimeLineDto.class)) {
                            setTopBannerVisibility();
                        } else {
                            StatusBoardTimeLineReturnValueDto statusBoardTimeLineReturnValueDto = ((StatusBoardTimeLineDto) response).getReturnValue();
                            setTopBanner(statusBoardTimeLineReturnValueDto);
                            setTopBannerVisibility();
                        }
                    }

                    @Override
                    public void onErrorWithMessage(int errorStatusCode, String errorBody) {
                        super.onErrorWithMessage(errorStatusCode, errorBody);
                        // On a detached fragment nothing more happens; an error that
                        // isInvalidUserCheck handles ends here too.
                        if (!HomeFragment.this.isAdded())
                            return;

                        // invalid user check  
                        if (isInvalidUserCheck(errorStatusCode, errorBody)) {
                            return;
                        }
                        setTopBannerVisibility();
                    }

                    @Override
                    public void onError(int errorStatusCode, InputStream errorStream) {
                        super.onError(errorStatusCode, errorStream);
                        setTopBannerVisibility();
                    }
                    
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        setTopBannerVisibility();
                    }
                });

    }

    private void setTopBanner(StatusBoardTimeLineReturnValueDto data) {
        // The first data creates the adapter and turns auto scroll on; later data replaces the
        // items in the same adapter.
        if (loopViewPager.getAdapter() == null) {
            statusBoardPagerAdapter = new StatusBoardPagerAdapter(context, data);
            loopViewPager.setEnableAutoScroll(true);
            loopViewPager.setAdapter(statusBoardPagerAdapter);
        } else {
            statusBoardPagerAdapter.setItems(data);
            statusBoardPagerAdapter.notifyDataSetChanged();
        }
        // Jumps without animation to index getRealCount(); with three banners that is index 3.
        loopViewPager.setCurrentItem(statusBoardPagerAdapter.getRealCount(), false);
    }
    
    private void setTopBannerVisibility() {
        // The banner area shows only when an adapter exists with at least one real item.
        if (statusBoardPagerAdapter == null || statusBoardPagerAdapter.getRealCount() <= 0) {
            topBannerLayout.setVisibility(View.GONE);
        } else {
            topBannerLayout.setVisibility(View.VISIBLE);   
        }
    }

    /**
     * Sends one timeline request; postLoadType selects how the response is merged and timeId is
     * the stamp it starts from (0 for default, pull-to-refresh and new-post loads, the next stamp
     * for loads-more).
     */
    private void requestPostList(final PostLoadType postLoadType, long timeId) {
        // Taking footerView out first keeps the empty/end footer off screen during the load;
        // addFooterLayout puts it back when a load returns nothing.
        internalListView.removeFooterView(footerView);

        HomeApi.requestHomeTimeLine(this, postLoadType, timeId, new LineqCommonHttpListener((LineqBaseActivity) getActivity(), retryListener) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                hideProgress(true);
                // A null response is logged with the retry count and load type; the retry dialog
                // appears only with an activity, a visible fragment and a load other than
                // DEFAULT_DATA.
                if (response == null) {
                    Exception loungeException = new Exception("home retry warn");
                    NeloLog.warn(loungeException, "requestCount:"+requestCount + ", postLoadType:" + postLoadType, loungeException.getMessage() + ", userno:" + LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key"));
                    if ((LineqBaseActivity)getActivity() != null && !isHidden() 
                                && postLoadType != PostLoadType.DEFAULT_DATA) {
                        ((LineqBaseActivity)getActivity()).showRequestErrorDialog(retryListener);
                    }
                } else {
                    // Any non-null response swaps the retry view for the list.
                    refreshLayout.setVisibility(View.GONE);
                    listLayout.setVisibility(View.VISIBLE);

                    HomeReturnValueDto postDto = (HomeReturnValueDto) response;
                    // There are no breaks between the first three cases: PULL_TO_REFRESH_DATA also
                    // runs the DEFAULT_DATA and NEW_POST_DATA blocks, DEFAULT_DATA also runs
                    // NEW_POST_DATA, and NEW_POST_DATA runs only its own. So a pull reloads the
                    // banners and tag strip, and a default load reloads the tag strip.
                    switch (postLoadType) {
                    case LOAD_MORE_DATA:
                        // A non-empty page advances the next stamp to its endTimeid and is
                        // appended after ad insertion; the pre stamp stays, so new-post checks
                        // still compare with the first page.
                        if(postDto != null 
                                && !Validator.isEmpty(postDto.getReturnValue()) 
                                && !Validator.isEmpty(postDto.getReturnValue().getTimelineList())) {
                            postListDto.setNextTimeStamp(postDto.getReturnValue().getEndTimeid());
                            postContentList.addAll(setNendAd(postLoadType, postDto.getReturnValue().getTimelineList()));
                            LineQLog.d("home", "setFooterView");
                            adapter.setFooterView(listView.getFooterLoadingView());
                            setAdapter(postDto.getReturnValue().getProfileUrl());
                            listView.onRefreshComplete(adapter.getCount(), adapter.getCount() + 1);
                        } else {
                            // An empty page closes the pull-up with equal counts and shows the end
                            // footer.
                            listView.onRefreshComplete(adapter.getCount(), adapter.getCount());
                            addFooterLayout();
                        }
                        // Returning here skips the list replacement below, so loads-more never
                        // clear earlier rows.
                        return;
                    case PULL_TO_REFRESH_DATA:
                        newPostLayout.setVisibility(View.GONE);
                        listView.onRefreshComplete(adapter.getCount(), adapter.getCount() + 1);
                        requestStatusBoardTimeLine(false);
                    case DEFAULT_DATA:
                        if (!isGuestUser()) {
                            requestTimeLineTagList();
                        }
                    case NEW_POST_DATA:
                        newPostLayout.setVisibility(View.GONE);
                        listView.onRefreshComplete(adapter.getCount(), adapter.getCount() + 1);
                        adapter.setFooterView(listView.getFooterLoadingView());
                        hideProgress(true);

                        break;
                    default:
                        break;
                    }
                    // Replacement path: the list is cleared, both stamps are taken from this
                    // response, and the new rows (with ads) are added; with no rows the empty
                    // footer is shown.
                    if (postDto != null && !Validator.isEmpty(postDto.getReturnValue())) {
                        postContentList.clear();
                        postListDto.setPreTimeStamp(postDto.getReturnValue().getStartTimeid());
                        postListDto.setNextTimeStamp(postDto.getReturnValue().getEndTimeid());

                        if (!Validator.isEmpty(postDto.getReturnValue().getTimelineList()) 
                                && postDto.getReturnValue().getTimelineList().size() > 0) {
                            postContentList.addAll(setNendAd(postLoadType, postDto.getReturnValue().getTimelineList()));
                            listView.onRefreshComplete(adapter.getCount(), adapter.getCount() + 1);
                        } else {
                            listView.onRefreshComplete(adapter.getCount(), adapter.getCount());
                            addFooterLayout();
                        }
                        setAdapter(postDto.getReturnValue().getProfileUrl());
                        
                        // Schedules the first new-post poll ten minutes after this load, replacing
                        // any pending one.
                        startNewPostHandler(MSG_DELAY_TIME);
                    } else {
                        listView.onRefreshComplete(adapter.getCount(), adapter.getCount());
                        addFooterLayout();
                    }
                }
            }

            @Override
            public void onErrorWithMessage(int errorStatusCode, String errorBody) {
                // On an error the list is shown even if empty and any pull state is closed;
                // progress is hidden only for default loads.
                refreshLayout.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
                if (PostLoadType.DEFAULT_DATA == postLoadType) {
                    hideProgress(true);
                }

                if (listView != null) {
                    listView.onRefreshComplete(0, 0);
                }

                if (isAdded()) {
                    // Only these six LINE error codes open the LINE error dialog, and only while
                    // attached; other codes get no dialog here.
                    switch (errorStatusCode) {
                    // line error code
                    case ErrorCodeConstants.DUPLICATE_USER:
                    case ErrorCodeConstants.INVALID_USER_TOKEN:
                    case ErrorCodeConstants.EXPIRED_USER_TOKEN:
                    case ErrorCodeConstants.INVALID_LINE_TOKEN:
                    case ErrorCodeConstants.TEMPORARY_LINE_ERROR:
                    case ErrorCodeConstants.UNKNOWN_LINE_ERROR:
                        // show LINE error message
                        ((LineqBaseActivity) getActivity()).showLineErrorDialog(errorStatusCode, errorBody);
                        break;

                    }
                }
            }

            @Override
            public void onCancel() {
                // A cancelled default load that leaves no rows shows the retry layout instead of
                // the empty list.
                refreshLayout.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
                if (PostLoadType.DEFAULT_DATA == postLoadType) {
                    hideProgress(true);
                    if (listView == null || adapter == null || adapter.getCount() <= 0) {
                        refreshLayout.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.GONE);
                    }
                }

                if (listView != null) {
                    listView.onRefreshComplete(0, 0);
                }
            }
        });
    }

    /**
     * Counts retry dialog taps; it is only read in the warning logged for a null timeline
     * response.
     */
    int requestCount = 0;
    /**
     * Whichever load failed, a retry runs refresh(), which is a DEFAULT_DATA load from time id 0.
     */
    final DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            requestCount++;
            refresh();
        }
    };

    private void setAdapter(String profileUrl) {
        // The adapter is created once; later calls pass the same postContentList instance and the
        // latest profile URL.
        if (adapter == null) {
            adapter = new HomeListAdapter(getActivity(), postContentList, profileUrl);
        } else {
            adapter.setAdapterData(postContentList, profileUrl);
        }
    }
    
    /**
     * Each MSG_NEW_POST sends one new-post check and queues the next one MSG_DELAY_TIME later, so
     * polling continues until stopNewPostHandler removes the pending message.
     */
    private android.os.Handler newPostHandler = new android.os.Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_NEW_POST) {
                requestNewPost();
                newPostHandler.sendEmptyMessageDelayed(MSG_NEW_POST, MSG_DELAY_TIME);
            }
            return true;
        }
    });
    
    private void addFooterLayout() {
        // footerView is removed only when the list already has more than one footer, then added at
        // the end.
        if (internalListView.getFooterViewsCount() > 1) {
            internalListView.removeFooterView(footerView);
        }
        internalListView.addFooterView(footerView);
        TextView emptyText = (TextView) footerView.findViewById(R.id.empty_filter_data);
        // The empty-data text shows only when the adapter has no rows; the more button and
        // separator are hidden in every case.
        emptyText.setVisibility(adapter != null && adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        
        TextView footerButton = (TextView) footerView.findViewById(R.id.view_more_filter_button);
        View footerSeparatorView = footerView.findViewById(R.id.empty_filter_bottom_layout);
        
        footerButton.setVisibility(View.GONE);
        footerSeparatorView.setVisibility(View.GONE);
    }
    
    private void requestNewPost() {
        // Sends the pre stamp from the last list-replacing load; the server answers whether newer
        // posts exist.
        HomeApi.requestNewPost((LineqBaseActivity)getActivity(), postListDto.getPreTimeStamp(), 
                new LineqCommonHttpListener((LineqBaseActivity)getActivity()) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                if (response == null) {
                    Exception writeException = new Exception("Home postNewCount response is null");
                    NeloLog.error(writeException, Integer.toString(NO_RESPONSE_ERROR_CODE), writeException.getMessage());
                } else {
                    if (response instanceof HomeNewPostReturnValueDto) {
                        HomeNewPostReturnValueDto newPostDto = (HomeNewPostReturnValueDto)response;
                        // A true return value shows the new post bar; a false one hides it.
                        // Nothing changes without an activity.
                        if (getActivity() != null && newPostDto != null) {
                            boolean hasNewPost = newPostDto.isReturnValue();
                            newPostLayout.setVisibility(hasNewPost ? View.VISIBLE : View.GONE);
                        }
                        
                    }
                }
            }
        });

    }

    private HomeListAdapter.OnHomeItemClickListener homeItemClickListener = new HomeListAdapter.OnHomeItemClickListener() {

        // AMA rows open their detail with REQUEST_CODE_AMA_DETAIL, all other rows the post detail with 9999.
        // Both start from the row's activity.
        @Override
        public void onClick(View v, TimelineDto detailDto) {

            if (detailDto.isAma()) {
                // AMA rows pass the AMA id and whether the item is the user's own.
                Intent intent = new Intent(v.getContext(), AmaDetailActivity.class);
                intent.putExtra("amaId", detailDto.getAmaId());
                intent.putExtra("is_mine", detailDto.isMine());

                ((Activity) v.getContext()).startActivityForResult(intent, AmaConstants.REQUEST_CODE_AMA_DETAIL);
            } else {
                Intent intent = new Intent(v.getContext(), PostDetailActivity.class);
                intent.putExtra("qid", detailDto.getQid());
                ((Activity) v.getContext()).startActivityForResult(intent, 9999);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch tests the result code; the request code only narrows what is synced within a
        // case.
        switch (resultCode) {
        case LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA:
            // Sync needs result data, an adapter, a count_sync parcel and at least one loaded row;
            // otherwise nothing changes.
            if (data == null || adapter == null) {
                break;
            }
            CountSyncDto resultData = data.getParcelableExtra("count_sync");

            if (resultData == null || Validator.isEmpty(postContentList)) {
                break;
            }
            // REQUEST_CODE_NOTE_DETAIL is handled entirely by NoteSyncData.
            if (requestCode == NoteConstants.REQUEST_CODE_NOTE_DETAIL) {
                NoteSyncData.sync(postContentList, resultData);
                adapter.notifyDataSetChanged();
                break;
            }
            for (TimelineDto detailData : postContentList) {
                //qnote Sync
                if (detailData.getQid() == resultData.getQid()) {
                    // Rows whose qid equals the result's qid take its subscription, answer,
                    // subscribed, answered and solved values.
                    detailData.setSubscriptionCnt(resultData.getSubscriptionCount());
                    detailData.setAnswerCnt(resultData.getAnswerCount());
                    detailData.setSubscribedByMe(resultData.isSubscribed());
                    detailData.setAnsweredByMe(resultData.isAnswered());
                    detailData.setSolvedYn(BooleanEnum.getStringValue(resultData.isSolved()));
                }
                //ama sync
                if (detailData.getAmaId() == resultData.getAmaId()) {
                    // This check does not depend on the qid check above, so one row can be updated
                    // by both.
                    detailData.setSubscriptionCnt(resultData.getSubscriptionCount());
                    detailData.setQuestionCnt(resultData.getQuestionCount());
                    detailData.setSubscribedByMe(resultData.isSubscribed());
                    detailData.setQuestionedByMe(resultData.isQuestionByMe());
                    detailData.setCompleted(resultData.isCompleted());
                }
                //friendMap sync
                if (requestCode == LineqConstants.REQUEST_CODE_PROFILE &&
                detailData.getPickupList() != null && detailData.getPickupList().get(0) instanceof PickupDto) {
                    // For REQUEST_CODE_PROFILE only the first pickup entry of a row is checked.
                    PickupDto pickupDtoData = detailData.getPickupList().get(0);
                    // The pickup's profile takes the following flag when its target id equals the
                    // result's target user number.
                    if (pickupDtoData.getTargetId() == resultData.getTargetUserno()) {
                        pickupDtoData.getProfile().setFollowing(resultData.isFollowing());
                    }
                }
                //Contents List
                if (requestCode == LineqConstants.REQUEST_CODE_TAG_DETAIL && detailData.getTagRecommendList() != null) {
                    // Every recommended content entry with the result's tag id takes its
                    // subscription count and subscribed flag.
                    for (LoungeContentDto loungeData : detailData.getTagRecommendList()) {
                        if (loungeData.getTagId() == resultData.getTagId()) {
                            loungeData.setSubscriptionCnt(resultData.getSubscriptionCount());
                            loungeData.setSubscribedByMe(resultData.isSubscribed());
                        }
                    }
                }
                //Enquete List
                if (requestCode == EnqueteContants.REQUEST_CODE_ENQUETE_DETAIL) {
                    // Every row whose enquete id matches takes the join, subscription and
                    // subscribed values, then its items are updated.
                    for (TimelineDto timeLineData : postContentList) {
                        if (timeLineData.getEnquete() != null 
                                && timeLineData.getEnquete().getEnqueteId() == resultData.getEnqueteId()) {
                            timeLineData.getEnquete().setJoinCnt(resultData.getEnqueteJoinCnt());
                            timeLineData.getEnquete().setSubscribedByMe(resultData.isSubscribed());
                            timeLineData.getEnquete().setSubscriptionCnt(resultData.getSubscriptionCount());
                            EnqueteItemDto originData;
                            ParcelableEnqueteItemDto modifyData;
                            // Items are paired by index: item i takes the values of the result's
                            // item i.
                            for (int i=0 ; i<timeLineData.getEnquete().getEnqueteItemList().size(); i++ ) {
                                originData = timeLineData.getEnquete().getEnqueteItemList().get(i);
                                modifyData = resultData.getEnqueteItemList().get(i);
                                originData.setSelectedCnt(modifyData.getSelectedCnt());
                                originData.setTitle(modifyData.getTitle());
                                originData.setSelectedByMe(modifyData.isSelectedByMe());
                                // The enquete-level selectedByMe is only raised to true here when
                                // an item is selected by the user, never cleared.
                                if (modifyData.isSelectedByMe()) {
                                    timeLineData.getEnquete().setSelectedByMe(true);
                                }
                                originData.setRdate(modifyData.getRdate());
                                originData.setEnqueteId(modifyData.getEnqueteId());
                                originData.setItemNo(modifyData.getItemNo());
                            }
                        }
                    }
                }
            }
        
            // One redraw after all rows are updated.
            adapter.notifyDataSetChanged();
            break;
        // RESULT_CODE_REFRESH reloads the whole timeline.
        case LineqConstants.RESULT_CODE_REFRESH:
            // Reloads the whole list as a default load.
            refresh();
            break;
        default:
            // REQUEST_CODE_NEXT_ACTIVITY_AT_ON_CREATE is the daily visit event page. Returning from it reloads only an empty
            // list.
            if (requestCode == LineqConstants.REQUEST_CODE_NEXT_ACTIVITY_AT_ON_CREATE && isListItemEmpty()) {
                refresh();
            }
            break;
        }
    }

    /**
     * Public entry point for a full reload: a DEFAULT_DATA request from time id 0.
     */
    public void refresh() {
        requestPostList(PostLoadType.DEFAULT_DATA, 0);
    }

    protected void saveProfileUrl(String profileUrl) {
        // Writes only while attached; a detached fragment keeps the stored URL unchanged.
        if (getActivity() != null) {
            UserInfoSP userInfo = new UserInfoSP(getActivity());
            userInfo.setUserProfileUrl(profileUrl);
        }
    }

    public void listViewSelectionFromTop() {
        if (internalListView != null) {
            // With more than ten rows and the first visible row past index 10, the list first
            // jumps to row 10 so the smooth scroll covers at most ten rows; from row 50 it jumps
            // to 10, then scrolls to 0.
            if(adapter != null && adapter.getCount() > 10 && internalListView.getFirstVisiblePosition() > 10) {
                internalListView.setSelection(10);
            }
            internalListView.smoothScrollToPosition(0);
        }
    }
    private void requestDailyVisitEvent() {

        //guest user 는 호출하지 않음
        if(!isGuestUser()) {
            // The request is skipped for guest users; an invalid response or a detached fragment
            // ends the callback without action.
            final LineqBaseActivity activity = (LineqBaseActivity)getActivity();
            EventApi.requestJoinDailyVisitEvent(activity, new LineqCommonHttpListener(activity) {
                @Override
                public void onSuccessOfStatusCode(Object response) {
                    super.onSuccessOfStatusCode(response);

                    if (ApiResultValidator.isInValid(response, DailyVisitEventJoinDto.class)) {
                        return;
                    }

                    if (!isAdded()) {
                        return;
                    }

                    // A true result opens the event page through the app's own scheme with request
                    // REQUEST_CODE_NEXT_ACTIVITY_AT_ON_CREATE, which onActivityResult checks.
                    boolean isSuccess = ((DailyVisitEventJoinDto)response).getReturnValue();
                    if (isSuccess) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("lineq://event/dailyvisit"));
                        startActivityForResult(intent, LineqConstants.REQUEST_CODE_NEXT_ACTIVITY_AT_ON_CREATE);
                    }
                }
            });
        }
    }
    /**
     * Holds the currently shown mission popup so a new one can dismiss it first.
     */
    private CustomPopup missionEventPopup;
    private void showMissionStickerCompletePopup(final String schemeUrl) {
        // Dismissing the earlier popup keeps at most one of these popups open.
        if (missionEventPopup != null) {
            missionEventPopup.dismiss();
        }

        View.OnClickListener onPositiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (missionEventPopup != null) {
                    missionEventPopup.dismiss();
                }
                // startActivity throws when no activity can handle the URI; the catch only prints
                // it, and the popup is already dismissed.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        CustomPopup.Builder builder = new CustomPopup.Builder(getActivity(), CustomPopupConstants.MISSION_STICKER, onPositiveListener);
        missionEventPopup = builder.create();
        missionEventPopup.show();
    }

    private void checkLineApplication(String schemeUrl) {
        // Does nothing when detached. The URL is schemeUrl when LineUtils.isLINEInstalled is true
        // and LineUtils.getUrl otherwise, and the popup opens it on confirm.
        if (getActivity()==null) return;

        getActivity().getPackageManager();

        String url = "";

        if (LineUtils.isLINEInstalled(getActivity())) {
            url = schemeUrl;
        } else {
            url = LineUtils.getUrl(getActivity());

        }
        showMissionStickerCompletePopup(url);
    }
    
    /**
     * Inserts empty TimelineDto rows typed NEND_AD into list and returns the same list. The
     * configured start position and interval give 1-based positions in the merged list. Example
     * with 10 rows, start 3, interval 4: positions 3, 7, 11; the next step, 15, exceeds 10 + 3 =
     * 13, so the loop stops. The ads go in at indexes 2, 6, 10 and the list grows to 13.
     */
    private List<TimelineDto> setNendAd(PostLoadType postLoadType, List<TimelineDto> list) {
        if (!isAdded() || Validator.isEmpty(list)) {
            return list;
        }
        // 대만 로케일에서는 광고를 표시하지 않는다
        if (LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser()) {
            // Returns early, leaving both position fields as they were.
            return list;
        }

        EventSp eventSp = new EventSp(getActivity());

        // Ad settings for TIMELINE_INFEED are read from EventSp; ads off returns the list
        // unchanged.
        boolean isAdVisible = eventSp.isAdVisible(LineqAdTypeEnum.TIMELINE_INFEED);
        if (!isAdVisible) return list;
        int startPos = eventSp.getAdStartPos(LineqAdTypeEnum.TIMELINE_INFEED);
        int nendAdPosInterval = eventSp.getAdInterval(LineqAdTypeEnum.TIMELINE_INFEED);

        // A page no longer than the start position, a negative start, or an interval of 0 or 1
        // leaves the list unchanged.
        if (list.size() <= startPos) return list;
        if (startPos < 0) return list;
        if (nendAdPosInterval <= 1) return list;

        ArrayList<Integer> nendAdPosList = new ArrayList<Integer>();

        // A load-more turns the last position into one relative to the new page. From the example
        // above, 11 - 13 = -2, so the first step gives 2: page position 2 is overall position 15,
        // one interval after 11. Other loads start over at the start position, which gets an ad
        // itself.
        switch (postLoadType) {
            case LOAD_MORE_DATA:
                nendLastPos = nendLastPos - nendDataListSize;
                break;
            default:
                nendLastPos = startPos;
                nendAdPosList.add(nendLastPos);
                break;
        }

        // Each step adds one interval and keeps the position while it is within the page size plus
        // the ads found so far; the first position past that is undone and ends the loop, so the
        // next page continues from the last kept position.
        for (int i = 0; i < list.size(); i++) {
            nendLastPos += nendAdPosInterval;
            if (list.size() + nendAdPosList.size() < nendLastPos) {
                nendLastPos = nendLastPos - nendAdPosInterval;
                break;
            } else {
                nendAdPosList.add(nendLastPos);
            }
        }

        // Insertion at position minus 1 in increasing order works because each position already
        // counts the ads placed before it.
        for(int i = 0; i < nendAdPosList.size(); i++) {
            TimelineDto data = new TimelineDto();
            data.setTimelineType(TimeLineType.NEND_AD.name());
            list.add(nendAdPosList.get(i) - 1, data);
        }
        // The page size after insertion is stored so the next load-more can convert nendLastPos.
        nendDataListSize = list.size();

        return list;
    }


}
