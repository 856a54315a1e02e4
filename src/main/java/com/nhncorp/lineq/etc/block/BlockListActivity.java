/*
 * Shows the user's blocked entries on two tabs, normal blocks on the left and nickname-blind
 * blocks on the right. The single flag isNicknameBlind picks the selected tab, the request
 * parameter, the adapter mode, the click logging keys and the release dialog. onCreate builds a
 * list header holding the tabs and guide text, then fetches the list, and each response goes to an
 * adapter that is created once and updated in place afterwards. Tapping a row opens a post detail
 * or a profile popup depending on the tab. A row's release button goes through a confirmation
 * dialog to the release API, and the list is then fetched again.
 */
package com.nhncorp.lineq.etc.block;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.UserBlockApi;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.block.BlockListContentsDto;
import com.nhncorp.lineq.api.dto.block.BlockListDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.my.popup.SimpleProfilePopupManager;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.ParameterUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class BlockListActivity extends LineqBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView blockLeftTab;
    private TextView blockRightTab;
    private ListView listview;
    private TextView blockGuideText;
    private SimpleProfilePopupManager profilePopup;
    private BlockListAdapter listAdapter;
    /**
     * Starts false, so the left (normal) tab is shown first; only onTabClick changes it.
     */
    private boolean isNicknameBlind = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etc_block_list_activity);
        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_BLOCK_LIST);
        initViews();
        requestBlockUser();
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.common_title_text);
        titleText.setText(getResources().getString(R.string.etc_block_list));

        listview = (ListView) findViewById(R.id.block_list_view);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent so it can be added as a list header; the tabs and guide text
        // live inside it and scroll with the list.
        View headerView = layoutInflater.inflate(R.layout.etc_block_list_header, null);

        blockGuideText = (TextView) headerView.findViewById(R.id.block_guide_text_view);
        blockLeftTab = (TextView) headerView.findViewById(R.id.block_left_tab);
        blockRightTab = (TextView) headerView.findViewById(R.id.block_right_tab);
        blockLeftTab.setOnClickListener(this);
        blockRightTab.setOnClickListener(this);
        setTabSelected();
        // Added here, before the first fetch callback calls setAdapter; older Android versions
        // refuse addHeaderView once an adapter is set.
        listview.addHeaderView(headerView);
    }

    private void setTabSelected() {
        blockLeftTab.setSelected(isNicknameBlind ? false : true);
        blockRightTab.setSelected(isNicknameBlind ? true : false);
    }

    private void requestBlockUser() {
        showProgressDialog();
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("nicknameBlindYn", BooleanEnum.getStringValue(isNicknameBlind));
        UserBlockApi.requestBlockList(this, params, new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                hideProgressDialog();
                // An invalid response passes null, which makes the adapter show its single empty
                // placeholder rather than keep the previous tab's rows.
                if (ApiResultValidator.isInValid(response, BlockListDto.class)) {
                    setAdapter(null);
                } else {
                    BlockListDto dto = (BlockListDto) response;
                    ArrayList<BlockListContentsDto> returnValue = dto.getReturnValue();
                    setAdapter(returnValue);
                }
            }
        });
    }

    /**
     * The adapter is created only on the first response, and that is also when the row click and
     * release listeners are attached. Later responses, including those after a tab switch, replace
     * the data and the mode together so row ids and images match the current tab.
     */
    private void setAdapter(ArrayList<BlockListContentsDto> responseData) {
        if (listAdapter == null) {
            listAdapter = new BlockListAdapter(this, responseData, isNicknameBlind);
            listview.setAdapter(listAdapter);
            listview.setOnItemClickListener(this);
            listAdapter.setReleaseBlockClickListener(releaseBlockListener);
        } else {
            listAdapter.setDatas(responseData, isNicknameBlind);
        }
    }

    private void startPostDetail(long qid) {
        Intent intent = new Intent(this, PostDetailActivity.class);
        intent.putExtra("qid", qid);
        startActivity(intent);
    }

    private void startUserProfilePopup(int userNo) {
        if (profilePopup == null) {
            profilePopup = new SimpleProfilePopupManager(this);
        }
        profilePopup.showSimpleProfilePopup(userNo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long viewId) {
        // With a header, position 0 is the header, whose id from the list's header wrapper is -1,
        // and the adapter's empty placeholder has id 0, so viewId > 0 skips both. A real row's id
        // is a qid on the blind tab and a user number on the normal tab.
        if (listAdapter != null && viewId > 0) {
            if (isNicknameBlind) {
                startPostDetail(viewId);
            } else {
                // On this tab the id came from the int user number, so the cast loses nothing.
                startUserProfilePopup((int) viewId);
            }
            NClickManager.requestNClick(isNicknameBlind ? ClickType.CCKEY_OTR_BLC_USER : ClickType.CCKEY_OTR_BLC_NORMALUSER);
        }
    }

    /**
     * isNicknameBlind is read when the click happens, so the logging key and dialog type follow
     * the tab that is current then.
     */
    private BlockListAdapter.OnReleaseBlockClickListener releaseBlockListener = new BlockListAdapter.OnReleaseBlockClickListener() {
        @Override
        public void onClick(long aid, int blockedUserno, String nicknameBlindYn) {
            NClickManager.requestNClick(isNicknameBlind ? ClickType.CCKEY_OTR_BLC_RESET : ClickType.CCKEY_OTR_BLC_NORMALRESET);
            showReleaseBlockDialog(aid, blockedUserno, nicknameBlindYn);
        }
    };

    private void showReleaseBlockDialog(final long aid, final int blockedUserno, final String nicknameBlindYn) {
        // The inherited dialog field holds one dialog at a time; an older one is dismissed before
        // it is replaced.
        if (dialog != null)
            dialog.dismiss();

        dialog = CommonDialog.newInstance(isNicknameBlind ? DialogConstants.BlockRelease : DialogConstants.BlockReleaseNormal);
        dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This dialog is the callback parameter, not the activity field; release is
                // requested only after confirmation.
                dialog.dismiss();
                requestReleaseBlock(aid, blockedUserno, nicknameBlindYn);
            }
        };
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    private void requestReleaseBlock(long aid, int blockedUserno, String nicknameBlindYn) {
        showProgressDialog();
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);

        // Blind blocks are released by aid and normal blocks by blocked user number.
        // nicknameBlindYn comes from the row and was set when the row was bound, so it matches the
        // tab that row was shown on.
        if (BooleanEnum.getBooleanValue(nicknameBlindYn)) {
            params.put("aid", aid);
        } else {
            params.put("blockedUserno", blockedUserno);
        }
        params.put("nicknameBlindYn", nicknameBlindYn);

        UserBlockApi.requestBlockRelease(this, params, new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                hideProgressDialog();
                // On an invalid response the progress dialog is already hidden and the list is
                // left unchanged.
                if (ApiResultValidator.isInValid(response, ApiResponse.class)) {
                    return;
                }
                Toast.makeText(BlockListActivity.this,
                        getResources().getString(R.string.custom_popup_answer_block_release_finish), Toast.LENGTH_SHORT).show();
                // Fetching the current tab again drops the released entry from the list.
                requestBlockUser();
            }

            @Override
            public void onErrorWithMessage(int code, String message) {
                super.onErrorWithMessage(code, message);
                // The base listener's error handling runs first, then the activity's own
                // status-message check with both extra arguments null.
                isStatusMessageErrorWithListener(code, message, null, null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A click on the tab that is already selected does nothing; only a click on the other tab
        // switches.
        switch (v.getId()) {
        case R.id.block_left_tab:
            if (isNicknameBlind) {
                onTabClick();
            }
            break;

        case R.id.block_right_tab:
            if (!isNicknameBlind) {
                onTabClick();
            }
            break;
        }
    }

    private void onTabClick() {
        // Flipped first so the logging key, guide text, tab selection and the new request all
        // reflect the new tab. The existing adapter keeps the old rows and mode until the new
        // response arrives.
        isNicknameBlind = !isNicknameBlind;
        NClickManager.requestNClick(isNicknameBlind ? ClickType.CCKEY_OTR_BLC_AN : ClickType.CCKEY_OTR_BLC_NORMAL);
        blockGuideText.setText(getResources().getString(
                isNicknameBlind ? R.string.etc_block_anonymous_guide : R.string.etc_block_normal_guide));
        setTabSelected();
        requestBlockUser();
    }

}
