/*
 * Shows one page-by-page list of note cards with pull-to-refresh and an empty state, and leaves
 * the request itself to subclasses. `onCreateView` calls `setType` first, because `type` is later
 * read for the screen-name call and the adapter's click type. Each subclass's `requestApi` sends
 * `getParams()` and the shared `listener`. The listener replaces or appends adapter rows and saves
 * the server's `next` flag and `nextStartKey` cursor. Pull-down delays a reset to the first page,
 * and pull-up asks for the next page with the saved cursor.
 */
package com.nhncorp.lineq.listicle.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.dto.common.TimelineCardDto;
import com.nhncorp.lineq.api.dto.common.TimelineCardResponseDto;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.common.ui.BaseListFragment;
import com.nhncorp.lineq.listicle.NoteConstants;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.listview.ListViewTouchListener;
import com.nhncorp.lineq.view.listview.PullToRefreshBase;
import com.nhncorp.lineq.view.listview.PullToRefreshView;
import com.galredor.android.base.worker.http.listener.HttpListener;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseNoteListFragment extends BaseListFragment {

    private PullToRefreshView pullToRefreshView;
    private PullToRefreshView.InternalListView listView;
    private TextView emptyView;

    private NoteListAdapter adapter;

    protected NoteListActivity.NoteListType type;

    /**
     * Page size, sent as "count" with every request.
     */
    private static final int DISPLAY_COUNT = 30;
    /**
     * Paging cursor sent as "startKey"; 0 means the first page, so the next successful response
     * replaces the rows instead of appending.
     */
    private long nextStartKey;
    /**
     * Server flag saying more pages exist; together with a nonzero cursor it decides what
     * onCompleteLoadData reports.
     */
    private boolean next;

    /**
     * Pull-down refresh posts here after SALLY_REFRESH_DELAY ms. It resets the cursor and reloads without a
     * progress indicator.
     */
    private Handler refreshHandelr = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refresh();
        }
    };

    @Override
    public void onDestroy() {
        // Drops a pending delayed refresh so refresh() does not run against a destroyed fragment's
        // views.
        refreshHandelr.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_two_tab_fragment, container, false);
        // Must come before requestNds and requestApi, since both depend on `type` being set by the
        // subclass.
        initData();
        requestNds();
        initView(rootView);
        // Only the first load shows a progress indicator; refresh and load-more pass false.
        requestApi(true);
        return rootView;
    }

    private void initData() {
        setType();
    }

    private void requestNds() {
        if (type == null) {
            return;
        }
        ACEManager.callSiteScreenName(type.getNdsScreenName());
    }

    private void initView(View rootView) {
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        pullToRefreshView = (PullToRefreshView) rootView.findViewById(R.id.listview);
        listView = (PullToRefreshView.InternalListView) pullToRefreshView.getRefreshableView();
        ListViewTouchListener touchListener = listView.getListViewTouchListener();
        touchListener.setListView(pullToRefreshView);
        // A new, empty RelativeLayout created here is passed as the order tab view.
        touchListener.setOrderTabView(new RelativeLayout(getActivity()));

        pullToRefreshView.setOnRefreshListener(onRefreshListener);
        pullToRefreshView.setLineVisibility(false);
    }

    private void refresh() {
        // Resetting the cursor makes getParams ask for the first page and makes the listener clear
        // old rows before adding the new ones.
        nextStartKey = 0;
        requestApi(false);
    }

    private PullToRefreshBase.OnRefreshListener2 onRefreshListener =  new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh() {
            // Waits SALLY_REFRESH_DELAY ms, then refreshHandelr calls refresh(); onDestroy removes
            // this message.
            refreshHandelr.sendEmptyMessageDelayed(0, LineqConstants.SALLY_REFRESH_DELAY);
        }

        @Override
        public void onPullUpToRefresh() {
            // Keeps nextStartKey unchanged, so the request asks for the page after the rows
            // already shown.
            requestApi(false);
        }
    };

    /**
     * Implementations must assign `type`; it must not stay null, because setAdapter reads its
     * click type.
     */
    abstract void setType();

    protected abstract void requestApi(boolean showProgress);

    protected HttpListener listener = new LineqCommonHttpListener((LineqBaseActivity)getActivity()) {

        @Override
        public void onSuccessOfStatusCode(Object response) {
            hideProgress();
            // An invalid or empty response, including one for a later page, swaps the list for the
            // empty view and still ends the refresh animation.
            if (ApiResultValidator.isInValid(response, TimelineCardResponseDto.class)) {
                showEmptyView();
                onCompleteLoadData();
                return;
            }

            TimelineCardDto dto = ((TimelineCardResponseDto) response).getReturnValue();
            if (Validator.isEmpty(dto.getList())) {
                showEmptyView();
                onCompleteLoadData();
                return;
            }

            // Checked before nextStartKey is overwritten below: a cursor of 0 means this response
            // is a first page or a refresh, so old rows are dropped.
            if (nextStartKey == 0) {
                clearAdapterData();
            }

            next = dto.isNext();
            nextStartKey = dto.getNextStartKey();
            showListView();
            setAdapter(dto);
            onCompleteLoadData();
        }

        @Override
        public void onErrorWithMessage(int statusCode, String statusMessage) {
            super.onErrorWithMessage(statusCode, statusMessage);
            hideProgress();
            isStatusMessageError(statusCode, statusMessage);
            onCompleteLoadData();
            showEmptyView();
        };

        @Override
        public void onError(int statusCode, InputStream errorStream) {
            super.onError(statusCode, errorStream);
            hideProgress();
            onCompleteLoadData();
            showEmptyView();
        }
    };

    private void clearAdapterData() {
        if (adapter != null) {
            adapter.clearData();
        }
    }

    protected void onCompleteLoadData() {
        // With no adapter yet, nothing has been shown, so zero rows are reported.
        if (adapter == null) {
            pullToRefreshView.onRefreshComplete(0, 0);
            return;
        }

        // Example: 30 rows loaded, next true, cursor nonzero gives onRefreshComplete(30, 31); if
        // either condition fails it gives (30, 30).
        if (next && nextStartKey != 0) {
            pullToRefreshView.onRefreshComplete(adapter.getCount(), adapter.getCount() + 1);
        } else {
            pullToRefreshView.onRefreshComplete(adapter.getCount(), adapter.getCount());
        }
    }

    protected void setAdapter(TimelineCardDto dto) {
        // A new adapter is built on the first data, or when the list view has lost its adapter;
        // otherwise the page is appended through setData.
        if (adapter == null || listView.getAdapter() == null) {
            adapter = new NoteListAdapter(getActivity(), dto, type.getClickType());
            listView.setAdapter(adapter);
        } else {
            adapter.setData(dto);
        }
    }

    /**
     * Example: on the first load the map holds the default parameters plus count 30 and startKey
     * 0; after a page, startKey is the server's nextStartKey.
     */
    protected Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("count", DISPLAY_COUNT);
        params.put("startKey", nextStartKey);
        return params;
    }

    protected void showEmptyView() {
        emptyView.setText(getActivity().getString(R.string.tag_empty_note_question));
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    protected void showListView() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onScrollToTop() {
        if (listView == null) {
            return;
        }
        ListViewTouchListener touchListener = listView.getListViewTouchListener();
        touchListener.showHeaderView();
        // Example: with 80 rows and the first visible row at 50, the list jumps to row 10 first,
        // so the smooth scroll only animates across ten rows.
        if (adapter != null && adapter.getCount() > 10 && listView.getFirstVisiblePosition() > 10) {
            listView.setSelection(10);
        }
        listView.smoothScrollToPosition(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only REQUEST_CODE_NOTE_DETAIL carries note count sync data. Results without the "count_sync"
        // extra, or arriving before any adapter exists, are ignored.
        if (data != null && data.hasExtra("count_sync") && adapter != null) {
            CountSyncDto resultData = (CountSyncDto) data.getParcelableExtra("count_sync");
            switch (requestCode) {
            case NoteConstants.REQUEST_CODE_NOTE_DETAIL:
                adapter.setNoteSyncData(resultData);
                break;
            default:
                break;
            }
        }
    }
}
