/*
 * Shows a pull-to-refresh list of lounge entries fetched from the server in pages of 20 for the
 * user number stored in shared preferences. Creating the view sends the first request at start 0.
 * Pulling down posts a delayed message to the handler, which resets paging and fetches page 0
 * again, replacing the rows. Pulling up advances startIndex by 20 and appends the next page. All
 * three paths write into loungeContentList, the list handed to the adapter, then call
 * onAdapterNotifyDataSetChanged and finish by calling onRefreshComplete on the list view.
 */
package com.nhncorp.lineq.lounge;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.nhncorp.lineq.api.LoungeApi;
import com.nhncorp.lineq.api.dto.lounge.LoungeContentDto;
import com.nhncorp.lineq.api.dto.lounge.LoungeDto;
import com.nhncorp.lineq.application.LineqApplication;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.listview.ListViewTouchListener;
import com.nhncorp.lineq.view.listview.PullToRefreshBase;
import com.nhncorp.lineq.view.listview.PullToRefreshView;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.BaseFragment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoungeFragment extends BaseFragment {
	/**
	 * Null until initViews runs from onCreateView, which is why the error and cancel callbacks
	 * check it before completing the refresh.
	 */
	private PullToRefreshView listView;
	private LoungeListAdapter adapter;
	/**
	 * Read once when the fragment is constructed and sent as "userno" with every request.
	 */
	private String userNo = LineqSharedPreferences
			.readAppicationSpString("lineq_pref_user_key");
	/**
	 * Offset of the last page asked for by load-more; only the pull-down handler and resetDatas
	 * set it back to 0, and requestDefaultData does not touch it.
	 */
	private int startIndex = 0;
	private int MAX_LIST_COUNT = 1000; // 1000개 까지만 불러오기 하도록.
	/**
	 * Written in onHiddenChanged with the scroll position and rows at the moment the fragment is
	 * hidden.
	 */
	private LoungeListDto loungeListDto = new LoungeListDto();
	/**
	 * Backing rows for the adapter; default and pull-down requests replace its contents, load-more
	 * appends to it, and onActivityResult edits entries in place.
	 */
	private List<LoungeContentDto> loungeContentList = new ArrayList<LoungeContentDto>();
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment. The
	 * pull-down callback posts to it after SALLY_REFRESH_DELAY ms, and it restarts paging from 0.
	 */
	private Handler refreshHandelr = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reset before the request so that the next pull-up asks for start 20 again instead of
			// continuing from the old offset.
			startIndex = 0;
			requestPullToRefreshData();

		}
	};
	
	private ListViewTouchListener listViewTouchListener;
	
	/**
	 * Page size for each kind of request; all three are 20, and LOAD_MORE_DATA also sets the step
	 * by which startIndex moves forward and back.
	 */
	private enum LoungeLoadType {
		DEFAULT_DATA(20), PULL_TO_REFRESH_DATA(20), LOAD_MORE_DATA(20);
		int displayCount;
		private LoungeLoadType(int displayCount) {
			this.displayCount = displayCount;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.lounge_fragment, container,false);
		initViews(view, inflater, container);
		// Runs on every onCreateView, so a recreated view fetches page 0 again.
		requestDefaultData();
		return view;
	}

	/**
	 * On hide, stores the first visible row and the rows in loungeListDto and completes any
	 * pending refresh; on show, fetches page 0 again only when the adapter has no rows.
	 */
	public void onHiddenChanged (boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			if (loungeListDto != null && Validator.isNotEmpty(loungeListDto) && Validator.isNotEmpty(loungeContentList)) {
				loungeListDto.setFirstVisiblePosition(listView.getRefreshableView().getFirstVisiblePosition());
				loungeListDto.setLoungeContentList(loungeContentList);
			}
			if (listView != null && adapter != null) {
				if (adapter.getCount() > 0) {
					listView.onRefreshComplete(adapter.getCount(),
							adapter.getCount() + 1);
				}
			}
		} else {
			if (listView != null && adapter != null) {
				if (adapter.getCount() == 0) {
					requestDefaultData();
				}
			}
		}
	}
	
	public void onDestroy () {
		super.onDestroy();
		// Drops a pending delayed pull-down message (what 0, as sent in onPullDownToRefresh) so it
		// cannot fire after the fragment is destroyed.
		refreshHandelr.removeMessages(0);
		resetDatas();
	}

	private void resetDatas() {
		// With the adapter null, the next onAdapterNotifyDataSetChanged builds a new one and
		// attaches it to the list.
		adapter = null;
		startIndex = 0;
		LineQLog.d("onDestroy() resetDatas=>" + startIndex);
	}

	private void initViews(View view, final LayoutInflater inflater,
			ViewGroup container) {
		// The adapter is built before the list view is looked up; both are ready before
		// requestDefaultData is called.
		adapter = new LoungeListAdapter(getActivity(), loungeContentList);
		// listView에 adapter 설정
		listView = (PullToRefreshView) view.findViewById(R.id.pullAndLoadListView);
		listView.setLineVisibility(false);
		// A new, empty RelativeLayout is passed to the touch listener as its order tab view.
		RelativeLayout orderLayout = new RelativeLayout(getActivity());
		// The cast requires the refreshable view to be PullToRefreshView.InternalListView; any
		// other type throws ClassCastException here.
		listViewTouchListener = ((PullToRefreshView.InternalListView)listView.getRefreshableView()).getListViewTouchListener();
		listViewTouchListener.setOrderTabView(orderLayout);
		listViewTouchListener.setListView(listView);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_TAG_HOME);
				// Pull-down does not fetch at once: the handler receives message 0 after
				// SALLY_REFRESH_DELAY ms and starts the request then.
				refreshHandelr.sendEmptyMessageDelayed(0, LineqConstants.SALLY_REFRESH_DELAY);
			}

			@Override
			public void onPullUpToRefresh() {
				ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_TAG_HOME);
				requestLoadMoreData();
			}
		});

		listView.getRefreshableView().setAdapter(adapter);
		// The list stays hidden until the first successful default response makes it visible.
		listView.setVisibility(View.GONE);
		showProgress(false, false);
	}

	/**
	 * Fetches the first 20 rows from start 0 and replaces all rows on success. An invalid response
	 * is logged and opens the error dialog, whose retry button sends this same request again.
	 */
	private void requestDefaultData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userno", userNo);
		params.put("count", LoungeLoadType.DEFAULT_DATA.displayCount);
		params.put("start", 0);
		LoungeApi.requestLounges((LineqBaseActivity) getActivity(), params, new LineqCommonHttpListener((LineqBaseActivity) getActivity(), retryListener) {
			@Override
			public void onSuccessOfStatusCode(Object response) {
				hideProgress();
				if (ApiResultValidator.isInValid(response, LoungeDto.class)) {
					loungeNeloLog(response);
				} else {
					if (response instanceof LoungeDto) {
						List<LoungeContentDto> responseData = ((LoungeDto)response).getReturnValue();
						// Replaces the rows rather than appending; startIndex keeps whatever value
						// it had.
						loungeContentList.clear();
						loungeContentList.addAll(responseData);
						onAdapterNotifyDataSetChanged();
						listView.setVisibility(View.VISIBLE);
					}
				}

			}
			
			@Override
			public void onErrorWithMessage(int statusCode, String statusMessage) {
				super.onErrorWithMessage(statusCode, statusMessage);
				// An invalid-user status returns before the refresh is completed; other
				// status-message errors complete it with (0, 0).
				if (isInvalidUserCheck(statusCode, statusMessage)) {
					return;
				}

				if (isStatusMessageError(statusCode, statusMessage)) {
					if (listView != null) {
						listView.onRefreshComplete(0, 0);
					}
					return;
				}
			}

			@Override
			public void onCancel() {
				hideProgress();
			}
		});

	}
	
	/**
	 * When resetDatas has nulled the adapter, builds a new one over the same list, using the
	 * application context if the fragment has no activity, and attaches it; otherwise sets the
	 * footer and notifies the existing adapter.
	 */
	private void onAdapterNotifyDataSetChanged() {
		if (adapter == null) {
			if (getActivity() != null) {
				adapter = new LoungeListAdapter(getActivity(), loungeContentList);
			} else {
				adapter = new LoungeListAdapter(LineqApplication.getInstance().getContext(), loungeContentList);
			}
			
			listView.getRefreshableView().setAdapter(adapter);
		} else {
			adapter.setFooterView(listView.getFooterLoadingView());
			adapter.notifyDataSetChanged();
		}
	}
	
	private void loungeNeloLog(Object response) {
		Exception loungeException = new Exception("lounge retry warn");
		// The warning carries the retry count, the raw response and the user number.
		NeloLog.warn(loungeException, "requestCount" + ":" + requestCount + "," + "response" + ":" + response, loungeException.getMessage()+ ", userno:" + userNo);
		if ((LineqBaseActivity) getActivity() != null) {
			((LineqBaseActivity) getActivity()).showRequestErrorDialog(retryListener);
		}
	}
	/**
	 * Counts retry taps for the fragment's lifetime; nothing in this class resets it.
	 */
	int requestCount = 0;
	/**
	 * Used both by requestDefaultData's listener and by loungeNeloLog, so a retry after an invalid
	 * pull-down response also reruns the default request.
	 */
	final DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			requestCount ++;
			hideProgress();
			requestDefaultData();
		}
	};

	private void requestPullToRefreshData() {
		if (adapter != null) {
			adapter.initAnimationPosition();
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userno", userNo);
		params.put("count", LoungeLoadType.PULL_TO_REFRESH_DATA.displayCount);
		params.put("start", 0);
		// Retrying sends the same pull-down request for page 0.
		DialogInterface.OnClickListener pullToRefreshRetryListener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				requestPullToRefreshData();
			}
		};
		LoungeApi.requestLounges((LineqBaseActivity) getActivity(), params, new LineqCommonHttpListener((LineqBaseActivity) getActivity(), pullToRefreshRetryListener) {
			@Override
			public void onSuccessOfStatusCode(Object response) {
				hideProgress();
				if (response instanceof LoungeDto) {
					if (ApiResultValidator.isInValid(response, LoungeDto.class)) {
						loungeNeloLog(response);
					} else {
						List<LoungeContentDto> responseData = ((LoungeDto)response).getReturnValue();
						// An empty page keeps the current rows and only completes the refresh.
						if (responseData != null && responseData.size() > 0) {
							loungeContentList.clear();
							loungeContentList.addAll(responseData);
							onAdapterNotifyDataSetChanged();
							listView.setVisibility(View.VISIBLE);
							// Where new rows arrived the second argument is count + 1; where none
							// did, both arguments are the count. Errors and cancels pass (0, 0).
							listView.onRefreshComplete(adapter.getCount(),
									adapter.getCount() + 1);
						} else {
							listView.onRefreshComplete(adapter.getCount(),
									adapter.getCount());
						}
						
					}
				}
			}

			@Override
			public void onError(int statusCode, InputStream errorStream) {
				super.onError(statusCode, errorStream);
				hideProgress();
				if (listView != null) {
					listView.onRefreshComplete(0, 0);
				}
			}
			
			@Override
			public void onErrorWithMessage(int statusCode, String statusMessage) {
				super.onErrorWithMessage(statusCode, statusMessage);
				if (isInvalidUserCheck(statusCode, statusMessage)) {
					return;
				}

				if (isStatusMessageError(statusCode, statusMessage)) {
					if (listView != null) {
						listView.onRefreshComplete(0, 0);
					}
					return;
				}
			}

			@Override
			public void onCancel() {
				hideProgress();
				if (listView != null) {
					listView.onRefreshComplete(0, 0);
				}
			}
		});
	}

	private void requestLoadMoreData() {
		// Increments before checking and sending: from 0, the first pull-up asks for start 20,
		// count 20.
		startIndex += LoungeLoadType.LOAD_MORE_DATA.displayCount;
		LineQLog.d("LOAD_MORE_DATA startIndex=>" + startIndex);
		// With pages of 20, the 50th load-more (start 1000) is still sent. The 51st (start 1020)
		// returns here without a request and only completes the refresh.
		if (startIndex > MAX_LIST_COUNT) {
			LineQLog.d("LOAD_MORE_DATA stop!!!!!!!!=>");
			if (listView != null && adapter != null) {
				// startIndex stays past the limit, so each later pull-up adds another 20 and
				// returns here until a pull-down resets it.
				listView.onRefreshComplete(adapter.getCount(), adapter.getCount());
			}
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userno", userNo);
		params.put("count", LoungeLoadType.LOAD_MORE_DATA.displayCount);
		params.put("start", startIndex);
		DialogInterface.OnClickListener loadMoreRetryListener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				// Undoes the increment so the repeated call asks for the same start, e.g. 40 goes
				// back to 20 and is raised again to 40.
				startIndex -= LoungeLoadType.LOAD_MORE_DATA.displayCount;
				requestLoadMoreData();
			}
		};
		LoungeApi.requestLounges((LineqBaseActivity) getActivity(), params, new LineqCommonHttpListener((LineqBaseActivity) getActivity(), loadMoreRetryListener) {
			@Override
			public void onSuccessOfStatusCode(Object response) {
				if (response instanceof LoungeDto) {
					List<LoungeContentDto> returnValue = ((LoungeDto)response).getReturnValue();
					if (returnValue != null && returnValue.size() > 0) {
						// Appends to the rows already shown instead of replacing them.
						loungeContentList.addAll(returnValue);
						onAdapterNotifyDataSetChanged();
						
						listView.onRefreshComplete(adapter.getCount(),
								adapter.getCount() + 1);
					} else {
						listView.onRefreshComplete(adapter.getCount(),
								adapter.getCount());
						// An empty page returns before hideProgress is called.
						return;
					}
				}
				
				hideProgress();
			}

			@Override
			public void onError(int statusCode, InputStream errorStream) {
				super.onError(statusCode, errorStream);
				hideProgress();
				if (listView != null) {
					listView.onRefreshComplete(0, 0);
				}
			}
			

			@Override
			public void onErrorWithMessage(int statusCode, String statusMessage) {
				super.onErrorWithMessage(statusCode, statusMessage);
				// Here only the status-message check runs; there is no invalid-user check first.
				if (isStatusMessageError(statusCode, statusMessage)) {
					if (listView != null) {
						listView.onRefreshComplete(0, 0);
					}
					return;
				}
			}

			@Override
			public void onCancel() {
				hideProgress();
				if (listView != null) {
					listView.onRefreshComplete(0, 0);
				}
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

		case LineqConstants.REQUEST_CODE_TAG_DETAIL:
			if (adapter != null) {
				// Only this result code carries a "count_sync" extra to apply.
				if (resultCode == LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA) {
					CountSyncDto resultData = new CountSyncDto();
					resultData = data.getParcelableExtra("count_sync");
					if (resultData != null) {
						for (LoungeContentDto loungeData : loungeContentList) {
							// Each entry with a matching tag id is updated, so duplicate rows for
							// one tag all get the new count and state.
							if (loungeData.getTagId() == resultData.getTagId()) {
								loungeData.setSubscriptionCnt(resultData.getSubscriptionCount());
								loungeData.setSubscribedByMe(resultData.isSubscribed());
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
			} else {
				// Without an adapter this returns before super.onActivityResult is called.
				return;
			}
			break;

		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean allowBackPressed() {
		LineQLog.d("lounge allowBackPressed");
		// Always lets the back press go through.
		return true;
	}
	@Override
	public boolean isLoungeDimLayerVisible() {
		LineQLog.d("lounge allowBackPressed");
		return false;
	}
	
	/**
	 * Shows the header, then scrolls to the top. When there are more than 10 rows and the first
	 * visible one is beyond 10 (e.g. 35), it first jumps to row 10 and then to row 0; otherwise it
	 * goes straight to row 0.
	 */
	public void listViewSelectionFromTop() {
		if (listView != null) {
			listViewTouchListener.showHeaderView();
			final int selectTopPos = 10;

			if (adapter != null) {
				if (adapter.getCount() > selectTopPos ) {
					if (listView.getRefreshableView().getFirstVisiblePosition() > selectTopPos) {
						listView.getRefreshableView().setSelection(selectTopPos);
					}
				}
			}

			listView.getRefreshableView().setSelection(0);
		}
	}
}
