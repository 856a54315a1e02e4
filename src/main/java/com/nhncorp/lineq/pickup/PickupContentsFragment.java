/*
 * Shows the pickup contents list with pull-to-refresh and paging by a start key. Each request
 * sends nextStartKey. A null or empty key asks for the first page, so a successful response clears
 * the adapter before appending. The returned key and isNext decide how onCompleteLoadData ends the
 * refresh. Pull-down resets the key after a delay and reloads, and pull-up loads the next page.
 * The list also loads when the view is created and whenever the fragment is shown with no items.
 */
package com.nhncorp.lineq.pickup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.PickupApi;
import com.nhncorp.lineq.api.dto.home.PickupDto;
import com.nhncorp.lineq.api.dto.pickup.PickupContentsResponse;
import com.nhncorp.lineq.common.ui.BaseListFragment;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.view.listview.ListViewTouchListener;
import com.nhncorp.lineq.view.listview.PullToRefreshBase;
import com.nhncorp.lineq.view.listview.PullToRefreshView;

import java.io.InputStream;
import java.util.List;

public class PickupContentsFragment extends BaseListFragment {
	private PullToRefreshView pullToRefreshView;
	private PullToRefreshView.InternalListView listView;
	private View emptyView;
	private PickupContentsListAdapter adapter;
	/**
	 * Created when the fragment is constructed. Every message it receives triggers refresh(), and
	 * onDestroy removes pending what=0 messages so a delayed refresh cannot run afterwards.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refresh();
		}
	};
	/**
	 * Paging cursor sent with each request; null or empty means start from the first page.
	 */
	private String nextStartKey;
	private boolean isNext;
	/**
	 * Set only when the host activity implements the interface, otherwise it stays null.
	 */
	private OnPickupTabVisibilityListener listener;
	private final PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
		@Override
		public void onPullDownToRefresh() {
			// The reload is delayed by SALLY_REFRESH_DELAY ms and runs on this fragment's handler; the message
			// content is ignored.
			refreshHandler.sendEmptyMessageDelayed(0, LineqConstants.SALLY_REFRESH_DELAY);
		}

