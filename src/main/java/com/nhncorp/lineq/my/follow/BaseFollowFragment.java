/*
 * Shows one paged list of follower or following users, with the subclass supplying the request in
 * requestApi. onCreateView reads the arguments, wires the pull-to-refresh list and sends the first
 * request with a progress indicator. A pull down resets the paging key and reloads. A pull up asks
 * for the next page and keeps the key. Every reply goes to the shared listener, which drops old
 * rows when the key is 0, stores next and nextStartKey, adds the page to the adapter and ends the
 * refresh state. Tapping a row opens a profile popup for that user.
 */
package com.nhncorp.lineq.my.follow;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.dto.mypage.MyPageFollowUserContentDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageFollowUserDto;
import com.nhncorp.lineq.common.ui.BaseListFragment;
import com.nhncorp.lineq.my.popup.SimpleProfilePopupManager;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.listview.ListViewTouchListener;
import com.nhncorp.lineq.view.listview.PullToRefreshBase;
import com.nhncorp.lineq.view.listview.PullToRefreshView;
import com.galredor.android.base.worker.http.listener.HttpListener;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Description : 팔로워, 팔로잉페이지 공통 화면 퍼블리싱
 */
public abstract class BaseFollowFragment extends BaseListFragment {

    /**
     * Page size, sent as the count parameter on every request.
     */
    private static final int DISPLAY_COUNT = 30;

    private PullToRefreshView pullToRefreshView;

    private TextView emptyView;

    private PullToRefreshView.InternalListView listView;

    private FollowAdapter adapter;

    /**
     * Paging cursor sent as startKey. A value of 0 asks for the first page, so a reply that
     * arrives while it is 0 replaces the rows instead of appending to them.
     */
    private long nextStartKey;

    /**
     * Whether the server reported more pages after the last reply. Together with a non-zero
     * nextStartKey, it makes onCompleteLoadData report one more row than is loaded.
     */
    private boolean next;

    /**
     * When false, getParams adds targetUserno, so the list belongs to another user.
     */
    private boolean isMine;
    private String targetUserno;
    /**
     * Chooses the empty-list text in showEmptyView.
     */
    private FollowActivity.FollowType followType;

