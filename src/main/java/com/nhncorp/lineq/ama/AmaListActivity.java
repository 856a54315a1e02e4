/*
 * Shows a pull-to-refresh list of AMA cards, either the user's own or another user's as chosen by
 * the KEY_IS_MINE extra, above a header with counts and a subscribe button. requestAmaList pages
 * through the server with timeId as a cursor: zero asks for the first page, and each successful
 * response stores the end timeid and the isNext flag for the next pull-up. refresh clears that
 * cursor and reloads; pull-down and results from the detail and post screens use it. The adapter,
 * the count tags on the header texts and the selected state of followingLayout are shared state,
 * read back when following a user and when building the result handed to the caller.
 */
package com.nhncorp.lineq.ama;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.MyPageApi;
import com.nhncorp.lineq.api.dto.ama.AmaListResponse;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.helper.UserFollowHelper;
import com.nhncorp.lineq.my.ui.MyPageAMAFollowingActivity;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.listview.ListViewTouchListener;
import com.nhncorp.lineq.view.listview.PullToRefreshBase;
import com.nhncorp.lineq.view.listview.PullToRefreshView;
import com.galredor.android.base.util.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AmaListActivity extends LineqBaseActivity {

    private static final int REQUEST_COUNT_20 = 20;
    private static final int REQUEST_COUNT_10 = 10;
    /**
     * Cap handed to StringUtils.addCommasWithMaxCount when the AMA and follower counts are
     * formatted.
     */
    private static final int MAX_COUNT = 999999;

    private AmaListAdapter adapter;

    /**
     * Paging cursor sent as timeid; 0 means no cursor, so the next request fetches the first page
     * and its response replaces the list instead of extending it.
     */
    private long timeId = 0;
    /**
     * Set from the last response; only changes the totals passed to pullToRefreshView in
     * onRefreshComplete.
     */
    private boolean isNext = false;
    /**
     * User whose AMAs are listed; sent as targetUserno only when isMine is false, and 0 if the
     * extra is absent.
     */
    private int targetUserno = 0;


    private View emptyView;
    private TextView followerCountText;
    private TextView amaCountText;
    private TextView followingBtn;
    private View countTextDivider;
    private View followingLayout;
    private View mySubscribedListMoreLayout;
    private PullToRefreshView pullToRefreshView;

    /**
     * Set from the KEY_IS_MINE extra; it picks the stats screen name, the header parts shown, the
     * click type, whether the follow button reacts, and whether targetUserno is sent.
     */
    private boolean isMine = false;
    /**
     * A Handler made with no Looper uses the looper of the thread that creates it, so refresh runs
     * on the UI thread after the delayed message.
     */
    private Handler refreshHandelr = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refresh();
        };
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ama_list_follower_button_layout) {
                // The follow button only reacts on another user's list; its selected state is the
                // current follow state and is passed to the helper as isFollowing.
                if (!isMine) {
                    requestAmaUserFollowing(followingLayout.isSelected());
                }
                
            } else if (id == R.id.ama_list_my_subscribed_layout) {
                // Opens MyPageAMAFollowingActivity without asking for a result.
                startFollowingActivity();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ama_list_activity);
        // initDatas runs first because the screen-name call and requestAmaList read isMine and
        // targetUserno.
        initDatas();
        initTitle();
        initViews();
        
        if(isMine) {
            ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_MY_AMA_LIST);
        } else {
            ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_MY_AMA_LIST_USER);
        }
        // Loads the first page with a progress dialog; pull-up and refresh loads pass false.
        requestAmaList(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initDatas() {

        if (getIntent() != null) {
            // Missing extras fall back to user 0 and to another user's list.
            targetUserno = getIntent().getIntExtra(AmaConstants.KEY_TARGET_USER_NO, 0);
            isMine = getIntent().getBooleanExtra(AmaConstants.KEY_IS_MINE, false);

        }
    }

    private void initTitle() {
        TextView titleText = (TextView) findViewById(R.id.common_title_text);
        titleText.setText(R.string.ama_list_title);
    }

    private void initViews() {
        // Runs before anything else here because getListView dereferences pullToRefreshView.
        initListView();
        emptyView = findViewById(R.id.ama_list_empty_layout);
        
        View headerLayout = getLayoutInflater().inflate(R.layout.ama_list_header_layout, null);
        // The header is added before any adapter is set, which older Android versions require, and
        // isSelectable false keeps taps on it from counting as item clicks.
        getListView().addHeaderView(headerLayout, null, false);
        amaCountText = (TextView) headerLayout.findViewById(R.id.ama_list_ama_count);
        countTextDivider = headerLayout.findViewById(R.id.ama_list_count_divider);
        followerCountText = (TextView) headerLayout.findViewById(R.id.ama_list_follower_count);
        followingLayout = headerLayout.findViewById(R.id.ama_list_follower_button_layout);
        followingBtn = (TextView) headerLayout.findViewById(R.id.ama_list_follower_button);
        mySubscribedListMoreLayout = headerLayout.findViewById(R.id.ama_list_my_subscribed_layout);
        mySubscribedListMoreLayout.setOnClickListener(onClickListener);
        followingLayout.setOnClickListener(onClickListener);
        // Puts an Integer in the follower tag before the first response arrives, because
        // requestAmaUserFollowing and setResultForSyncData cast that tag back.
        setFollowerCountText(0);
        
        
    }

    private void initListView() {

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.ama_listview);
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh() {
                // Delays the pull-down reload by SALLY_REFRESH_DELAY ms; refresh() then resets the cursor and
                // reloads the first page.
                refreshHandelr.sendEmptyMessageDelayed(0, LineqConstants.SALLY_REFRESH_DELAY);
            }

            @Override
            public void onPullUpToRefresh() {
                // Loads the next page with the timeId stored by the previous response, without a
                // progress dialog.
                requestAmaList(false);
            }
        });
        pullToRefreshView.setLineVisibility(false);

        PullToRefreshView.InternalListView listView = (PullToRefreshView.InternalListView) getListView();
        listView.setRecyclerListener(new AbsListView.RecyclerListener() {

            @Override
            public void onMovedToScrapHeap(View view) {
            }
        });

        final ListViewTouchListener listViewTouchListener = listView.getListViewTouchListener();
        // Passes the touch listener the pull-to-refresh view and a new RelativeLayout that is not
        // attached to any layout as its order tab view.
        RelativeLayout orderLayout = new RelativeLayout(this);
        listViewTouchListener.setListView(pullToRefreshView);
        listViewTouchListener.setOrderTabView(orderLayout);

    }

    /**
     * Clearing the cursor makes the next request fetch the first page and makes the success
     * callback empty the adapter before adding to it.
     */
    private void initRequestData() {
        timeId = 0;
        isNext = false;
    }

    /**
     * Ends the pull animation with the number of loaded cards; the second argument is one higher
     * only when isNext is true, so 20 cards with more to come gives (20, 21) and the last page
     * gives (20, 20), and (0, 0) is used while no adapter exists.
     */
    private void onRefreshComplete(int returnCount) {
        if (adapter == null) {
            pullToRefreshView.onRefreshComplete(0, 0);
        } else {
            if (!isNext) {
                pullToRefreshView.onRefreshComplete(adapter.getCount(),
                        adapter.getCount());
            } else {
                pullToRefreshView.onRefreshComplete(adapter.getCount(),
                        adapter.getCount() + 1);
            }
        }
    }

    private void refresh() {
        initRequestData();
        requestAmaList(false);
    }

    private void requestAmaList(final boolean showProgress) {

        if (showProgress) {
            showProgressDialog();
        }

        Map<String, Object> params = new HashMap<String, Object>();
        // The server receives targetUserno only for another user's list.
        if (!isMine) {
            params.put("targetUserno", getTargetUserno());
        }
        // On the first page timeid is left out instead of being sent as 0.
        if (getTimeId() > 0) {
            params.put("timeid", getTimeId());
        }
        // Page size: 20 cards when UIUtils.hasHoneycomb() is true, otherwise 10.
        params.put("count", UIUtils.hasHoneycomb() ? REQUEST_COUNT_20 : REQUEST_COUNT_10);
        MyPageApi.requestAmaList(this, params,
                new LineqCommonHttpListener(this) {

                    @Override
                    public void onSuccessOfStatusCode(Object response) {
                        hideProgressDialog();
                        
                        // An invalid response is handled like an empty first page: the empty view
                        // is shown, and setListAdapter(null) either creates an adapter with no
                        // cards or adds nothing to the existing one.
                        if(ApiResultValidator.isInValid(response, AmaListResponse.class)) {
                            setEmptyViewVisible();
                            setListAdapter(null);
                            onRefreshComplete(0);
                            return;
                        }
                        
                        // Checked before timeId is overwritten below, so only a first-page
                        // response drops the old cards; setListAdapter then appends the new ones
                        // to the emptied adapter.
                        if (isRefresh()) {
                            adapter.clearItems();
                        }
                       
                        final AmaListResponse.AmaCardCollectionDto cardCollectionDto = ((AmaListResponse) response)
                                .getReturnValue();

                        // The empty view appears only when the first page has no cards; an empty
                        // later page takes the else branch and only updates the cursor and flag.
                        if (isShowEmptyView(cardCollectionDto)) {
                            setEmptyViewVisible();
                            setListAdapter(null);
                            onRefreshComplete(0);
                        } else {
                            setListViewVisible();
                            // Stores the cursor and the more-pages flag that the next pull-up
                            // request and onRefreshComplete use.
                            timeId = cardCollectionDto.getEndTimeid();
                            isNext = cardCollectionDto.isNext();

                            final List<TimelineDto> amaCardList = cardCollectionDto
                                    .getAmaCardList();
                            // The header is rewritten from every page's response, not only the
                            // first.
                            setHeaderInfo(cardCollectionDto);
                            setListAdapter(amaCardList);
                            onRefreshComplete(cardCollectionDto
                                    .getReturnCount());
                        }
                    }

                    @Override
                    public void onErrorWithMessage(int statusCode,
                            String statusMessage) {
                        super.onErrorWithMessage(statusCode, statusMessage);
                        // The empty view is shown for any error, after the base listener has
                        // handled it.
                        setEmptyViewVisible();
                        if (isInvalidUserCheck(statusCode, statusMessage)) {
                            return;
                        }
                        if (isStatusMessageError(statusCode, statusMessage)) {
                            return;
                        }
                    }

                    private boolean isRefresh() {
                        // True when this response answers a first-page request and an adapter from
                        // an earlier load already exists.
                        return (getTimeId() <= 0 && adapter != null);
                    }

                    private boolean isShowEmptyView(
                            final AmaListResponse.AmaCardCollectionDto cardCollectionDto) {
                        return (getTimeId() <= 0 && Validator
                                .isEmpty(cardCollectionDto.getAmaCardList()));
                    }
                });
    }

    private void requestAmaUserFollowing(boolean isFollowing) {
        // the nickname is taken from the first card
        if(adapter == null || adapter.getCount() <= 0) {
            // With no card there is no nickname to send, so no request is made.
            return;
        }
        
        String nickname = ((TimelineDto) adapter.getItem(0)).getAmaProfile().getNickname();
        UserFollowHelper helper = UserFollowHelper.newInstance(this);
        helper.setOnUserFollowListener(new UserFollowHelper.OnAmaUserFollowListener() {
            @Override
            public void onCompelete(UserFollowHelper.UserFollowDto userFollowDto) {
                // Updates the header from the helper's result, then stores the new count and
                // follow state as this activity's result for the caller.
                setFollowerCountText(userFollowDto.getFollowerCount());
                setFollowingLayoutInfo(userFollowDto.isFollowing());
                setResultForSyncData();
            }
        });
        // The current follower count comes from the tag that setFollowerCountText keeps in sync
        // with the text.
        helper.requestAmaUserFollow(targetUserno, nickname, isFollowing, (Integer) followerCountText.getTag());
    }
    
    private void setListAdapter(final List<TimelineDto> amaCardList) {

        // A new adapter is made on the first load or while the ListView has none; later pages are
        // appended. With a header present, getAdapter returns the wrapping adapter, which is
        // non-null once setAdapter has run.
        if (adapter == null || getListView().getAdapter() == null) {
            adapter = new AmaListAdapter(this, amaCardList);

            // The own list uses click type MAM and another user's list uses PPM; the adapter
            // passes it to each card binding.
            adapter.setNClickType(isMine ? AmaNClickManager.AmaNClickType.MAM : AmaNClickManager.AmaNClickType.PPM);
            getListView().setAdapter(adapter);
        } else {
            adapter.addItems(amaCardList);
            adapter.notifyDataSetChanged();
        }
    }

    private ListView getListView() {
        return pullToRefreshView.getRefreshableView();
    }

    private long getTimeId() {
        return timeId;
    }

    private int getTargetUserno() {
        return targetUserno;
    }

    private void setHeaderInfo(final AmaListResponse.AmaCardCollectionDto cardCollectionDto) {
        // followable alone decides whether the follow button shows; the own list shows the AMA
        // count, divider and subscribed-list link, another user's list hides them and shows the
        // follow state, and both update the follower count.
        final int amaCount = cardCollectionDto.getTotalCount();
        final boolean isFollowing = cardCollectionDto.isFollowing();
        final boolean followable = cardCollectionDto.isFollowable();
        final int followerCount = cardCollectionDto.getFollowerCount();
        
        if(followable) {
            followingLayout.setVisibility(View.VISIBLE);
        } else {
            followingLayout.setVisibility(View.GONE);
        }
        if (isMine) {
            amaCountText.setVisibility(View.VISIBLE);
            countTextDivider.setVisibility(View.VISIBLE);
            mySubscribedListMoreLayout.setVisibility(View.VISIBLE);
            setAmaCountText(amaCount);
            setFollowerCountText(followerCount);
        } else {
            amaCountText.setVisibility(View.GONE);
            countTextDivider.setVisibility(View.GONE);
            mySubscribedListMoreLayout.setVisibility(View.GONE);
            setFollowerCountText(followerCount);
            setFollowingLayoutInfo(isFollowing);
        }

    }

    @SuppressWarnings("boxing")
    private void setAmaCountText(final int count) {
        final String amaCount = StringUtils.addCommasWithMaxCount(count,
                MAX_COUNT);
        amaCountText.setText(getString(R.string.ama_list_ama_count, amaCount));
        // The tag keeps the raw count, while the text holds the formatted form.
        amaCountText.setTag(count);
    }

    @SuppressWarnings("boxing")
    private void setFollowerCountText(final int count) {
        final String followerCount = StringUtils.addCommasWithMaxCount(count,
                MAX_COUNT);
        followerCountText.setText(getString(R.string.ama_list_follower_count,
                followerCount));
        followerCountText.setTag(count);
    }

    private void setFollowingLayoutInfo(final boolean isFollowing) {
        // The selected state of followingLayout doubles as the stored follow state that onClick
        // and setResultForSyncData read.
        final int textResId = isFollowing ? R.string.ama_subscription_selected
                : R.string.ama_subscription;
        followingBtn.setText(getResources().getString(textResId));
        followingLayout.setSelected(isFollowing);
    }

    private void setEmptyViewVisible() {
        // The whole pull-to-refresh view is hidden, header included, while the empty view shows;
        // setListViewVisible reverses both.
        emptyView.setVisibility(View.VISIBLE);
        pullToRefreshView.setVisibility(View.GONE);
    }

    private void setListViewVisible() {
        emptyView.setVisibility(View.GONE);
        pullToRefreshView.setVisibility(View.VISIBLE);
    }

    private void startFollowingActivity() {
        final Intent intent = new Intent(this, MyPageAMAFollowingActivity.class);
        startActivity(intent);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only detail and post results are handled; other request codes are only seen by the base
        // class.
        switch (requestCode) {
        case AmaConstants.REQUEST_CODE_AMA_DETAIL:
            onActivityResultForAmaDetail(resultCode, data);
            break;
        case AmaConstants.REQUEST_CODE_POST_AMA:
            onActivityResultForPostAma(resultCode, data);
            break;
        default:
            break;
        }
    }
    
    private void onActivityResultForPostAma(int resultCode, Intent data) {
        // Only RESULT_OK reloads, so a cancelled post leaves the list as it is.
        if(resultCode == Activity.RESULT_OK) {
            // Result RESULT_CODE_REFRESH tells the caller that AMAs changed, so the caller can reload too.
            setResult(LineqConstants.RESULT_CODE_REFRESH);
            refresh();
        }
    }
    
    // RESULT_CODE_REFRESH: ama changed, RESULT_CODE_COUNT_SYNC_HAS_DATA: counts to sync
    private void onActivityResultForAmaDetail(int resultCode, Intent data) {
        // Result RESULT_CODE_REFRESH means an AMA changed, so this list reloads and passes it on. Result RESULT_CODE_COUNT_SYNC_HAS_DATA
        // carries counts for one card, which is patched in place without reloading.
        if(resultCode == LineqConstants.RESULT_CODE_REFRESH) {
            setResult(LineqConstants.RESULT_CODE_REFRESH);
            refresh();
        } else if(resultCode == LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA && data != null && data.hasExtra("count_sync") && adapter != null) {
            final CountSyncDto resultData = (CountSyncDto)data.getParcelableExtra("count_sync");
            adapter.setSyncData(resultData);
        }
    }

    /**
     * Result RESULT_CODE_COUNT_SYNC_HAS_DATA with "count_sync" passes the follower count and follow state back to the caller.
     */
    private void setResultForSyncData() {
        Intent resultIntent = new Intent();
        CountSyncDto resultData = new CountSyncDto();
        // Reads the count from the follower tag and the follow state from followingLayout's
        // selected state, both set by the header setters.
        resultData.setFollowCnt((Integer)followerCountText.getTag());
        resultData.setFollowing(followingLayout.isSelected());
        resultIntent.putExtra("count_sync", resultData);
        // Only stores the result; the caller receives it when this activity finishes.
        setResult(LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA, resultIntent);
    }
    
}