		@Override
		public void onPullUpToRefresh() {
			// Keeps nextStartKey, so the next page is appended without a progress indicator.
			requestPickupContentsList(false);
		}
	};

	public static PickupContentsFragment newInstance() {
		return new PickupContentsFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		if (context instanceof OnPickupTabVisibilityListener) {
			listener = (OnPickupTabVisibilityListener)context;
		}
	}

	@Override
	public void onDestroy() {
		refreshHandler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pickup_contents_layout, container, false);
		emptyView = view.findViewById(R.id.pickup_contents_empty_view);
		pullToRefreshView = (PullToRefreshView)view.findViewById(R.id.pickup_contents_listview);
		listView = (PullToRefreshView.InternalListView)pullToRefreshView.getRefreshableView();

		ListViewTouchListener listViewTouchListener = listView.getListViewTouchListener();
		listViewTouchListener.setListView(pullToRefreshView);
		listViewTouchListener.setOrderTabView(new RelativeLayout(getActivity()));

		pullToRefreshView.setOnRefreshListener(onRefreshListener);
		pullToRefreshView.setLineVisibility(false);

		// Loads the first page with progress each time the view is created.
		requestPickupContentsList(true);
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LineQLog.d("devlog", "hidden : " + hidden);

		// Reloads when shown with no adapter or zero items, for example after an earlier load
		// failed.
		if (!hidden && (listView.getAdapter() == null || listView.getAdapter().getCount() <= 0)) {
			requestPickupContentsList(true);
		}
	}

	private void refresh() {
		// Clearing the key makes the success handler drop the old items, so a pull-down replaces
		// the list instead of appending to it.
		nextStartKey = null;
		requestPickupContentsList(false);
	}

	private void requestPickupContentsList(final boolean isShowProgress) {

		if (isShowProgress) {
			showProgress(false, false);
		}

		PickupApi.requestPickupContentsList((LineqBaseActivity)getActivity(), nextStartKey, new LineqCommonHttpListener((LineqBaseActivity)getActivity()) {

			@Override
			public void onSuccessOfStatusCode(Object response) {
				super.onSuccessOfStatusCode(response);
				PickupContentsFragment.this.hideProgress();

				if (ApiResultValidator.isInValid(response, PickupContentsResponse.class)) {
					// An invalid response switches to the empty view even when items were already
					// loaded.
					showEmptyView();
					onCompleteLoadData();
				} else {
					PickupContentsResponse.PickupContentsDto returnValue = ((PickupContentsResponse)response).getReturnValue();

					// Checks the key this request was sent with, before it is overwritten below: a
					// refresh with key null clears, a pull-up with key "k" appends.
					if (StringUtils.isEmpty(nextStartKey)) {
						clearAdapterItems();
					}
					isNext = returnValue.isNext();
					nextStartKey = returnValue.getNextStartKey();
					showListView();
					setAdapter(returnValue.getList());
					onCompleteLoadData();
				}
			}

			@Override
			public void onErrorWithMessage(int errorCode, String errorMessage) {
				super.onErrorWithMessage(errorCode, errorMessage);

				// The rest runs only when isInvalidUserCheck returns false.
				if (!isInvalidUserCheck(errorCode, errorMessage)) {
					isStatusMessageError(errorCode, errorMessage);
					onCompleteLoadData();

					if (isListViewEmpty()) {
						showEmptyView();
					}
				}
			}

			@Override
			public void onError(int statusCode, InputStream stream) {
				super.onError(statusCode, stream);
				onCompleteLoadData();

				// After an HTTP error, loaded items stay visible; the empty view appears only when
				// nothing was loaded.
				if (isListViewEmpty()) {
					showEmptyView();
				}
			}
		});
	}

	private void onCompleteLoadData() {

		// With 20 items, isNext true and a key "k", this passes (20, 21); on the last page it
		// passes (20, 20); with no adapter yet it passes (0, 0).
		if (adapter == null) {
			pullToRefreshView.onRefreshComplete(0, 0);
		} else if (isNext && StringUtils.isNotEmpty(nextStartKey)) {
			pullToRefreshView.onRefreshComplete(adapter.getCount(), adapter.getCount() + 1);
		} else {
			pullToRefreshView.onRefreshComplete(adapter.getCount(), adapter.getCount());
		}
	}

	private void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	private void showListView() {
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	private void setAdapter(List<PickupDto> list) {

		// The first page's list becomes the adapter's own storage, and later pages are appended to
		// it.
		if (adapter == null) {
			adapter = new PickupContentsListAdapter(getActivity(), list);
			listView.setAdapter(adapter);
		} else {
			adapter.addItems(list);
			adapter.notifyDataSetChanged();
		}
	}

	private void clearAdapterItems() {

		if (adapter != null) {
			adapter.clearItems();
			adapter.notifyDataSetChanged();
		}
	}

	private boolean isListViewEmpty() {
		return adapter == null || adapter.getCount() <= 0;
	}

	/**
	 * Does nothing when the host does not implement the listener.
	 */
	private void checkShowPickupUserTabUser(boolean showPickupUserTab, boolean showPickupAnswerTab) {

		if (listener != null) {
			listener.onPickupUserTabShow(showPickupUserTab, showPickupAnswerTab);
		}
	}

	@Override
	public void onScrollToTop() {

		if (listView != null) {
			listView.getListViewTouchListener().showHeaderView();

			// With more than 10 rows and the list scrolled past row 10, it first jumps to row 10.
			// From row 50 the smooth scroll then covers only 10 rows, not 50.
			if (adapter != null && adapter.getCount() > 10 && listView.getFirstVisiblePosition() > 10) {
				listView.setSelection(10);
			}
			listView.smoothScrollToPosition(0);
		}
	}
}
