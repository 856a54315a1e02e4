/*
 * Shows the users active right now as a list of rows, each holding up to COLUMN_COUNT (5) profiles
 * fetched through HomeApi. onCreate sets up the title, the pull-to-refresh list and its header,
 * then makes the first request with a progress dialog. A pull-down reloads after a delay via
 * pullDownHandelr, and a pull-up reloads at once. On Honeycomb and later, onResume starts a
 * 7-second timer that re-requests and reschedules itself, and onPause stops it. Each valid
 * response clears the adapter, regroups the profiles into rows and updates the header count.
 */
package com.nhncorp.lineq.home.statusboard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.HomeApi;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.home.ActiveUser;
import com.nhncorp.lineq.api.dto.home.ActiveUserListDto;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.listview.ListViewTouchListener;
import com.nhncorp.lineq.view.listview.PullToRefreshBase;
import com.nhncorp.lineq.view.listview.PullToRefreshView;
import com.galredor.android.base.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity itself is the click listener for the title text; tapping the title scrolls the list
 * back to the top.
 */
public class ActiveUserListActivity extends LineqBaseActivity implements View.OnClickListener {

    /** MSG_REFRESH_DELAY_TIME */
    private static final long MSG_REFRESH_DELAY_TIME = 7000L;
    /** MSG_REFRESH_USER **/
    private static final int MSG_REFRESH_USER = 0;
    /** Honeycomb 이상 요청 개수 60 */
    private static final int REQUEST_COUNT_60 = 60;
    /** 5*8 -> 40 */
    private static final int REQUEST_COUNT_40 = 40;
    /** 화면에 표시될 이미지 개수 */
    protected static final int COLUMN_COUNT = 5;
    /** pullToRefreshView */
    private PullToRefreshView pullToRefreshView;
    /** 활동 유저 리스트 헤더뷰 */
    private View headerView;
    /** activeUserCountText */
    private TextView activeUserCountText;
    /** adapter */
    private ActiveUserListAdapter adapter;

