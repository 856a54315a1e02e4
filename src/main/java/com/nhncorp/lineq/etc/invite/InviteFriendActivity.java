/*
 * Shows the user's contacts with their invite status and lets them send invites. onCreate shows a
 * progress dialog and fetches the friend list. The response fills the list adapter and stores two
 * counts, which the stamp card button later passes to InviteFriendStampActivity. A tap on a row's
 * invite button arrives through the handler as a message carrying the mid. It passes through a
 * one-time confirmation dialog on the first invite, then goes to the invite request, and a
 * successful invite reloads the whole list.
 */
package com.nhncorp.lineq.etc.invite;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.EventApi;
import com.nhncorp.lineq.api.SettingApi;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.event.EventPeriodDto;
import com.nhncorp.lineq.api.dto.question.friend.ContactsDto;
import com.nhncorp.lineq.api.dto.question.friend.FriendDto;
import com.nhncorp.lineq.api.dto.question.friend.LineResponseDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.sharedpreferences.SettingSP;

import java.io.InputStream;
import java.util.List;

public class InviteFriendActivity extends LineqBaseActivity {
    public static final int MAX_PROGRESS = 5;

    public static final int REQUEST_INVITE_FRIEND = 123;
    private InviteFriendAdapter adapter;
    /**
     * newStampCnt and inviteCompleteCnt come from the last valid friend list response and are sent
     * as extras when the stamp card opens; they stay 0 until such a response arrives.
     */
    private int newStampCnt;
    private int inviteCompleteCnt;
    private ListView listView;

    // Receives invite requests posted by the list adapter; msg.obj carries the friend's mid
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_INVITE_FRIEND:
                    String mid = (String) msg.obj;
                    requestInviteFriend(mid);
                    break;
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friend_activity);

        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_INVITE_FRIEND);

        initTitle();
        initViews();
        // Each of the four callbacks in requestFriends hides this dialog, whether the load
        // succeeds, fails or is cancelled.
        showProgressDialog(false, false);
        requestFriends();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.common_title_text);
        title.setText(R.string.invite_friend_title);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list_view);

        TextView stampCardBtn = (TextView) findViewById(R.id.invite_friend_stamp_card_btn);
        stampCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NClickManager.requestNClick(ClickType.CCKEY_OTR_INV_STAMPCARD);
                startInviteFriendStampActivity();
            }
        });
    }

    private void requestCheckInvitePeriod() {
        EventApi.requestCheckInvitePeriod(this, new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                if (ApiResultValidator.isInValid(response, EventPeriodDto.class)) {
                    return;
                }
                EventPeriodDto eventPeriodDto = (EventPeriodDto) response;
                eventPeriodDto.getReturnValue();
            }

            @Override
            public void onError(int statusCode, InputStream errorStream) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Loads the contacts and the invite counts. Any failure or cancel passes null to setAdapter,
     * which empties the adapter so the empty view shows; on a refresh this also clears the rows
     * shown before. onErrorWithMessage also shows an error dialog built from the status code and
     * message.
     */
    private void requestFriends() {
        SettingApi.requestFriends(this, new LineqCommonHttpListener(this) {
            @Override
            public void onSuccessOfStatusCode(Object response) {
                hideProgressDialog(true);

                // An invalid body is handled like a failure: the list is emptied, and the two
                // counts keep their earlier values.
                if (ApiResultValidator.isInValid(response, FriendDto.class)) {
                    setAdapter(null);
                } else {

                    LineResponseDto lineResponseDto = ((FriendDto) response).getReturnValue();
                    inviteCompleteCnt = lineResponseDto.getInviteCompleteCnt();
                    newStampCnt = lineResponseDto.getStampNewCnt();
                    setAdapter(lineResponseDto.getContacts());
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                hideProgressDialog(true);
                setAdapter(null);

                showLineErrorDialog(statusCode, statusMessage);
            }

            @Override
            public void onError(int statusCode, InputStream errorStream) {
                super.onError(statusCode, errorStream);
                hideProgressDialog(true);
                setAdapter(null);
            }

            @Override
            public void onCancel() {
                hideProgressDialog(true);
                setAdapter(null);
            }
        });
    }

    /**
     * While the first-invite popup flag is set, the request waits until the user confirms the
     * dialog. The dialog clears the flag and calls back here, so the second pass takes the else
     * branch. A successful invite shows a toast and reloads the list, so the row's new status
     * comes from the server.
     */
    private void requestInviteFriend(final String mid) {
        if (isFirstFriendInvite()) {
            showFirstFriendInviteDialog(mid);
        } else {
            NClickManager.requestNClick(ClickType.CCKEY_OTR_INV_REQUEST);
            SettingApi.requestInviteFriend(this, mid, new LineqCommonHttpListener(this) {
                @Override
                public void onSuccessOfStatusCode(Object response) {
                    hideProgressDialog();

                    // A response that fails validation ends here, with no toast and no reload.
                    if (ApiResultValidator.isInValid(response, ApiResponse.class)) {
                        return;
                    }
                    showInviteFriendCompleteToast();
                    refresh();
                }
            });
        }
    }

    /**
     * Reads the stored flag that tells whether the one-time confirmation still has to be shown.
     */
    private boolean isFirstFriendInvite() {
        new SettingSP(this);
        return SettingSP.isShowFirstFriendInvitePopup();
    }


    private void showFirstFriendInviteDialog(final String mid) {
        final CommonDialog dialog = CommonDialog.newInstance(DialogConstants.FirstFriendInvite);

        dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is cleared before the retry, so the call below goes straight to the
                // server request instead of opening the dialog again.
                SettingSP.setIsShowFirstFriendInvitePopup(false);
                requestInviteFriend(mid);
            }
        };
        dialog.show(getSupportFragmentManager(), "CommonDialog");

    }

    private void refresh() {
        requestFriends();
    }

    /**
     * Creates the adapter on the first call only; later calls reuse it and just swap its list. A
     * null list is allowed: the adapter then reports zero rows, and the empty view set here takes
     * the list's place.
     */
    private void setAdapter(List<ContactsDto> list) {
        if (listView.getAdapter() == null) {
            adapter = new InviteFriendAdapter(this, list, handler);
            listView.setAdapter(adapter);
            listView.setEmptyView(findViewById(R.id.empty_layout));
        } else {
            adapter.setItems(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The stamp screen gets the counts from the last friend list load, so it can draw the card
     * before its own request returns.
     */
    private void startInviteFriendStampActivity() {
        Intent intent = new Intent(getApplicationContext(), InviteFriendStampActivity.class);
        intent.putExtra(InviteFriendStampActivity.EXTRA_INVITE_COMPLETE_COUNT, inviteCompleteCnt);
        intent.putExtra(InviteFriendStampActivity.EXTRA_NEW_STAMP_COUNT, newStampCnt);
        startActivity(intent);
    }

    private void showInviteFriendCompleteToast() {
        Toast.makeText(this, R.string.invite_friend_complete_toast, Toast.LENGTH_SHORT).show();
    }
}