    private SimpleProfilePopupManager popupManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_follow, container, false);
        initData();
        initView(view);
        // initData and initView must run before this, because getParams reads the argument fields
        // and the reply handler touches emptyView and listView.
        requestApi(true);
        return view;
    }

    private void initData() {
        final Bundle bundle = getArguments();
        if (null != bundle) {
            isMine = bundle.getBoolean("is_mine");
            targetUserno = bundle.getString("target_user_no");
            followType = (FollowActivity.FollowType) bundle.getSerializable(FollowConstants.KEY_FOLLOW_TYPE);
        }
    }

    private void initView(final View view) {
        emptyView = (TextView) view.findViewById(R.id.follow_empty_view);
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.follow_listview);
        listView = (PullToRefreshView.InternalListView) pullToRefreshView.getRefreshableView();
        listView.setOnItemClickListener(onItemClickListener);

        final ListViewTouchListener listViewTouchListener = listView.getListViewTouchListener();
        listViewTouchListener.setListView(pullToRefreshView);
        listViewTouchListener.setOrderTabView(new RelativeLayout(getActivity()));
        pullToRefreshView.setOnRefreshListener(onRefreshListener);
        pullToRefreshView.setLineVisibility(false);
    }

    /**
     * Runs refresh on the main thread when the delayed pull-down message arrives. The message
     * contents are ignored.
     */
    private Handler refreshHandelr = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            refresh();
        }
    };

    /**
     * Resetting the key to 0 makes the next successful reply clear the adapter before it adds the
     * first page. Passing false skips the progress indicator.
     */
    private void refresh() {
        nextStartKey = 0;
        requestApi(false);
    }

    private void clearAdapterData() {
        if (null != adapter) {
            adapter.clearData();
        }
    }

    private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh() {
            // The reload is posted SALLY_REFRESH_DELAY ms later through refreshHandelr rather than run at once.
            refreshHandelr.sendEmptyMessageDelayed(0, LineqConstants.SALLY_REFRESH_DELAY);
        }

        @Override
        public void onPullUpToRefresh() {
            // Loads the next page, using nextStartKey as the last reply left it.
            requestApi(false);
        }
    };

    /**
     * Ends the pull-to-refresh state. It passes the row count and, when another page exists, a
     * count one higher. For example, with 30 rows, next true and nextStartKey 57, it passes 30 and
     * 31; on the last page it passes 30 and 30.
     */
    @SuppressWarnings("unchecked")
    protected void onCompleteLoadData() {

        if (adapter == null) {
            pullToRefreshView.onRefreshComplete(0, 0);
        } else if (next && nextStartKey != 0) {
            pullToRefreshView.onRefreshComplete(adapter.getCount(), adapter.getCount() + 1);
        } else {
            pullToRefreshView.onRefreshComplete(adapter.getCount(), adapter.getCount());
        }

    }

    protected void setAdapter(MyPageFollowUserContentDto myPageFollowUserContentDto) {

        // A new adapter is built and attached when none exists or the list has none. Otherwise the
        // page is appended through setData.
        if (adapter == null || listView.getAdapter() == null) {
            adapter = new FollowAdapter(getActivity(), myPageFollowUserContentDto, isMine);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(myPageFollowUserContentDto);
        }
    }

    /**
     * Builds the request parameters: the defaults from ParameterUtils, count 30, startKey from
     * nextStartKey, and targetUserno only when the list belongs to another user.
     */
    protected Map<String, Object> getParams() {
        final Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("count", DISPLAY_COUNT);
        params.put("startKey", nextStartKey);
        if (!isMine) {
            params.put("targetUserno", targetUserno);
        }

        return params;
    }

    protected abstract void requestApi(final boolean isProgressShow);

    /**
     * Handles every reply for both subclasses. Each of the three paths hides the progress and
     * calls onCompleteLoadData, so the pull view leaves its refreshing state whatever the outcome.
     */
    protected HttpListener listener = new LineqCommonHttpListener((LineqBaseActivity) getActivity()) {

        @Override
        public void onSuccessOfStatusCode(Object responseDto) {
            hideProgress();
            if (ApiResultValidator.isInValid(responseDto, MyPageFollowUserDto.class)) {
                showEmptyView();
                onCompleteLoadData();
            } else {
                final MyPageFollowUserContentDto responseData = ((MyPageFollowUserDto) responseDto).getReturnValue();

                // An empty page shows the empty text and returns before next and nextStartKey are
                // updated.
                if (Validator.isEmpty(responseData.getList())) {
                    showEmptyView();
                    onCompleteLoadData();
                    return;
                }

                // A key of 0 means this reply is a first load or a refresh, so the old rows are
                // dropped before the new ones are added.
                if (nextStartKey == 0) {
                    clearAdapterData();
                }

                next = responseData.isNext();
                // Both values are stored before onCompleteLoadData, which reads them.
                nextStartKey = responseData.getNextStartKey();

                showListView();

                setAdapter(responseData);
                onCompleteLoadData();
            }
        }

        @Override
        public void onErrorWithMessage(int errorCode, String errorMessage) {
            super.onErrorWithMessage(errorCode, errorMessage);
            hideProgress();
            isStatusMessageError(errorCode, errorMessage);
            onCompleteLoadData();
            // After a failed request, rows already shown stay visible. The empty text appears only
            // when nothing has been loaded.
            if (adapter == null || adapter.getCount() == 0) {
                showEmptyView();
            }
        }

        @Override
        public void onError(int statusCode, InputStream errorInputStream) {
            super.onError(statusCode, errorInputStream);
            hideProgress();
            onCompleteLoadData();
            if (adapter == null || adapter.getCount() == 0) {
                showEmptyView();
            }
        }
    };

    /**
     * FOLLOWER gets the follower text. Any other followType, including null, gets the following
     * text.
     */
    protected void showEmptyView() {
        emptyView.setText(getActivity().getString(
                FollowActivity.FollowType.FOLLOWER == followType ? R.string.follower_empty_text : R.string.following_empty_text));
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    protected void showListView() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Ignores taps while no rows are loaded.
            if (adapter == null || adapter.getCount() <= 0) {
                return;
            }

            // the list view has a header row, so shift to the adapter position
            position--;
            final String userNo = adapter.getItem(position).getUserno();
            // Rows with no user number, or for a withdrawn user, open no popup.
            if (StringUtils.isEmpty(userNo) || adapter.getItem(position).isUnregistered()) {
                return;
            }

            int targetUserNo = Integer.parseInt(userNo);
            // One popup manager is created on the first tap and reused for later taps.
            if (null == popupManager) {
                popupManager = new SimpleProfilePopupManager(getActivity());
            }

            popupManager.showSimpleProfilePopup(targetUserNo);
        }
    };

    /**
     * When there are more than 10 rows and the list is scrolled past row 10, it first jumps to row
     * 10. The smooth scroll then covers about ten rows at most. For example, with row 50 first
     * visible, it jumps to 10 and then scrolls to 0. The header view is shown in every case.
     */
    @Override
    public void onScrollToTop() {
        if (null != listView) {
            listView.getListViewTouchListener().showHeaderView();
            if (null != adapter) {
                if (adapter.getCount() > 10 && listView.getFirstVisiblePosition() > 10) {
                    listView.setSelection(10);
                }
            }
            listView.smoothScrollToPosition(0);
        }
    }
}
