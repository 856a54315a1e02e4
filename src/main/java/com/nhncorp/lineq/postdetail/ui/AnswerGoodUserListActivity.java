/*
 * Shows the list of good users for one aid, with more pages loaded on demand. onCreate reads aid
 * from the intent, wires the list, shows a progress dialog and requests the first page. Each
 * response sets the title with the total count, appends the page to the adapter and stores the key
 * for the next page. Scrolling to the end requests that key, and tapping a row opens a profile
 * popup for that user.
 */
package com.nhncorp.lineq.postdetail.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.QuestionEndApi;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.detail.AnswerGoodUserListDto;
import com.nhncorp.lineq.api.dto.detail.QuestionAnswerGoodUserDto;
import com.nhncorp.lineq.my.popup.SimpleProfilePopupManager;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.view.listview.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * GoodUserList 화면
 */
public class AnswerGoodUserListActivity extends LineqBaseActivity implements AdapterView.OnItemClickListener {

    private AnswerGoodUserListAdapter listAdapter;
    
    private LoadMoreListView listView;
    
    private SimpleProfilePopupManager popupManager;
    
    private TextView titleText;
    
    /**
     * Read from the goodUserListAid extra; 0 or below closes the screen.
     */
    private long aid;
    
    /**
     * Paging cursor: 0 until the first response, then the next key from the server. A value of 0
     * or below means no further page, which makes load-more stop.
     */
    private long nextStartKey;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_good_user_list_activity);
        
        initData();
        initView();
        showProgressDialog();
        requestGoodUserList();
    }
    
    private void initData() {
        
        // No intent closes the screen. getLongExtra defaults to 0, so a missing extra also falls
        // into the aid <= 0 branch.
        if (Validator.isEmpty(getIntent())) {
            
            finish();
            
        } else {
            
            aid = getIntent().getLongExtra("goodUserListAid", 0);
            if (aid <= 0) {
                finish();
            }
        }
    }
    
    private void initView() {
        
        listView = (LoadMoreListView) findViewById(R.id.answer_good_user_list);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no next key, the list is told loading is finished and no request is sent.
                if (nextStartKey <= 0) {
                    listView.onLoadFinished(true);
                    return;
                }
                requestGoodUserList();
            }
        });
        listView.setOnItemClickListener(this);
        
        titleText = (TextView) findViewById(R.id.title_text);
    }
    
    /**
     * 좋아요 사용자 리스트를 요청한다.
     */
    private void requestGoodUserList() {
        
        HashMap<String, Object> params = new HashMap<String, Object>();
        
        ParameterUtils.addDefaultParams(params);
        params.put("aid", aid);
        // The first request sends no startKey; later ones send the key stored from the previous
        // response.
        if (nextStartKey > 0) {
            params.put("startKey", nextStartKey);
        }
        
        QuestionEndApi.requestGoodUserList(this, params, new LineqCommonHttpListener(this) {
            
            @Override
            public void onSuccessOfStatusCode(Object response) {
                
                // Called first on every successful response, before the content is checked,
                // including load-more pages.
                AnswerGoodUserListActivity.this.hideProgressDialog();
                
                if (response instanceof AnswerGoodUserListDto) {
                    
                    QuestionAnswerGoodUserDto responseData = ((AnswerGoodUserListDto) response).getReturnValue();
                    
                    // An empty result closes the screen, whether it comes on the first page or on
                    // a later one.
                    if (Validator.isEmpty(responseData) || Validator.isEmpty(responseData.getList())) {
                        AnswerGoodUserListActivity.this.finish();
                    } else {
                        nextStartKey = responseData.getNextStartKey();
                        // The total count is passed through StringUtils.addCommas into the
                        // good_user_list_title string.
                        titleText.setText(AnswerGoodUserListActivity.this.getResources().getString(R.string.good_user_list_title, StringUtils.addCommas(responseData.getTotalCount())));
                        setAdapter(responseData.getList());
                        // Marks this load as done. When the new key is 0 or below, the list is
                        // also told that no more pages exist.
                        listView.loadCompleted();
                        if(nextStartKey <= 0) {
                            listView.onLoadFinished(true);
                        }
                    }
                }
            }
        });
        
    }
    
    private void setAdapter(ArrayList<ProfileDto> list) {
        
        // The first page creates the adapter around the returned list. Later pages are appended
        // through setDatas.
        if (Validator.isEmpty(listAdapter)) {
            listAdapter = new AnswerGoodUserListAdapter(this, list);
            listView.setAdapter(listAdapter);
        } else {
            listAdapter.setDatas(list);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        NClickManager.requestNClick(ClickType.CCKEY_GUL_USER);
        
        // Created on the first tap and reused for later taps.
        if (popupManager == null) {
            popupManager = new SimpleProfilePopupManager(this);
        }
        
        // The tapped position is used directly as the adapter index.
        ProfileDto profileData = listAdapter.getItem(position);
        popupManager.showSimpleProfilePopup(profileData.getUserno());
    }
}
