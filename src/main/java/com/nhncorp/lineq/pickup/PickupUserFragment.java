/*
 * Shows a paged list of users in a pull-to-refresh list, under a row of tabs for pickup, expert
 * and official users. The tabs are built into the list header, and the type in currentUserListType
 * picks which PickupApi call requestUserList makes. Each response listener clears the adapter when
 * the page is a first page, stores nextStartKey and isNext, and appends the rows after converting
 * them to PickupUserDto. It then reports completion to the pull-to-refresh view. refresh resets
 * the paging state before requesting, while a pull-up requests the next page with the stored key.
 * A result from a profile screen updates the following flag of the matching row in place.
 */
package com.nhncorp.lineq.pickup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.PickupApi;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.api.dto.pickup.PickupResponse;
import com.nhncorp.lineq.api.dto.pickup.PickupUserDto;
import com.nhncorp.lineq.api.dto.pickup.ProfileListResponseDto;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.common.ui.BaseListFragment;
import com.nhncorp.lineq.common.ui.CommonCardItemViewHolder;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.FadeOutEffectHorizontalScrollView;
import com.nhncorp.lineq.view.listview.ListViewTouchListener;
import com.nhncorp.lineq.view.listview.PullToRefreshBase;
import com.nhncorp.lineq.view.listview.PullToRefreshView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PickupUserFragment extends BaseListFragment {
	
	/**
	 * Each tab type holds two string resources: the tab label, and the text shown in the empty
	 * view while that tab has no rows.
	 */
	enum UserListType {
		PICKUP_USER(R.string.pickup_pickup_user, R.string.pickup_pickup_user_empty_text), 
		OFFICIAL_USER(R.string.pickup_official_user, R.string.pickup_official_user_empty_text), 
		EXPERT_USER(R.string.pickup_expert_user, R.string.pickup_expert_user_empty_text);
		private final int stringId;
		
		private final int emptyStringId;
		
		private UserListType(int stringId, int emptyStringId){
			this.stringId = stringId;
			this.emptyStringId = emptyStringId;
		}

		public int getStringId() {
			return stringId;
		}

		public int getEmptyStringId() {
			return emptyStringId;
		}
	}
	
	private PullToRefreshView pullToRefreshView;
	
	private PullToRefreshView.InternalListView listView;
	
	private View headerView;
	
	/**
	 * Created lazily by the first setAdapter call and then reused across tab switches; later pages
	 * and other tabs go through addItems.
	 */
	private PickupUserListAdapter adapter;

	/**
	 * Paging state shared by both response listeners. Together with nextStartKey it decides
	 * whether onCompleteLoadData offers another page.
	 */
	private boolean isNext;
	
	/**
	 * Null or empty means the next request is a first page. Responses that are first pages clear
	 * existing rows before new ones are appended.
	 */
	private String nextStartKey;
	
	private UserListType currentUserListType;
	
	private View listSubEmptyView;
	
	/**
	 * Set only when the host context implements the interface; otherwise pickup-tab visibility
	 * from the server is not forwarded.
	 */
	private OnPickupTabVisibilityListener listener;
	
	/**
	 * Stores the flag in the arguments so initDatas can read it after the fragment is recreated.
	 */
	public static PickupUserFragment newInstance(boolean isShowPickupUserTab) {
		PickupUserFragment fragment = new PickupUserFragment();
		Bundle args = new Bundle();
		args.putBoolean("showPickupUserTab", isShowPickupUserTab);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Without arguments, initDatas falls back to showing the pickup tab.
	 */
	public static PickupUserFragment newInstance() {
		return new PickupUserFragment();
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnPickupTabVisibilityListener)  {
			listener = (OnPickupTabVisibilityListener) context;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LineQLog.d("dev", "hidden : " + hidden);
        // Reloads only when the fragment becomes visible with no rows, so switching back to a
        // populated list keeps its scroll position and pages.
        if (!hidden) {
            if (adapter == null || adapter.getCount() <= 0){
            	refresh(true);
            }
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pickup_user_layout, container, false);
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pickup_user_listview);
		listView = (PullToRefreshView.InternalListView) pullToRefreshView.getRefreshableView();
		// Drops images and thumbnails from card rows moved to the scrap heap, so a reused row
		// starts without the previous row's attachments.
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
		listViewTouchListener.setListView(pullToRefreshView);
		listViewTouchListener.setOrderTabView(new RelativeLayout(getActivity()));
		pullToRefreshView.setOnRefreshListener(onRefreshListener);
		pullToRefreshView.setLineVisibility(false);
		
		headerView = getActivity().getLayoutInflater().inflate(R.layout.pickup_list_sub_header_layout, listView, false);
		final View leftFadeOut = headerView.findViewById(R.id.pickup_list_sub_items_left_fadeout);
		final View rightFadeOut = headerView.findViewById(R.id.pickup_list_sub_items_right_fadeout);
		FadeOutEffectHorizontalScrollView scrollView = (FadeOutEffectHorizontalScrollView) headerView.findViewById(R.id.pickup_list_usb_items_scrollview);
		// Each edge fade is hidden while the tab strip rests against that edge and shown again
		// once it scrolls away from it.
		scrollView.setScrollStateListener(new FadeOutEffectHorizontalScrollView.IScrollStateListener() {
			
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
		listSubEmptyView = headerView.findViewById(R.id.pickup_list_sub_empty_layout);
		// The header is added as non-selectable. Its presence shifts list positions by
		// getHeaderViewsCount, which onActivityResultForUserCard subtracts.
		listView.addHeaderView(headerView, null, false);
		// The header must be built first, because setHeaderView sets currentUserListType;
		// requestUserList does nothing while that is null.
		initDatas();
		requestUserList(true);
		return view;
	}
	
	private void initDatas() {
		// A missing argument is treated the same as true, so the pickup tab is shown by default.
		if (this.getArguments() == null || !this.getArguments().containsKey("showPickupUserTab")) {
			setHeaderViewByLocale(true);
		}else{
			boolean isShowPickupUserTab = this.getArguments().getBoolean("showPickupUserTab", true);
			setHeaderViewByLocale(isShowPickupUserTab);
		}
	}
	
	private void setHeaderViewByLocale(boolean isShowPickupUserTab) {
		List<UserListType> userListTypes = new ArrayList<UserListType>();
		if (isShowPickupUserTab){
			userListTypes.add(UserListType.PICKUP_USER);
		}
		// Expert always precedes official, so when the pickup tab is dropped, the expert tab
		// becomes the first and default tab.
		userListTypes.add(UserListType.EXPERT_USER);
		userListTypes.add(UserListType.OFFICIAL_USER);
		setHeaderView(userListTypes);
	}
	
	private void setHeaderView(List<UserListType> userListTypes) {
		if (getActivity() != null) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			LinearLayout layout = (LinearLayout)headerView.findViewById(R.id.pickup_list_sub_items_layout);
			// Clears earlier tabs so the header can be rebuilt, as happens when the pickup list
			// comes back empty.
			layout.removeAllViews();
			for (int i=0;i<userListTypes.size();i++) {
				UserListType userListType = userListTypes.get(i);
				View view = inflater.inflate(R.layout.pickup_list_sub_header_item, layout, false);
				((LinearLayout.LayoutParams) view.getLayoutParams()).weight = 1f;
				TextView textView = (TextView) view.findViewById(R.id.pickup_header_item_text);
				textView.setText(userListType.getStringId());
				view.setTag(userListType);
				view.setOnClickListener(onClickListener);
				// The first tab becomes current only when no type is selected yet, so a rebuild
				// keeps an existing selection.
				if (i == 0 && currentUserListType == null) {
					currentUserListType = userListType;
				}
				if (currentUserListType == userListType) {
					view.setSelected(true);
				}
				// The divider is hidden on the last tab only, leaving dividers between neighbours.
				if (isLastItem(userListTypes, i)) {
					view.findViewById(R.id.pickup_header_item_divider).setVisibility(View.GONE);
				}
				layout.addView(view);
			}
		}
	}
	
	private boolean isLastItem(List<UserListType>userListTypes, int i){
		return userListTypes.size() - 1 == i;
	}
	
	private void refresh(boolean showProgress) {
    	// Clearing the start key makes the next response a first page, which empties the adapter
    	// before new rows are added.
    	isNext = false;
    	nextStartKey = null;
    	requestUserList(showProgress);
    }
	
	private void requestUserList(boolean isShowProgress) {
		if (currentUserListType != null) {
			if (isShowProgress) {
				// Pull-to-refresh paths pass false, so only tab switches and the first load show
				// the progress indicator.
				showProgress(false, false);
			}
			switch (currentUserListType) {
			case PICKUP_USER:
				requestPickupUserList();
				break;
			case EXPERT_USER:
				requestExpertList();
				break;
			case OFFICIAL_USER:
				requestOfficialList();
				break;
			default:
				break;
			}
		}
	}
	
	private void requestPickupUserList() {
		if (getActivity() != null) {
			LineqBaseActivity activity = (LineqBaseActivity)getActivity();
			// Every request path calls removeAllWorkers on the activity before starting its own
			// request.
			activity.removeAllWorkers();
			PickupApi.requestPickupUserList(activity, nextStartKey, new LineqCommonHttpListener(activity) {

				@Override
				public void onSuccessOfStatusCode(Object response) {
					PickupUserFragment.this.hideProgress();
					super.onSuccessOfStatusCode(response);
					if (ApiResultValidator.isInValid(response, PickupResponse.class)) {
						showListSubEmptyView();
						onCompleteLoadData();
					}else{
						PickupResponse.PickupDetailDto pickupDetailDto = ((PickupResponse)response).getReturnValue();
						// The host is told whether to show the pickup tabs before any rows are
						// handled, including when the list is empty.
						checkShowPickupUserTabUser(pickupDetailDto.isShowPickupUserTab(), pickupDetailDto.isShowPickupAnswerTab());
						if (StringUtils.isEmpty(nextStartKey)) {
							clearAdapterItems();
						}
						// The new key is stored after the first-page check, because that check
						// must see the key the request was sent with.
						nextStartKey = pickupDetailDto.getNextStartKey();
						isNext = pickupDetailDto.isNext();
						if (Validator.isEmpty(pickupDetailDto.getList())) {
							// No pickup users: rebuild the tabs without the pickup tab and load the first remaining one
							onCompleteLoadData();
							currentUserListType = null;
							// This branch is reached only with an empty list, so the argument is
							// always false here.
							setHeaderViewByLocale(Validator.isNotEmpty(pickupDetailDto.getList()));
							// currentUserListType was cleared before the rebuild, so setHeaderView
							// selects the first remaining tab, and this refresh loads that list
							// from its first page.
							refresh(true);
						}else{
							showListView();
							setAdapter(convertPickupUserDtoListByTimelineDto(pickupDetailDto.getList()));
							onCompleteLoadData();
						}
					}
				}

				@Override
				public void onErrorWithMessage(int statusCode,
						String statusMessage) {
					super.onErrorWithMessage(statusCode, statusMessage);
					// When isInvalidUserCheck returns true the rest is skipped, leaving the list
					// and the refresh indicator as they are.
					if(!isInvalidUserCheck(statusCode, statusMessage)) {
						isStatusMessageError(statusCode, statusMessage);
						onCompleteLoadData();
						// Passing null still creates the adapter when none exists, so
						// isListViewEmpty and onCompleteLoadData see the current state.
						setAdapter(null);
						if (isListViewEmpty()) {
							showListSubEmptyView();
						}
					}
				}
				
				@Override
				public void onError(int statusCode, InputStream errorStream) {
					super.onError(statusCode, errorStream);
					onCompleteLoadData();
					setAdapter(null);
					if (isListViewEmpty()) {
						showListSubEmptyView();
					}
				}
				
	        });
		}
	}
	
	private void requestExpertList() {
		if (getActivity() != null) {
			LineqBaseActivity activity = (LineqBaseActivity)getActivity();
			activity.removeAllWorkers();
			PickupApi.requestExpertList(activity, nextStartKey, getUserListHttpListener(activity));
		}
	}
	
	private void requestOfficialList() {
		if (getActivity() != null) {
			LineqBaseActivity activity = (LineqBaseActivity)getActivity();
			activity.removeAllWorkers();
			PickupApi.requestOfficialList(activity, nextStartKey, getUserListHttpListener(activity));
		}
	}
	
	/**
	 * Expert and official requests share this listener because both return a
	 * ProfileListResponseDto. Unlike the pickup listener, it keeps showing an empty tab rather
	 * than rebuilding the header.
	 */
	private LineqCommonHttpListener getUserListHttpListener(LineqBaseActivity activity) {
		return new LineqCommonHttpListener(activity) {

			@Override
			public void onSuccessOfStatusCode(Object response) {
				PickupUserFragment.this.hideProgress();
				super.onSuccessOfStatusCode(response);
				if (ApiResultValidator.isInValid(response, ProfileListResponseDto.class)) {
					showListSubEmptyView();
					onCompleteLoadData();
				}else{
					ProfileListResponseDto.ProfileListDto profileListDto = ((ProfileListResponseDto)response).getReturnValue();
					// An empty key marks a first page, so rows from the previous tab or an earlier
					// refresh are cleared before appending.
					if (StringUtils.isEmpty(nextStartKey)) {
						clearAdapterItems();
            		}
        			nextStartKey = profileListDto.getNextStartKey();
        			isNext = profileListDto.isNext();
        			showListView();
        			setAdapter(convertPickupUserDtoByProfileDto(profileListDto.getList()));
        			onCompleteLoadData();
				}
			}

			@Override
			public void onErrorWithMessage(int statusCode,
					String statusMessage) {
				super.onErrorWithMessage(statusCode, statusMessage);
				if(!isInvalidUserCheck(statusCode, statusMessage)) {
					isStatusMessageError(statusCode, statusMessage);
					onCompleteLoadData();
					setAdapter(null);
					if (isListViewEmpty()) {
						showListSubEmptyView();
					}
				}
			}
			
			@Override
			public void onError(int statusCode, InputStream errorStream) {
				super.onError(statusCode, errorStream);
				onCompleteLoadData();
				setAdapter(null);
				if (isListViewEmpty()) {
					showListSubEmptyView();
				}
			}
			
        };
	}
	
	/**
	 * The second argument is one more than the row count only while the server reports more pages
	 * and supplied a key. For example, 20 rows with isNext true and key set pass 20 and 21; the
	 * last page passes 20 and 20.
	 */
	private void onCompleteLoadData() {
		if (adapter == null) {
			pullToRefreshView.onRefreshComplete(0, 0);
		}else if (isNext && StringUtils.isNotEmpty(nextStartKey)) {
			pullToRefreshView.onRefreshComplete(adapter.getCount(), adapter.getCount() + 1);
		}else {
			pullToRefreshView.onRefreshComplete(adapter.getCount(), adapter.getCount());
		}
	}

	private final View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Only views with the tab id react, and tapping the tab already selected does nothing,
			// so it causes no reload.
			if (R.id.pickup_header_view == view.getId()) {
				UserListType userListType = (UserListType) view.getTag();
				if (userListType != currentUserListType) {
					ViewGroup parent = (ViewGroup) view.getParent();
					for (int i = 0; i < parent.getChildCount(); i++) {
						parent.getChildAt(i).setSelected(false);
					}
					view.setSelected(true);
					// The type is switched before refresh, because requestUserList and setAdapter
					// read currentUserListType to choose the call and label the adapter.
					currentUserListType = userListType;
					requestNClick(currentUserListType);
					refresh(true);
				}
			}
		}
	};
	
	/**
	 * Delays the pull-down reload without the progress indicator, since the pull-to-refresh view
	 * shows its own.
	 */
	private Handler refreshHandelr = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	refresh(false);
        }
    };
    
	private final PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
		
		@Override
		public void onPullDownToRefresh() {
			// Pull-down reloads from the first page after SALLY_REFRESH_DELAY ms. Pull-up below keeps the current
			// start key and so requests the next page.
			refreshHandelr.sendEmptyMessageDelayed(0, LineqConstants.SALLY_REFRESH_DELAY);
		}

		@Override
		public void onPullUpToRefresh() {
			// Reuses the stored nextStartKey without resetting it, so the request continues from
			// the last page received.
			requestUserList(false);
		}
	};
	
	private void showListSubEmptyView(){
		// Rows are cleared first so the empty text does not appear above rows left over from
		// another tab.
		clearAdapterItems();
		listSubEmptyView.setVisibility(View.VISIBLE);
		TextView emptyText = (TextView) listSubEmptyView.findViewById(R.id.pickup_list_sub_empty_text);
		// Requires currentUserListType to be set; every caller runs after requestUserList has
		// checked it.
		emptyText.setText(currentUserListType.getEmptyStringId());
		listView.setVisibility(View.VISIBLE);
	}
	
	private void showListView(){
		listView.setVisibility(View.VISIBLE);
		listSubEmptyView.setVisibility(View.GONE);
	}
	
	/**
	 * The list type is re-applied on every call because the same adapter serves whichever tab is
	 * current.
	 */
	private void setAdapter(List<PickupUserDto> pickupUserDtoList) {
		if (adapter == null) {
			adapter = new PickupUserListAdapter(getActivity(), pickupUserDtoList);
			adapter.setUserListType(currentUserListType);
            listView.setAdapter(adapter);
		}else {
			adapter.addItems(pickupUserDtoList);
			adapter.setUserListType(currentUserListType);
			adapter.notifyDataSetChanged();
		}
	}
	
	private void clearAdapterItems(){
		if (adapter != null) {
			adapter.clearItems();
			adapter.notifyDataSetChanged();
		}
	}
	
	private boolean isListViewEmpty() {
		return adapter==null || adapter.getCount() <= 0;
	}
	
	private void checkShowPickupUserTabUser(boolean showPickupUserTab, boolean showPickupAnswerTab) {
		if (listener != null) {
			listener.onPickupUserTabShow(showPickupUserTab, showPickupAnswerTab);
		}
	}
	
	/**
	 * Returns null rather than an empty list for empty input. Each row pairs the pickup user's
	 * profile with the title of the pickup.
	 */
	private List<PickupUserDto> convertPickupUserDtoListByTimelineDto(List<TimelineDto> list) {
		List<PickupUserDto> pickupUserList = null;
		if (Validator.isEmpty(list)) {
			return pickupUserList;
		}
		pickupUserList = new ArrayList<PickupUserDto>();
		for (TimelineDto timelineDto : list) {
			PickupUserDto pickupUserDto = new PickupUserDto();
			pickupUserDto.setProfileDto(timelineDto.getPickupUserProfile());
			pickupUserDto.setPickupTitle(timelineDto.getPickup().getTitle());
			pickupUserList.add(pickupUserDto);
		}
		return pickupUserList;
	}
	
	/**
	 * Same null-on-empty rule; profile rows carry no pickup title.
	 */
	private List<PickupUserDto> convertPickupUserDtoByProfileDto(List<ProfileDto> list) {
		List<PickupUserDto> pickupUserList = null;
		if (Validator.isEmpty(list)) {
			return pickupUserList;
		}
		pickupUserList = new ArrayList<PickupUserDto>();
		for (ProfileDto profileDto : list) {
			PickupUserDto pickupUserDto = new PickupUserDto();
			pickupUserDto.setProfileDto(profileDto);
			pickupUserList.add(pickupUserDto);
		}
		return pickupUserList;
	}
	
	@Override
	public void onScrollToTop() {
		if (listView != null) {
			listView.getListViewTouchListener().showHeaderView();
			// With more than 10 rows and the view past row 10, it first jumps to row 10, so the
			// smooth scroll covers at most ten rows. For example, a first visible position of 50
			// jumps to 10 and then animates to 0.
			if (adapter != null && adapter.getCount() > 10
					&& listView.getFirstVisiblePosition() > 10) {
				listView.setSelection(10);
			}
			listView.smoothScrollToPosition(0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PickupConstants.REQUEST_CODE_PROFILE:
			// Only a profile result carrying follow-count data updates the list; other codes are
			// ignored.
			if (resultCode == LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA) {
				onActivityResultForUserCard(data);
			}
			break;

		default:
			break;
		}
	}
	
	private void onActivityResultForUserCard(Intent data) {
		if (data == null || !data.hasExtra("count_sync") || adapter == null) {
			return;
		}
		CountSyncDto resultData = (CountSyncDto) data.getParcelableExtra("count_sync");
		// The header row is subtracted to turn a list position into an adapter index; at the top,
		// 0 minus one header gives -1, which is clamped to 0.
		int index = listView.getFirstVisiblePosition()-listView.getHeaderViewsCount();
		if (index < 0) {
			index = 0;
		}
		int count = adapter.getCount();
		// The search starts at the first visible row and stops at the first profile whose user
		// number matches. Rows above the visible area are not checked.
		for (int i=index;i<count;i++) {
			PickupUserDto item = (PickupUserDto) adapter.getItem(i);
			if (item != null && item.getProfileDto().getUserno() == resultData.getTargetUserno()) {
				item.getProfileDto().setFollowing(resultData.isFollowing());
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Reports a screen name and a click event for the chosen tab. It is called only on a user tab
	 * switch, not on the first load or an automatic switch.
	 */
	private void requestNClick(UserListType userListType) {
		switch (userListType) {
		case PICKUP_USER:
			ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_PICKUP_USER_CHOICE);
			NClickManager.requestNClick(ClickType.CCKEY_PKU_USER_PKUSER);
			break;
		case EXPERT_USER:
			ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_PICKUP_LEVEL_FIVE);
			NClickManager.requestNClick(ClickType.CCKEY_PKU_USER_DOCUSER);
			break;
		case OFFICIAL_USER:
			ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_PICKUP_OFFICIAL_ACCOUNT_TAB);
			NClickManager.requestNClick(ClickType.CCKEY_PKU_USER_OAUSER);
			break;
		default:
			break;
		}
	}
}
