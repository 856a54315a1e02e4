/*
 * Shows a ranked list of question cards under a header that holds an auto-scrolling banner pager
 * and an inline empty-state view. onCreateView builds the pull-to-refresh list, adds the header
 * and loads the first page through RankingApi.requestRankTop; pulling up loads later pages through
 * requestMoreRankQuestion. Both requests share the paging state in isNext and nextStartKey, feed
 * rows into setRankingAdapter and end in onRequestComplete, which updates visibility and closes
 * the refresh. Resume and show events restart banner auto-scroll or reload when the list is empty,
 * and results from other screens patch counts on a matching card.
 */
package com.nhncorp.lineq.ranking;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.RankingApi;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.api.dto.ranking.RankTopContentsDto;
import com.nhncorp.lineq.api.dto.ranking.RankTopDto;
import com.nhncorp.lineq.api.dto.ranking.RankTopQuestionListDto;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.common.ui.CommonCardItemViewHolder;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.view.LoopViewPager;
import com.nhncorp.lineq.view.SpeedScrollListener;
import com.nhncorp.lineq.view.listview.ListViewTouchListener;
import com.nhncorp.lineq.view.listview.PullToRefreshBase;
import com.nhncorp.lineq.view.listview.PullToRefreshView;
import com.galredor.android.base.BaseFragment;
import com.galredor.android.base.util.UIUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RankingFragment.java
 * 랭킹 화면에 대한 클래스.
 */
public class RankingFragment extends BaseFragment {

	/**
	 * Page size sent as "count" in both requests: 20 when UIUtils.hasHoneycomb() is true,
	 * otherwise 10.
	 */
	private static final int REQUEST_COUNT_10 = 10;
	private static final int REQUEST_COUNT_20 = 20;

	/**
	 * Set in onAttach; it is used to build the placeholder order layout and the banner adapter.
	 */
	private Context context;

	private View topBannerLayout;
	private LoopViewPager topBannerPager;
	private RadioGroup topIndicatorLayout;
	private PullToRefreshView.InternalListView listView;
	private View listEmptyView;
	private PullToRefreshView pullToRefreshView;
	private RankingAdapter adapter;
	private RankingBannerPagerAdapter bannerPagerAdapter;

	/**
	 * The same listener instance is set on the list and passed to each new RankingAdapter.
	 */
	final SpeedScrollListener onScrollListener = new SpeedScrollListener();

