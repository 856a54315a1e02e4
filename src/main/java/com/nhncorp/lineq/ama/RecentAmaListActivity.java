/*
 * Shows a paged list of recent AMA cards from the server, under a header showing the total count.
 * onCreate builds the title, list and header, then requests the first page. Pull-up fetches later
 * pages using the timeId cursor and next flag kept from the last successful response. Pull-down
 * and a refresh result from the detail screen both reset that cursor, so the next response
 * replaces the rows instead of appending. The adapter is created on the first non-empty page and
 * appended to afterward; tapping the title scrolls back to the top.
 */
package com.nhncorp.lineq.ama;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.AmaApi;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.dto.ama.AmaListResponse;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.listview.ListViewTouchListener;
import com.nhncorp.lineq.view.listview.PullToRefreshBase;
import com.nhncorp.lineq.view.listview.PullToRefreshView;
import com.galredor.android.base.util.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentAmaListActivity extends LineqBaseActivity implements View.OnClickListener {
    /**
     * Page size is 30 when UIUtils.hasHoneycomb() is true and 10 otherwise; requestAmaList chooses
     * it on each request.
     */
    private static final int REQUEST_COUNT_30 = 30;
    private static final int REQUEST_COUNT_10 = 10;

    private TextView amaCountText;

    private PullToRefreshView pullToRefreshView;
    /**
     * Paging cursor: 0 means the first page, so no timeid parameter is sent and a successful
     * response clears the old rows; otherwise it holds the last response's end time id.
     */
    private long timeId = 0;
    /**
     * Whether the server reported more pages in the last applied response; it decides which
     * arguments reach onRefreshComplete.
     */
    private boolean next = false;

    private View headerView;
    private AmaListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent_ama_list_activity);
        initTitle();
        // initListView must run before initListHeaderView because it inflates headerView, which
        // the header lookup reads.
        initListView();
        initListHeaderView();

        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_AMA_LIST);
        // Only this first load shows the progress dialog; pull refreshes pass false.
        requestAmaList(true);
    }

    private void initTitle() {
        TextView titleText = (TextView) findViewById(R.id.common_title_text);
        titleText.setText(R.string.recent_ama_list_title_of_tag_top);
        titleText.setOnClickListener(this);
    }

    private void initListView() {
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.recent_ama_listview);
        pullToRefreshView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

                    @Override
                    public void onPullDownToRefresh() {
                        // Pull-down refresh runs SALLY_REFRESH_DELAY ms later on the main thread through the
                        // handler, and it resets the cursor first.
                        refreshHandelr.sendEmptyMessageDelayed(0, LineqConstants.SALLY_REFRESH_DELAY);
                    }

                    @Override
                    public void onPullUpToRefresh() {
                        // Pull-up keeps the current timeId, so it fetches the page after the last
                        // one loaded.
                        requestAmaList(false);
                    }
                });
        pullToRefreshView.setLineVisibility(false);

        PullToRefreshView.InternalListView listView = (PullToRefreshView.InternalListView) getListView();
        headerView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.recent_ama_list_header, null);
        // Passing false makes the header unselectable; it sits at list position 0, ahead of the
        // adapter rows.
        listView.addHeaderView(headerView, null, false);

        listView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
            }
        });

        ListViewTouchListener listViewTouchListener = listView.getListViewTouchListener();
        // A new RelativeLayout, not added to any layout, is handed to the touch listener as its
        // order tab view.
        RelativeLayout orderLayout = new RelativeLayout(this);

        listViewTouchListener.setListView(pullToRefreshView);
        listViewTouchListener.setOrderTabView(orderLayout);
    }

    private void initListHeaderView() {
        amaCountText = (TextView) headerView.findViewById(R.id.recent_ama_count_text);
    }

    private void initRequestData() {
        timeId = 0;
        next = false;
    }

    /**
     * Called only when next is true. With no adapter yet it reports zero rows; otherwise it passes
     * the row count and the count plus one, e.g. 30 and 31 after a first page of 30.
     */
    private void onRefreshComplete(AmaListResponse.AmaCardCollectionDto cardCollectionDto) {
        if (adapter == null) {
            pullToRefreshView.onRefreshComplete(0, 0);
        } else {
            if (cardCollectionDto.getAmaCardList() != null) {
                if (next) {
                    pullToRefreshView.onRefreshComplete(adapter.getCount(), adapter.getCount() + 1);
                }
            }
        }
    }

    private Handler refreshHandelr = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refresh();
        }
    };

    /**
     * Resetting the cursor first means the request omits timeid, and its success handler clears
     * the adapter before adding the new first page.
     */
    private void refresh() {
        initRequestData();
        requestAmaList(false);
    }

    private void requestAmaList(final boolean isShowProgress) {
        if (isShowProgress) {
            showProgressDialog();
        }
        Map<String, Object> params = new HashMap<String, Object>();
        if (getTimeId() != 0) {
            params.put("timeid", getTimeId());
        }
        params.put("count", UIUtils.hasHoneycomb() ? REQUEST_COUNT_30 : REQUEST_COUNT_10);
        AmaApi.requestRecentAmaList(this, params, new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object result) {
                hideProgressDialog();
                // An invalid result (wrong type, or null getReturnValue) is dropped after hiding
                // the dialog, leaving the list and cursor unchanged.
                if (!ApiResultValidator.isInValid(result, AmaListResponse.class)) {
                    // A response to a first-page request replaces the rows, so existing items are
                    // cleared before anything is added.
                    if (getTimeId() <= 0 && adapter != null) {
                        adapter.clearItems();
                    }

                    AmaListResponse.AmaCardCollectionDto cardCollectionDto = ((AmaListResponse) result).getReturnValue();

                    // Paging responses are always applied; a first-page response is applied only
                    // when it has cards. E.g. a first page with endTimeid 500 and next true sets
                    // timeId to 500, so the next pull-up sends timeid=500.
                    if (getTimeId() > 0 || !Validator.isEmpty(cardCollectionDto.getAmaCardList())) {
                        timeId = cardCollectionDto.getEndTimeid();
                        LineQLog.d("ama", "timeId=>" + timeId);
                        next = cardCollectionDto.isNext();
                        LineQLog.d("ama", "next=>" + next);
                        setAdater(cardCollectionDto.getAmaCardList());
                        initHeaderData(cardCollectionDto.getTotalCount());
                        // On the last page both arguments equal the row count.
                        if (next == false) {
                            pullToRefreshView.onRefreshComplete(adapter.getCount(), adapter.getCount());
                        } else {
                            onRefreshComplete(cardCollectionDto);
                        }
                    } else {
                        // For an empty first page, the count is the adapter's remaining rows after
                        // clearing, or 0 when no adapter exists.
                        int count = adapter != null ? adapter.getCount() : 0;
                        pullToRefreshView.onRefreshComplete(count, count);
                    }
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                if (!isInvalidUserCheck(statusCode, statusMessage)) {
                    isStatusMessageError(statusCode, statusMessage);
                }
            }
        });
    }

    private void initHeaderData(int totalCount) {
        String amaCount = StringUtils.addCommas(totalCount);
        amaCountText.setText(getResources().getString(R.string.tag_list_ama_count, amaCount));
    }

    /**
     * The first non-empty page creates and attaches the adapter; later pages append to it and
     * notify the list. A new adapter is also made if the list view holds none.
     */
    private void setAdater(List<TimelineDto> collectionList) {
        if (adapter != null && getListView().getAdapter() != null) {
            adapter.addItems(collectionList);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new AmaListAdapter(this, collectionList);
            getListView().setAdapter(adapter);
        }
    }

    private ListView getListView() {
        // The inner ListView of the pull-to-refresh container, holding the header and the rows.
        return pullToRefreshView.getRefreshableView();
    }

    private long getTimeId() {
        return timeId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AmaConstants.REQUEST_CODE_AMA_DETAIL:
                onActivityResultForAmaDetail(resultCode, data);
                break;
            default:
                break;
        }
    }

    private void onActivityResultForAmaDetail(int resultCode, Intent data) {
        // RESULT_CODE_REFRESH reloads from the first page. RESULT_CODE_COUNT_SYNC_HAS_DATA applies the "count_sync" extra to the rows when
        // present.
        if (resultCode == LineqConstants.RESULT_CODE_REFRESH) {
            refresh();
        } else if (resultCode == LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA) {
            // The extra is read only when an adapter exists, since the sync is applied to its
            // rows.
            if (data != null && data.hasExtra("count_sync") && adapter != null) {
                CountSyncDto resultData = data.<CountSyncDto>getParcelableExtra("count_sync");
                adapter.setSyncData(resultData);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_text:
                listViewSelectionFromTop();
                break;
            default:
        }
    }

    public void listViewSelectionFromTop() {
        if (pullToRefreshView != null && pullToRefreshView.getRefreshableView() != null) {
            // 부분이동하도록
            if (adapter != null && adapter.getCount() > 10
                    && pullToRefreshView.getRefreshableView().getFirstVisiblePosition() > 10) {
                // With more than 10 rows and the view scrolled past row 10, the list first jumps
                // to row 10, so the smooth scroll to the top animates over about ten rows only.
                pullToRefreshView.getRefreshableView().setSelection(10);
            }
            pullToRefreshView.getRefreshableView().smoothScrollToPosition(0);
        }
    }
}
