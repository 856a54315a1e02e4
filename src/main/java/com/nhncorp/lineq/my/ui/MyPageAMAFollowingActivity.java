/*
 * Shows the user's AMA following list in a paged LoadMoreListView and lets the user unsubscribe
 * from each entry or open its profile. onCreate sets up the views, sends the first page request
 * and records the screen name. Each page response updates the shared isNext/startKey cursor, then
 * either creates the adapter or appends to it. Scrolling to the end requests another page only
 * while isNext is true. An unsubscribe removes the row, and checkListData then either shows the
 * empty layout or restarts paging from the first page once no rows remain.
 */
package com.nhncorp.lineq.my.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.MyPageApi;
import com.nhncorp.lineq.api.dto.mypage.MyPageFollowSimpleUserDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageFollowUserContentDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageFollowUserDto;
import com.nhncorp.lineq.helper.UserFollowHelper;
import com.nhncorp.lineq.my.popup.SimpleProfilePopupManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.listview.LoadMoreListView;

import java.util.HashMap;

/**
 * AMA 팔로잉 목록 액티비티
 */
public class MyPageAMAFollowingActivity extends LineqBaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * The first request (startKey 0) asks for 100 entries; each later request asks for 20,
	 * starting at startKey.
	 */
	private static final int DEFAULT_REQUEST_COUNT = 20;
	private static final int FIRST_REQUEST_COUNT = 100;
	
	/**
	 * Paging cursor taken from the last response's nextStartKey; 0 means the next request is a
	 * first-page request sent without startKey.
	 */
	private long startKey = 0;
	/**
	 * Copied from the last response's hasNext; while it is false, load-more requests are skipped
	 * and an empty response counts as an empty list.
	 */
	private boolean isNext;
	
	private LoadMoreListView listview;
	private RelativeLayout emptyLayout;
	private MyPageAMAFollowingAdapter adapter;
	private SimpleProfilePopupManager popupManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_page_ama_following_activity);
		
		initViews();
		requestFollowingList();
        requestMyPageNds();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * view 초기화
	 */
	private void initViews() {
		TextView titleText = (TextView) findViewById(R.id.common_title_text);
		titleText.setText(getResources().getString(R.string.ama_list_my_subscribed_list_more));
		
		listview = (LoadMoreListView) findViewById(R.id.my_page_following_list);
		listview.setOnItemClickListener(this);
		listview.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// With no further page, only the loading footer is ended and no request is sent.
				if (!isNext) {
					listview.loadCompleted();
				} else {
				    requestFollowingList();
				}
			}
		});
		
		emptyLayout = (RelativeLayout) findViewById(R.id.following_empty_layout);
		// Stays hidden until a first-page response comes back empty.
		emptyLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 팔로잉 목록 요청
	 */
	private void requestFollowingList() {
		showProgressDialog();
		
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        // Example: the first call sends only count=100; if that response has hasNext true and
        // nextStartKey 5000, the next call sends startKey=5000 and count=20.
        if (startKey > 0) {
        	params.put("startKey", startKey);
            params.put("count", DEFAULT_REQUEST_COUNT);
        } else {
        	params.put("count", FIRST_REQUEST_COUNT);
        }
        
		MyPageApi.requestFollowingList(MyPageAMAFollowingActivity.this, params, new LineqCommonHttpListener(MyPageAMAFollowingActivity.this) {
			@Override
            public void onSuccessOfStatusCode(Object response) {
				hideProgressDialog();
                super.onSuccessOfStatusCode(response);

                if (response instanceof MyPageFollowUserDto) {
                	MyPageFollowUserContentDto data = ((MyPageFollowUserDto) response).getReturnValue();
                	
                	// isNext is still false during the first request, and again after
                	// checkListData resets it, so an empty result there means nothing is followed;
                	// an empty later page falls through and appends nothing.
                	if (!isNext && (data == null || Validator.isEmpty(data.getList()))) {
                		listview.setVisibility(View.GONE);
                		emptyLayout.setVisibility(View.VISIBLE);
                	} else if (data != null) {
                		// The header goes in before the adapter is set and only once; it takes
                		// list position 0.
                		addHeader();
                		// The cursor is updated before setAdapter so the next load-more uses this
                		// response's key.
                		isNext = data.isHasNext();
                        startKey = data.getNextStartKey();
                        setAdapter(data);
                	}
                }
			}
		});
	}
	
	/**
	 * 리스트 헤더 추가
	 */
	private void addHeader() {
	    if (listview.getHeaderViewsCount() < 1) {
    		View headerView = LayoutInflater.from(this).inflate(R.layout.my_page_ama_following_list_header, listview, false);
    		TextView headerTitle = (TextView) headerView.findViewById(R.id.following_list_header);
    		headerTitle.setText(getResources().getString(R.string.ama_following_title));
    		listview.addHeaderView(headerView);
	    }
	}
	
	/**
	 * 어댑터에 데이터 등록
	 */
	private void setAdapter(MyPageFollowUserContentDto data) {
        // The first page creates the adapter and attaches the subscription callback; later pages
        // are appended through setData.
        if (adapter == null) {
	        adapter = new MyPageAMAFollowingAdapter(this, data);
	        adapter.setOnSubscribedClickLitener(subscribedClickLitener);
	        listview.setAdapter(adapter);
        } else {
        	adapter.setData(data);
        }
	}
	
	/**
	 * 리스트 아이탬 클릭 시 구독/구독취소 팝업 요청
	 */
	private MyPageAMAFollowingAdapter.OnSubscribedClickLitener subscribedClickLitener = new MyPageAMAFollowingAdapter.OnSubscribedClickLitener() {
		@Override
		public void onItemClick(final MyPageFollowSimpleUserDto data) {
			requestAmaSubscription(data);
		}
	};
	
	/**
	 * ama 구독요청
	 */
	private void requestAmaSubscription(final MyPageFollowSimpleUserDto data) {
	    UserFollowHelper helper = UserFollowHelper.newInstance(this);
        helper.setOnUserFollowListener(new UserFollowHelper.OnAmaUserFollowListener() {
            @Override
            public void onCompelete(UserFollowHelper.UserFollowDto result) {
                // Only an unfollow result changes the list: the entry is marked unsubscribed,
                // removed from the adapter, and the list is then checked for emptiness.
                if (!result.isFollowing()) {
                    data.setSubscribed(result.isFollowing());
                    adapter.removeUnFollowUser(data);
                    checkListData();
                }
            }
        });
        // The userno string is parsed as a long, and a non-numeric value throws
        // NumberFormatException; the current subscription state and row count are passed along.
        helper.requestAmaUserFollow(Long.parseLong(data.getUserno()), data.getNickname(), data.isSubscribed(), adapter.getCount());
	}

	/**
     * 유저 아이템 클릭
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	if (adapter != null && adapter.getCount() > 0) {
    		// position 0 is the list header
    		int userPos = position - 1;
    		// Rows with no userno, or from unregistered users, open nothing; for example, tapping
    		// position 3 shows adapter item 2.
    		if (userPos >= 0 && userPos < adapter.getCount()
    		        && !StringUtils.isEmpty(adapter.getItem(userPos).getUserno()) && !adapter.getItem(userPos).isUnregistered()) {
    		    // Parsed as an int here, unlike the long used for subscription requests.
    		    int userno = Integer.parseInt(adapter.getItem(userPos).getUserno());
    		    // The popup manager is created on the first valid tap and reused afterwards.
    		    if (popupManager == null) {
    		        popupManager = new SimpleProfilePopupManager(this);
    		    }
                popupManager.showSimpleProfilePopup(userno);
            }
    	}
    }
    
    /**
     * ACE 스크린명 등록
     */
    private void requestMyPageNds() {
        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_MY_AMA_FOLLOWER);
    }
    
    /**
     * 리스트 데이터 체크
     */
    private void checkListData() {
        // Acts only once every row has been removed.
        if (adapter.getCount() <= 0) {
            
            if (!isNext) {
                listview.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                // Resetting the cursor makes the next response count as a first page, so an empty
                // result then shows the empty layout; any new rows reach the existing adapter
                // through setData.
                isNext = false;
                startKey = 0;
                requestFollowingList();
            }
        }
    }
    
}