	/**
	 * Pull-down refresh posts here, so refresh() runs on a later pass of the looper of the
	 * creating thread rather than inside the pull callback.
	 */
	private Handler refreshHandelr = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refresh();
		}
	};
	
	// for paginzing
	private String nextStartKey;
	/**
	 * Paging cursor from the last response: isNext says whether another page exists, and
	 * nextStartKey is sent as "startKey" for it. refresh() clears both.
	 */
	private boolean isNext;

	private final PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

		// 당겨서 refresh 할 때 호출
		@Override
		public void onPullDownToRefresh() {
			refreshHandelr.sendEmptyMessageDelayed(0, 0);
		}

		// 맨 아래로 도달했을 때 호출
		@Override
		public void onPullUpToRefresh() {
			// Appends the page that follows nextStartKey.
			requestMoreRankQuestion();
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored before onCreateView, which needs it in initPullTorefreshView.
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ranking_layout, container, false);
		
		// Must run before initHeaderView, which inflates the header against listView and adds it
		// there.
		initPullTorefreshView(view);
		initHeaderView(inflater);
		// Only this load, onResume, onHiddenChanged and the retry show progress; pull-down refresh
		// passes false.
		requestRankTop(true);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads only when an adapter exists with no rows. Before the first response the adapter
		// is null, so no second request is stacked on the one from onCreateView.
		if (checkWhenOnResumeEmptyData()) {
			requestRankTop(true);
		} else {
			startBannerAutoScroll();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		stopBannerAutoScroll();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if (hidden) {
			stopBannerAutoScroll();
		} else {
			// Unlike onResume, a null adapter also counts as empty here, so showing the fragment
			// again retries a load that never created an adapter.
			if (checkWhenOnShowEmptyData()) {
				requestRankTop(true);
			} else {
				startBannerAutoScroll();
			}
		}
	}

	private void stopBannerAutoScroll() {
		// Null until initHeaderView has run.
		if (topBannerPager != null) {
			topBannerPager.stopPagerAutoScroll();
		}
	}

	private void startBannerAutoScroll() {
		if (topBannerPager != null) {
			topBannerPager.startPagerAutoScroll();
		}
	}

	private void initHeaderView(LayoutInflater inflater) {
		View headerLayout = inflater.inflate(R.layout.ranking_header_layout, listView, false);

		topBannerLayout = headerLayout.findViewById(R.id.ranking_header_banner_layout);
		topIndicatorLayout = (RadioGroup) headerLayout.findViewById(R.id.ranking_banner_indicator_group);
		topBannerPager = (LoopViewPager) headerLayout.findViewById(R.id.ranking_header_banner_pager);
		topBannerPager.setPagerIndicatorLayout(topIndicatorLayout);

		listEmptyView = headerLayout.findViewById(R.id.ranking_list_empty_layout);
		// Any action other than ACTION_UP asks the list not to intercept, and ACTION_UP releases
		// it. Returning false leaves the pager's own handling in place.
		topBannerPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 배너를 터치하는 동안에는 리스트가 터치 이벤트를 가로채지 않도록 함.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					listView.requestDisallowInterceptTouchEvent(false);
				} else {
					listView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

		// Added as a non-selectable header with no data, so list positions put it ahead of the
		// adapter rows.
		listView.addHeaderView(headerLayout, null, false);
	}

	private void initPullTorefreshView(View view) {
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.ranking_listview);
		listView = (PullToRefreshView.InternalListView) pullToRefreshView.getRefreshableView();
		listView.setOnScrollListener(onScrollListener);

		// Clears the image views and thumbnail list of recycled card rows so a reused row does not
		// carry the old content.
		listView.setRecyclerListener(new AbsListView.RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				if (view != null && view.getTag() instanceof CommonCardItemViewHolder) {
					CommonCardItemViewHolder holder = (CommonCardItemViewHolder) view.getTag();
					holder.getAttachStickerImageView().setImageDrawable(null);
					holder.getAttachThumbImageView().setImageDrawable(null);
					holder.getAttachThumbListLayout().removeAllViews();
					holder.getAttachVideoImageView().setImageDrawable(null);
					holder.getAttachMapImageView().setImageDrawable(null);
				}
			}
		});

		ListViewTouchListener listViewTouchListener = listView.getListViewTouchListener();
		// A new empty layout handed to the touch listener as its order tab; it is not added to any
		// view here.
		RelativeLayout orderLayout = new RelativeLayout(context);
		listViewTouchListener.setListView(pullToRefreshView);
		listViewTouchListener.setOrderTabView(orderLayout);

		pullToRefreshView.setOnRefreshListener(onRefreshListener);
		pullToRefreshView.setLineVisibility(false);
	}

	private void refresh() {
		if (adapter != null) {
			adapter.initAnimationPosition();
		}

		// Clearing the cursor first means the reload starts from the first page.
		isNext = false;
		nextStartKey = null;
		requestRankTop(false);
	}
	
	private void onRequestComplete() {
		// Visibility is set before the refresh indicator is closed.
		setTopBannerVisibility();
		setListVisibility();
		completeRefresh();
	}

	private void completeRefresh() {
		// No adapter yet gives (0, 0). With another page pending, the second argument is one more
		// than the row count, so 20 rows give (20, 21). Otherwise both arguments are the count.
		if(adapter == null) {
			pullToRefreshView.onRefreshComplete(0, 0);
		} else if (isNext && nextStartKey != null) {
			pullToRefreshView.onRefreshComplete(adapter.getCount(), adapter.getCount() + 1);
		} else {
			pullToRefreshView.onRefreshComplete(adapter.getCount(), adapter.getCount());
		}
	}

	/**
	 * Passed to the listener and to the error dialog; a retry reloads the first page with
	 * progress.
	 */
	private DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			requestRankTop(true);
		}
	};
	
	private void requestRankTop(boolean showProgress) {
		if(showProgress) {
			showProgress(false, false);
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("count", UIUtils.hasHoneycomb() ? REQUEST_COUNT_20 : REQUEST_COUNT_10);

		RankingApi.requestRankTop((LineqBaseActivity) getActivity(), params,
				new LineqCommonHttpListener((LineqBaseActivity) getActivity(), retryListener)
				{
					@Override
					public void onSuccessOfStatusCode(Object response) {
						// Progress is hidden on every success callback, even when none was shown.
						RankingFragment.this.hideProgress();
						// 응답값이 비정상일 때 ERROR 를 띄워줌.
						if(ApiResultValidator.isInValid(response, RankTopDto.class)) {
							// The dialog is skipped once the fragment has no activity.
							if((LineqBaseActivity) RankingFragment.this.getActivity() != null ) {
								((LineqBaseActivity) RankingFragment.this.getActivity()).showRequestErrorDialog(retryListener);
							}
							// With an existing adapter this passes null to addItems; without one
							// it builds the adapter from null.
							setRankingAdapter(null);
							onRequestComplete();
						} else {
							// Rows are cleared only on a valid response. setRankingAdapter then
							// appends to the emptied adapter.
							if(adapter != null) {
								adapter.clearItems();
							}
							RankTopContentsDto contentsDto = ((RankTopDto) response).getReturnValue();
							isNext = contentsDto.isNext();
							nextStartKey = contentsDto.getNextStartKey();
							// The banner and the list come from the same response.
							setTopBanner(contentsDto);
							List<TimelineDto> questionDto = contentsDto.getHotQuestion();
							setRankingAdapter(questionDto);
							onRequestComplete();
						}
					}

					@Override
					public void onErrorWithMessage(int statusCode, String statusMessage) {
						super.onErrorWithMessage(statusCode, statusMessage);
						RankingFragment.this.hideProgress();
						// When isInvalidUserCheck returns true, the list is left as it is.
						if (!isInvalidUserCheck(statusCode, statusMessage)) {
							setRankingAdapter(null);
							onRequestComplete();
						}
					}

					@Override
					public void onError(int statusCode, InputStream errorStream) {
						super.onError(statusCode, errorStream);
						// Same fallback as an invalid response.
						setRankingAdapter(null);
						onRequestComplete();
					}

					@Override
					public void onCancel() {
						super.onCancel();
						setRankingAdapter(null);
						onRequestComplete();
					}
				});
	}

	/**
	 * Sends no progress and no retry listener; it relies on the adapter and cursor set by an
	 * earlier first-page load.
	 */
	private void requestMoreRankQuestion() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("count", UIUtils.hasHoneycomb() ? REQUEST_COUNT_20 : REQUEST_COUNT_10);
		params.put("startKey", nextStartKey);

		LineQLog.d(RankingFragment.class.getSimpleName(), "start : " + nextStartKey + " size : " + adapter.getCount());
		RankingApi.requestMoreRankQuestion((LineqBaseActivity) getActivity(), params,
				new LineqCommonHttpListener((LineqBaseActivity) getActivity())
				{
					@Override
					public void onSuccessOfStatusCode(Object response) {
						if(ApiResultValidator.isInValid(response, RankTopQuestionListDto.class)) {
							// Stops further paging. nextStartKey is kept, and completeRefresh
							// passes the row count twice.
							isNext = false;
							onRequestComplete();
						} else {
							RankTopQuestionListDto.RankTopQuestionDto questionDto = ((RankTopQuestionListDto) response).getReturnValue();
							isNext = questionDto.isNext();
							nextStartKey = questionDto.getNextStartKey();
							// Appends to the existing adapter.
							setRankingAdapter(questionDto.getHotQuestionList());
							onRequestComplete();
						}
					}

					@Override
					public void onErrorWithMessage(int statusCode, String statusMessage) {
						super.onErrorWithMessage(statusCode, statusMessage);
						// The cursor is left unchanged, so the next pull-up asks for the same
						// startKey again.
						onRequestComplete();
						if (isInvalidUserCheck(statusCode, statusMessage)) {

						}
					}

					@Override
					public void onError(int statusCode, InputStream errorStream) {
						super.onError(statusCode, errorStream);
						onRequestComplete();
					}

					@Override
					public void onCancel() {
						onRequestComplete();
					}
				});
	}

	private void setTopBanner(RankTopContentsDto data) {
		// The first call creates the banner adapter and enables auto-scroll; later calls replace
		// its items. bannerPagerAdapter is assigned only here, so the else branch depends on this
		// order.
		if (topBannerPager.getAdapter() == null) {
			bannerPagerAdapter = new RankingBannerPagerAdapter(context, data);
			topBannerPager.setEnableAutoScroll(true);
			topBannerPager.setAdapter(bannerPagerAdapter);
		} else {
			bannerPagerAdapter.setItems(data);
			bannerPagerAdapter.notifyDataSetChanged();
		}

		// Jumps without animation to the position equal to the real count, so 3 banners select
		// item 3.
		topBannerPager.setCurrentItem(bannerPagerAdapter.getRealCount(), false);
	}

	private void setRankingAdapter(List<TimelineDto> list) {
		// Responses can arrive after the fragment is detached. The list is then left untouched.
		if(isAdded()) {
			// Appends when both adapters exist. Otherwise it creates a new adapter wired to the
			// scroll listener and the footer loading view.
			if (listView.getAdapter() != null && adapter != null) {
				adapter.addItems(list);
				adapter.notifyDataSetChanged();
			} else {
				adapter = new RankingAdapter(getActivity(), list);
				adapter.setSpeedScrollListener(onScrollListener);
				adapter.setFooterView(pullToRefreshView.getFooterLoadingView());
				listView.setAdapter(adapter);
			}
		}
	}

	private void setTopBannerVisibility() {
		// The banner header is hidden when there is no banner adapter or it has no real items, as
		// after a failed first load.
		if (bannerPagerAdapter != null && bannerPagerAdapter.getRealCount() > 0) {
			topBannerLayout.setVisibility(View.VISIBLE);
		} else {
			topBannerLayout.setVisibility(View.GONE);
		}
	}

	private void setListVisibility() {

		if (adapter != null && adapter.getCount() > 0) {
			// The empty view lives inside the header, so it shows inline below the banner.
			listEmptyView.setVisibility(View.GONE);
		} else {
			listEmptyView.setVisibility(View.VISIBLE);
		}
	}

	private boolean checkWhenOnResumeEmptyData() {
		return listView != null && adapter != null && adapter.getCount() <= 0;
	}

	private boolean checkWhenOnShowEmptyData() {
		return listView != null && (adapter == null || adapter.getCount() <= 0);
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on resultCode only; requestCode is not checked.
		switch (resultCode) {

		case LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA:
			onActivityResultForCountSync(data);
			break;
		case LineqConstants.RESULT_CODE_REFRESH:
			refresh();
			break;
		default:
			break;
		}
	}

	private void onActivityResultForCountSync(Intent data) {
		// Nothing happens without the "count_sync" extra or without an adapter.
		if (data != null && data.hasExtra("count_sync")) {
			if (adapter == null) {
				return;
			}
			CountSyncDto resultData = (CountSyncDto) data.getParcelableExtra("count_sync");

			int count = adapter.getCount();
			// Only the first matching row is updated. The question id is compared on every row
			// before the AMA id is compared.
			for (int i = 0; i < count; i++) {
				TimelineDto item = (TimelineDto) adapter.getItem(i);
				if (item != null && item.getQid() == resultData.getQid()) {
					updateDataForQuestionCard(resultData, item);
					return;
				}
			}
			for (int i = 0; i < count; i++) {
				TimelineDto item = (TimelineDto) adapter.getItem(i);
				if (item != null && item.getAmaId() == resultData.getAmaId()) {
					updateDataForAmaCard(resultData, item);
					return;
				}
			}
			
		}
	}
	
	/**
	 * Copies subscription and question counts and flags, then redraws the whole list.
	 */
	private void updateDataForAmaCard(CountSyncDto resultData, TimelineDto item) {
		item.setSubscriptionCnt(resultData.getSubscriptionCount());
		item.setQuestionCnt(resultData.getQuestionCount());
		item.setSubscribedByMe(resultData.isSubscribed());
		item.setQuestionedByMe(resultData.isQuestionByMe());
		item.setCompleted(resultData.isCompleted());
		adapter.notifyDataSetChanged();
	}

	/**
	 * The solved flag is stored through BooleanEnum.getStringValue.
	 */
	protected void updateDataForQuestionCard(CountSyncDto resultData, TimelineDto item) {
		item.setSolvedYn(BooleanEnum.getStringValue(resultData.isSolved()));
		item.setSubscriptionCnt(resultData.getSubscriptionCount());
		item.setAnswerCnt(resultData.getAnswerCount());
		item.setSubscribedByMe(resultData.isSubscribed());
		item.setAnsweredByMe(resultData.isAnswered());
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Scrolls back to the top and shows the header. With more than 10 rows and a first visible
	 * position past 10, it jumps to row 10 first. From position 50, the smooth scroll then covers
	 * only 10 rows.
	 */
	public void listViewSelectionFromTop() {
		if (listView != null) {
			listView.getListViewTouchListener().showHeaderView();
			if (adapter != null && adapter.getCount() > 10 && listView.getFirstVisiblePosition() > 10) {
				listView.setSelection(10);
			}

			listView.smoothScrollToPosition(0);
		}
	}
}
