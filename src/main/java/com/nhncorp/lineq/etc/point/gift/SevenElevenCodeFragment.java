/*
 * Shows a paged, fully expanded list of gift codes fetched through SettingApi.requestSevenEleven.
 * startKey and hasNext hold the paging state: onCreateView resets the key to 0, each successful
 * response stores the next key, and the load-more listener requests again only while hasNext is
 * true. Each page is appended to a single GiftCodeListAdapter. After every response, exactly one
 * of the list, the empty view or the retry layout is made visible.
 */
package com.nhncorp.lineq.etc.point.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.SettingApi;
import com.nhncorp.lineq.api.point.GiftCodeResponseDto;
import com.nhncorp.lineq.api.point.GiftListDto;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.view.listview.LoadMoreExpandableListView;
import com.galredor.android.base.BaseFragment;

import java.io.InputStream;
import java.util.List;

public class SevenElevenCodeFragment extends BaseFragment {

	private LoadMoreExpandableListView listView;
	private GiftCodeListAdapter adapter;
	private long startKey;
	private boolean hasNext;
	private View retryLayout;
	private View emptyView;

	public static BaseFragment newInstance() {
		return new SevenElevenCodeFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_EXCHANGE_EXCHANGE_SEVENELEVEN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.point_seven_eleven_code_fragment, container, false);
		retryLayout = view.findViewById(R.id.point_seven_eleven_code_retry_layout);
		emptyView = view.findViewById(R.id.point_seven_eleven_empty_view);
		view.findViewById(R.id.point_seven_eleven_retry_btn).setOnClickListener(onClickLinstener);
		listView = (LoadMoreExpandableListView) view.findViewById(R.id.point_seven_eleven_code_list);
		listView.setOnLoadMoreListener(onLoadMoreListener);
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the group click, so groups cannot collapse and stay open
				// after expandListView.
				return true;
			}
		});
		// Each new view starts from the first page, though the adapter field may still hold
		// earlier items.
		startKey = 0;
		requestSevenElevenCodeList();

		return view;
	}

	private void requestSevenElevenCodeList() {

		LineqBaseActivity activity = (LineqBaseActivity) getActivity();

		SettingApi.requestSevenEleven(activity, startKey, new LineqCommonHttpListener(activity) {

			@Override
			public void onSuccessOfStatusCode(Object response) {
				super.onSuccessOfStatusCode(response);
				// The load-more indicator is cleared before the response is checked, so it is
				// reset on every success path.
				listView.loadCompleted();

				// An invalid response keeps the items already shown and shows the empty view only
				// if none exist.
				if (ApiResultValidator.isInValid(response, GiftCodeResponseDto.class)) {
					checkGiftCodeCountForEmptyView();
				} else if (!SevenElevenCodeFragment.this.isAdded()) {
					showRetryLayout();
				} else {
					GiftCodeResponseDto responseDTo = (GiftCodeResponseDto) response;

					GiftCodeResponseDto.GiftCodeDto codeDto = responseDTo.getReturnValue();

					// Paging state is stored before the list is updated, so a later load-more uses
					// this response's next key.
					hasNext = codeDto.hasNext();
					startKey = codeDto.getNextStartKey();
					setAdapter(codeDto.getList());
					// Every group is expanded again after each page, including groups from earlier
					// pages.
					expandListView();
				}
			}

			@Override
			public void onErrorWithMessage(int statusCode, String statusMessage) {
				super.onErrorWithMessage(statusCode, statusMessage);
				// When isInvalidUserCheck returns true, nothing more happens here; otherwise the
				// status message is handled and the retry layout shown.
				if (!isInvalidUserCheck(statusCode, statusMessage)) {
					isStatusMessageError(statusCode, statusMessage);
					showRetryLayout();
				}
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

	private void setAdapter(List<GiftListDto> list) {
		// The first page creates the adapter with its list; later pages append to it and refresh
		// it.
		if (listView.getAdapter() != null && adapter != null) {
			adapter.addItems(list);
			adapter.notifyDataSetChanged();
		} else {
			adapter = new GiftCodeListAdapter(getActivity().getApplicationContext(), list, false);
			listView.setAdapter(adapter);
		}

		// An empty first page shows the empty view instead of the list.
		checkGiftCodeCountForEmptyView();
	}

	private void checkGiftCodeCountForEmptyView() {

		if (adapter == null || adapter.getGroupCount() <= 0) {
			showEmptyLayout();
		} else {
			showListView();
		}
	}

	private View.OnClickListener onClickLinstener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.point_seven_eleven_retry_btn:
				// Retry reuses the current startKey, so a failed later page is requested again
				// from the same key, not from the start.
				requestSevenElevenCodeList();
				break;
			}
		}
	};

	private LoadMoreExpandableListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreExpandableListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// hasNext stays false until a response sets it, and when it is false the indicator is
			// simply cleared.
			if (hasNext) {
				requestSevenElevenCodeList();
			} else {
				listView.loadCompleted();
			}
		}
	};

	private void expandListView() {
		if (adapter != null) {
			int size = adapter.getGroupCount();
			for (int i = 0; i < size; i++) {
				listView.expandGroup(i);
			}
		}
	}

	/**
	 * Each of the three show methods sets one view visible and hides the other two.
	 */
	private void showRetryLayout() {
		retryLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}

	private void showListView() {
		listView.setVisibility(View.VISIBLE);
		retryLayout.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}

	private void showEmptyLayout() {
		emptyView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		retryLayout.setVisibility(View.GONE);
	}
}
