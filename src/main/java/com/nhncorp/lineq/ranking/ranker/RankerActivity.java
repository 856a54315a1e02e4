/*
 * Shows one ranking list, chosen by a RankerType. The type comes from the "ranker_type" extra, or
 * is forced to the expert ranking when the launching URI path contains "/amaexpert". onCreate
 * resolves the type first and stops before building views if none is found; it then binds the
 * title, list and empty text and asks the type to send its own request. The response listener
 * shows the server error dialog, the empty text, or the rows through a RankerListAdapter that is
 * created once and refilled afterwards. Tapping a row opens a profile popup for that row's user,
 * and a count-sync result from another screen updates the matching row's follow state in place.
 */
package com.nhncorp.lineq.ranking.ranker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.dto.ranking.RankerContentsDto;
import com.nhncorp.lineq.api.dto.ranking.RankerDto;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.my.popup.SimpleProfilePopupManager;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.util.Validator;

import java.util.List;

/**
 * 랭커 목록을 제공하는 Activity
 */
public class RankerActivity extends LineqBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Matched with contains() on the URI path, so any path that holds this segment, such as
     * "/x/amaexpert/list", selects the expert ranking.
     */
    private static final String SHCEME_PATH_AMA_EXPERT = "/amaexpert";
    
    private RankerListAdapter adapter;
    private TextView emptyText;

    private ListView listView;
    
    /**
     * Created on the first tap of a valid row and reused for later taps.
     */
    private SimpleProfilePopupManager popupManager;

    /**
     * Stays null until initDatas resolves it; every method below dereferences it, so none of them
     * may run before the null check in onCreate.
     */
    private RankerType rankerType;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ranker_activity);
        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_RANKING_MONTHLY);

        // initDatas may call finish() and leave rankerType null. finish() does not end onCreate,
        // so the explicit return keeps initViews and the request from touching a null type.
        initDatas();
        if (rankerType == null) {
            return;
        }
        initViews();
        requestRankerList(true);
    }
    
    /**
     * Extra, Scheme값을 세팅
     */
    private void initDatas() {
        if (getIntent() == null) {
            finish();
        } else {
            // The extra is read first and the URI check runs after it, so a matching path
            // overrides whatever type the extra carried.
            if (getIntent().hasExtra("ranker_type")) {
                rankerType = (RankerType) getIntent().getSerializableExtra("ranker_type");
            }

            // amaexpert 대한 URL이 별도로 있기 때문에, 이렇게 진입하는 부분을 따로 처리.
            if (getIntent().getData() != null && getIntent().getData().getPath().contains(SHCEME_PATH_AMA_EXPERT)) {
                rankerType = RankerType.AMA_EXPERT_RANKER;
            }

            if (rankerType == null) {
                finish();
            }
        }
    }

    private void initViews() {
        TextView titleText = (TextView)findViewById(R.id.common_title_text);
        titleText.setText(getResources().getString(rankerType.getTitleResId()));

        RelativeLayout titleLayout = (RelativeLayout)findViewById(R.id.common_title_layout);
        // Zeroes the horizontal margins of the shared title bar for this screen.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)titleLayout.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;

        emptyText = (TextView)findViewById(R.id.ranker_list_empty_text);

        listView = (ListView)findViewById(R.id.ranker_list);
        listView.setOnItemClickListener(this);
    }

    /**
     * 랭킹 리스트 Request
     */
    private void requestRankerList(boolean isShowProgress) {
        if (isShowProgress) {
            showProgressDialog();
        }
        // The type chooses which ranking API to call; the single listener below handles the
        // response the same way for all three types.
        rankerType.requestRankerList(this, getRankerListListener());
    }

    /**
     * 랭커 리스트 응답 listener
     * 
     * @return LineqCommonHttpListener
     */
    private LineqCommonHttpListener getRankerListListener() {
        return new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                hideProgressDialog();

                // On an invalid response the list is hidden before the error dialog appears, so
                // rows from an earlier response are not left on screen.
                if (ApiResultValidator.isInValid(response, RankerDto.class)) {
                    listView.setVisibility(View.GONE);
                    showServerErrorDialog();
                } else {
                    List<RankerContentsDto> rankerList = ((RankerDto)response).getReturnValue();

                    // A null or empty list shows the type's own empty message in place of the
                    // list.
                    if (Validator.isEmpty(rankerList)) {
                        setEmptyViewVisible();
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                        setAdapter(rankerList);
                    }
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String message) {
                super.onErrorWithMessage(statusCode, message);
                
                if (isInvalidUserCheck(statusCode, message)) {

                }
            }
        };
    }

    /**
     * 목록에 표시할 컨텐츠가 없을 경우의 뷰 처리 
     */
    private void setEmptyViewVisible() {
        listView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(rankerType.getEmptyResId());
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 사용자 상세 프로파일 표시
        if (adapter != null && adapter.getUserno(position) > 0) {

            // Reached only for data rows with a positive user number; position 0 is the list
            // header, for which getUserno returns -1.
            requestNClick();

            int userno = adapter.getUserno(position);

            if (popupManager == null) {
                popupManager = new SimpleProfilePopupManager(this);
            }
            popupManager.showSimpleProfilePopup(userno);
        }
    }

    /**
     * 리스트 어댑터
     * @param rankData
     */
    private void setAdapter(List<RankerContentsDto> rankData) {
        // The first response creates and attaches the adapter. Later responses swap in the new
        // list through setItems, which does not notify observers, so the explicit
        // notifyDataSetChanged is what redraws the list.
        if (adapter == null) {
            adapter = new RankerListAdapter(this, rankData, rankerType);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(rankData);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * N CLICK
     * 
     */
    private void requestNClick() {
        // Only the answer and expert rankings log a click; the follower ranking falls to the
        // default and logs nothing.
        switch (rankerType) {
            case ANSWER_RANKER:
                NClickManager.requestNClick(ClickType.CCKEY_RAN_ANS_USER);
                break;
            case AMA_EXPERT_RANKER:
                NClickManager.requestNClick(ClickType.CCKEY_RAN_EXP_LIST);
                break;
            default:
                break;
        }
    }
    
    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_CODE_COUNT_SYNC_HAS_DATA is handled. Every other code is ignored.
        switch (resultCode) {
            case LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA:
                onActivityResultForUserCard(requestCode, data);
                break;
            default:
                break;
        }
    }
    
    private void onActivityResultForUserCard(int requestCode, Intent data) {
        // Needs the "count_sync" extra and an adapter that already exists; if either is missing,
        // the result is dropped.
        if (data != null && data.hasExtra("count_sync") && adapter != null) {
            CountSyncDto resultData = data.getParcelableExtra("count_sync");
            
            // The count includes the header row, but getItem(0) returns null and the null check
            // skips it. The loop stops at the first row whose user matches, so only that row is
            // updated and redrawn.
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                RankerContentsDto item = adapter.getItem(i);
                if (item != null && item.getUserno() == resultData.getTargetUserno()) {
                    item.setFollowing(resultData.isFollowing());
                    item.setFollowerCnt(resultData.getFollowCnt());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

}