    /**
     * Any message here triggers a non-initial request. It exists only so that a pull-down fetch
     * can run after LineqConstants.SALLY_REFRESH_DELAY.
     */
    private Handler pullDownHandelr = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 현재 유저
            requestActiveUserList(false);
        }
    };

    /**
     * Each MSG_REFRESH_USER message fetches the list and posts itself again 7000 ms later, so the
     * loop continues until stopActivieUserRefreshHandlerHandler removes the pending message.
     */
    private Handler activieUserRefreshHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH_USER) {
                LineQLog.d("userHandler", "handleMessage");
                // 현재 유저
                requestActiveUserList(false);
                activieUserRefreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_USER, MSG_REFRESH_DELAY_TIME);
            }
            return true;
        }
    });

    /**
     * <pre>
     * 현재 활동중인 유저 주기적으로 리프레쉬 하기 위한 startActivieUserRefreshHandler 
     * </pre>
     * @param delayTime 딜레이 타임
     */
    private void startActivieUserRefreshHandler(long delayTime) {
        LineQLog.d("userHandler", "startActivieUserRefreshHandler");
        // Clearing first keeps at most one refresh message pending, so repeated starts restart the
        // delay instead of doubling the rate.
        stopActivieUserRefreshHandlerHandler();
        Message msg = Message.obtain();
        msg.what = MSG_REFRESH_USER;
        activieUserRefreshHandler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * <pre>
     * Refresh Activie User 핸들러 제거
     * </pre>
     */
    private void stopActivieUserRefreshHandlerHandler() {
        LineQLog.d("userHandler", "stopActivieUserRefreshHandlerHandler");
        if (activieUserRefreshHandler.hasMessages(MSG_REFRESH_USER)) {
            activieUserRefreshHandler.removeMessages(MSG_REFRESH_USER);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_user_list_activity);
        initTitle();
        initListView();
        initListHeaderView();
        // ACE CALL
        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_CONNECTED_USER);
        // The initial request shows the progress dialog. Before Honeycomb this is the only
        // automatic fetch; later ones come from pulling.
        requestActiveUserList(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LineQLog.d("userHandler", "onResume~");
        // The first timed refresh fires 7 s after resume, not at once, since onCreate has just
        // requested.
        if (UIUtils.hasHoneycomb()) {
            startActivieUserRefreshHandler(MSG_REFRESH_DELAY_TIME);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        if (pullToRefreshView != null) {
            // Resets the pull state with zero counts when leaving the screen, in case a pull was
            // in progress.
            pullToRefreshView.onRefreshComplete(0, 0);
        }
        // Stops the periodic timer so no requests are made while the activity is paused.
        stopActivieUserRefreshHandlerHandler();
    };

    /**
     * 타이틀 초기화
     */
    private void initTitle() {
        TextView titleText = (TextView) findViewById(R.id.common_title_text);
        titleText.setText(getResources().getString(R.string.active_user_list_title));
        titleText.setOnClickListener(this);
    }

    /**
     * 리스트뷰 초기화
     */
    private void initListView() {
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.active_user_listview);
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {

                ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_CONNECTED_USER);
                // A pull-down does not fetch directly; it posts an empty message that fetches
                // after the delay.
                pullDownHandelr.sendEmptyMessageDelayed(0, LineqConstants.SALLY_REFRESH_DELAY);
            }

            @Override
            public void onPullUpToRefresh() {
                // A pull-up reloads the same list. The request carries only a fixed count, with no
                // offset or page.
                requestActiveUserList(false);
            }
        });
        pullToRefreshView.setLineVisibility(false);
        PullToRefreshView.InternalListView listView = (PullToRefreshView.InternalListView) getListView();
        headerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.active_user_list_header, null);
        // The header is added as not selectable, with no data object.
        listView.addHeaderView(headerView, null, false);
        // When a row goes to the scrap heap, the image in the first child of each of its first
        // COLUMN_COUNT cells is cleared. This assumes the content layout has at least COLUMN_COUNT
        // ViewGroup children.
        listView.setRecyclerListener(new AbsListView.RecyclerListener() {

            @Override
            public void onMovedToScrapHeap(View view) {
                if (view != null && view.getTag() instanceof ActiveUserItemViewHolder) {
                    ActiveUserItemViewHolder holder = (ActiveUserItemViewHolder) view.getTag();
                    ViewGroup activeUserListLayout = holder.getContentLayout();
                    for (int i = 0; i < COLUMN_COUNT; i++) {
                        ViewGroup imageParent = (ViewGroup) activeUserListLayout.getChildAt(i);
                        if (imageParent.getChildAt(0) instanceof ImageView) {
                            ((ImageView) imageParent.getChildAt(0)).setImageDrawable(null);
                        }
                    }
                }
            }
        });

        ListViewTouchListener listViewTouchListener = listView.getListViewTouchListener();
        // A bare RelativeLayout is passed as the order-tab view, and the touch listener is pointed
        // at the pull-to-refresh view rather than the inner list.
        RelativeLayout orderLayout = new RelativeLayout(this);
        listViewTouchListener.setListView(pullToRefreshView);
        listViewTouchListener.setOrderTabView(orderLayout);
    }

    /**
     * <pre>
     * 헤더뷰 초기화
     * </pre>
     */
    private void initListHeaderView() {
        activeUserCountText = (TextView) headerView.findViewById(R.id.active_user_count_text);
    }

    /**
     * <pre>
     * 서버로부터 활동중인 유저 정보 요청
     * </pre>
     * @param isInitRequest 새로요청 여부
     */
    private void requestActiveUserList(boolean isInitRequest) {
        if (isInitRequest) {
            showProgressDialog();
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // Honeycomb and later ask for 60 profiles, which makes 12 rows of 5; older versions ask
        // for 40, which makes 8 rows.
        params.put("count", UIUtils.hasHoneycomb() ? REQUEST_COUNT_60 : REQUEST_COUNT_40);
        HomeApi.requestActiveUserList(this, params, new LineqCommonHttpListener(this) {

            @Override
            public void onSuccessOfStatusCode(Object response) {
                // The dialog is hidden on every success, including when none was shown, as in pull
                // and timer requests.
                hideProgressDialog();
                // On an invalid response, the dialog is hidden and the pull is ended; the list and
                // the timer stay as they were.
                if (!ApiResultValidator.isInValid(response, ActiveUserListDto.class)) {
                    if (adapter != null) {
                        // Existing rows are dropped before the new ones are added, so each valid
                        // response replaces the whole list.
                        adapter.clearItems();
                    }

                    ActiveUser activeUserReturnValueDto = ((ActiveUserListDto) response).getReturnValue();

                    // An empty user list takes the else branch: rows were already cleared above,
                    // but the header count is left unchanged.
                    if (!Validator.isEmpty(activeUserReturnValueDto.getActiveUserList())) {

                        List<ProfileDto> activeUserList = activeUserReturnValueDto.getActiveUserList();

                        List<ActiveUserProfieList> listOfActiveUserProfieList = new ArrayList<ActiveUserProfieList>();
                        if (activeUserList != null && activeUserList.size() > 0) {

                            List<ProfileDto> profileListByColumnCount = new ArrayList<ProfileDto>();
                            ActiveUserProfieList newActiveUserProfileList;
                            // A row closes when it reaches COLUMN_COUNT profiles or at the last
                            // index. For example, 12 profiles give rows of 5, 5 and 2.
                            for (int i = 0; i < activeUserList.size(); i++) {
                                profileListByColumnCount.add(activeUserList.get(i));
                                LineQLog.d("activeuser", "profileListByColumnCount.size=>" + profileListByColumnCount.size());
                                if (profileListByColumnCount.size() == COLUMN_COUNT || i == activeUserList.size() - 1) {
                                    LineQLog.d("activeuser", "i=" + i + ", i%COLUMN_COUNT=" + i % COLUMN_COUNT + "profileListByColumnCount=>" + profileListByColumnCount);
                                    newActiveUserProfileList = new ActiveUserProfieList();
                                    newActiveUserProfileList.setProfile(profileListByColumnCount);
                                    listOfActiveUserProfieList.add(newActiveUserProfileList);
                                    // A fresh list is started so that later profiles are not added
                                    // to the row just closed.
                                    profileListByColumnCount = new ArrayList<ProfileDto>();
                                }
                            }

                        }
                        // This either appends to the cleared adapter or, on the first call,
                        // creates and attaches one.
                        setAdater(listOfActiveUserProfieList);
                        initHeaderData(activeUserReturnValueDto.getActiveUserCnt());
                        // The row count, not the number of users, is passed for both values.
                        pullToRefreshView.onRefreshComplete(adapter.getCount(), adapter.getCount());

                        if (UIUtils.hasHoneycomb() && activieUserRefreshHandler.hasMessages(MSG_REFRESH_USER)) {
                            // Restarts a pending timer, so the next automatic refresh comes 7
                            // seconds after this response. After onPause none is pending.
                            startActivieUserRefreshHandler(MSG_REFRESH_DELAY_TIME);
                        }
                    } else {
                        pullToRefreshView.onRefreshComplete(0, 0);
                    }
                } else {
                    pullToRefreshView.onRefreshComplete(0, 0);
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String message) {
                hideProgressDialog();
                pullToRefreshView.onRefreshComplete(0, 0);
                // The base listener handles the error first. The status-message error is then
                // shown only when the invalid-user check does not claim this error.
                super.onErrorWithMessage(statusCode, message);
                if (!isInvalidUserCheck(statusCode, message)) {
                    isStatusMessageError(statusCode, message);
                }
            }
        });

    }

    /**
     * <pre>
     * 헤더뷰 초기화 
     * </pre>
     * @param totalCount 유저 수
     */
    private void initHeaderData(int totalCount) {
        // The count is formatted by StringUtils.addCommas and inserted into the header string
        // resource.
        String activeUserCount = StringUtils.addCommas(totalCount);
        activeUserCountText.setText(getResources().getString(R.string.active_user_list_header_text, activeUserCount));
    }

    /**
     * <pre>
     * 서버로 부터 받아온 유저 정보 adapter설정
     * </pre>
     * @param activeUserProfieList List<ActiveUserProfieList>
     */
    private void setAdater(List<ActiveUserProfieList> activeUserProfieList) {
        // The existing adapter is reused only while it is attached to the list. Otherwise a new
        // one is created, and on Honeycomb and later the layout animation is set up once here.
        if (adapter != null && getListView().getAdapter() != null) {
            adapter.addItems(activeUserProfieList);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ActiveUserListAdapter(this, activeUserProfieList);
            getListView().setAdapter(adapter);
            if (UIUtils.hasHoneycomb()) {
                setListViewAniEffect();
            }
        }
    }

    /**
     * <pre>
     * 리스트뷰 애니메이션 효과 설정
     * </pre>
     */
    private void setListViewAniEffect() {
        AnimationSet set = new AnimationSet(true);
        // Each row slides in from one full width of itself to the right back to its place over 300
        // ms; the vertical position does not change.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        set.addAnimation(animation);
        // A 0.5 delay starts each child half an animation duration, 150 ms, after the previous
        // one.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        getListView().setLayoutAnimation(controller);
    }

    /**
     * <pre>
     * ListView 반환
     * </pre>
     * @return InternalListView
     */
    private ListView getListView() {
        return pullToRefreshView.getRefreshableView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.common_title_text:
            listViewSelectionFromTop();
            break;
        default:
            break;
        }
    }

    /**
     * <pre>
     * 상단으로 이동
     * </pre>
     */
    public void listViewSelectionFromTop() {
        if (pullToRefreshView != null && pullToRefreshView.getRefreshableView() != null) {
            // When there are more than 10 rows and the view is scrolled past row 10, it first
            // jumps to position 10, so the smooth scroll covers at most 10 rows. For example, from
            // row 40 it jumps to 10 and then scrolls to 0.
            if (adapter != null && adapter.getCount() > 10 && pullToRefreshView.getRefreshableView().getFirstVisiblePosition() > 10) {
                pullToRefreshView.getRefreshableView().setSelection(10);
            }
            pullToRefreshView.getRefreshableView().smoothScrollToPosition(0);
        }
    }
}
