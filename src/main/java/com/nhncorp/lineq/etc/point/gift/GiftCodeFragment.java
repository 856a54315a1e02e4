/*
 * Fetches the user's gift codes from the server page by page and shows them in an expandable list
 * whose groups are kept open. Each successful response stores the next start key and the has-next
 * flag, then either creates the adapter or appends to it. The load-more listener reads those same
 * two fields to decide whether to request another page. One of three views is shown at a time: the
 * list, the empty view or the retry layout. Retry resets the key and drops the adapter, so the
 * next response rebuilds the list from the first page.
 */
package com.nhncorp.lineq.etc.point.gift;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.SettingApi;
import com.nhncorp.lineq.api.point.GiftCodeResponseDto;
import com.nhncorp.lineq.api.point.GiftListDto;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.view.listview.LoadMoreExpandableListView;
import com.galredor.android.base.BaseFragment;

import java.io.InputStream;
import java.util.List;

public class GiftCodeFragment extends BaseFragment {

    private LoadMoreExpandableListView giftCodeListView;
    private GiftCodeListAdapter adapter;

    private View retryLayout;
    private View emptyView;

    /**
     * Paging cursor sent with each request: 0 asks for the first page, and each success replaces
     * it with the server's next start key.
     */
    private long startKey = 0;
    /**
     * Set from each response; while it is false, load-more sends no request.
     */
    private boolean hasNext = false;

    public static GiftCodeFragment newInstance() {
        return new GiftCodeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.point_gift_code_layout, container, false);

        Button lineStoreBtn = (Button) view.findViewById(R.id.point_gift_line_store_btn);
        giftCodeListView = (LoadMoreExpandableListView) view.findViewById(R.id.point_gift_code_list);
        retryLayout = view.findViewById(R.id.point_gift_code_retry_layout);
        emptyView = view.findViewById(R.id.point_gift_code_empty_view);

        Button retryBtn = (Button) view.findViewById(R.id.point_gift_code_retry_btn);

        lineStoreBtn.setOnClickListener(onClickLinstener);
        retryBtn.setOnClickListener(onClickLinstener);

        giftCodeListView.setOnLoadMoreListener(onLoadMoreListener);
        // Consuming every group click stops groups from collapsing, since expandListView opens
        // them all after each load.
        giftCodeListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // Reset so that a recreated view loads from the first page again instead of from the last
        // stored cursor.
        startKey = 0;
        requestGiftCodeList();

        return view;
    }

    private void requestGiftCodeList() {
        LineqBaseActivity activity = (LineqBaseActivity) getActivity();
        SettingApi.requestGiftCodeList(activity, startKey, new LineqCommonHttpListener(activity) {
            @Override
            public void onSuccessOfStatusCode(final Object response) {
                super.onSuccessOfStatusCode(response);

                // Called before any validation so the list's loading state ends on both the
                // invalid and the valid path.
                giftCodeListView.loadCompleted();

                if (ApiResultValidator.isInValid(response, GiftCodeResponseDto.class)) {
                    // An invalid response keeps whatever is already loaded; the empty view appears
                    // only when there is no adapter or it has no groups.
                    checkGiftCodeCountForEmptyView();
                    return;
                }

                // When the fragment is not attached, the page is not applied and the retry layout
                // is shown instead.
                if (!isAdded()) {
                    showRetryLayout();
                    return;
                }

                final GiftCodeResponseDto.GiftCodeDto giftCodeDto = ((GiftCodeResponseDto) response).getReturnValue();
                // For example, a first request with key 0 that returns next key N and hasNext true
                // makes the next scroll to the end send N.
                startKey = giftCodeDto.getNextStartKey();
                hasNext = giftCodeDto.hasNext();

                setAdapter(giftCodeDto.getList());
                expandListView();
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);

                if (isInvalidUserCheck(statusCode, statusMessage)) {
                    return;
                }

                // After the inherited status-message handling, the screen falls back to the retry
                // layout.
                isStatusMessageError(statusCode, statusMessage);

                showRetryLayout();
            }

            @Override
            public void onError(int statusCode, InputStream errorStream) {
                super.onError(statusCode, errorStream);
                showRetryLayout();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                showRetryLayout();
            }
        });
    }

    private void setAdapter(List<GiftListDto> giftList) {
        // A new adapter is built for the first page, or after retry has cleared the field. Later
        // pages are appended to the existing adapter so earlier groups keep their place.
        if (giftCodeListView.getAdapter() == null || adapter == null) {
            adapter = new GiftCodeListAdapter(getActivity().getApplicationContext(), giftList);
            giftCodeListView.setAdapter(adapter);
        } else {
            adapter.addItems(giftList);
            adapter.notifyDataSetChanged();
        }
        // Checked after every page so that an empty first page shows the empty view.
        checkGiftCodeCountForEmptyView();
    }

    private void checkGiftCodeCountForEmptyView() {
        if (adapter == null || adapter.getGroupCount() <= 0) {
            showEmptyLayout();
        } else {
            showGiftCodeList();
        }
    }

    private void expandListView() {
        if (adapter == null) {
            return;
        }

        // Expands every group, including ones already open from earlier pages, so that newly
        // appended groups also show their codes.
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; ++i) {
            giftCodeListView.expandGroup(i);
        }
    }

    private void showRetryLayout() {
        retryLayout.setVisibility(View.VISIBLE);
        giftCodeListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showGiftCodeList() {
        giftCodeListView.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyLayout() {
        emptyView.setVisibility(View.VISIBLE);
        giftCodeListView.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
    }

    private void startLineStoreBrowser() {
        // Logs the click event before the browser is opened.
        NClickManager.requestNClick(ClickType.CCKEY_OTR_PEX_LINESTORELINK);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(LINEQ_STORE_URL));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LineQLog.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    private View.OnClickListener onClickLinstener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.point_gift_line_store_btn) {
                startLineStoreBrowser();
            } else if (id == R.id.point_gift_code_retry_btn) {
                // Clearing the adapter makes setAdapter build a new one instead of appending, so
                // the reloaded first page replaces the old rows rather than duplicating them.
                startKey = 0;
                adapter = null;
                requestGiftCodeList();
            }
        }
    };

    private LoadMoreExpandableListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreExpandableListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (hasNext) {
                requestGiftCodeList();
            } else {
                // With no further pages, the loading state ends here so the list does not wait for
                // a request that is never sent.
                giftCodeListView.loadCompleted();
            }
        }
    };

    private static final String LINEQ_STORE_URL = "http://store.line.me";

}
