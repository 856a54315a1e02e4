/*
 * Shows the invite stamp card as a grid with a header and a footer. It first draws the card from
 * the counts that InviteFriendActivity put in the intent. It then asks the server for fresh counts
 * and redraws with them if the response is valid. Both paths go through setAdapter, which creates
 * the adapter on the first call and only updates its counts later.
 */
package com.nhncorp.lineq.etc.invite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.EventApi;
import com.nhncorp.lineq.api.dto.friendinvite.InviteCompleteCountDto;
import com.nhncorp.lineq.view.GridHeaderFooterView;

public class InviteFriendStampActivity extends LineqBaseActivity {
	public static final String EXTRA_INVITE_COMPLETE_COUNT = "extra_invite_complete_count";
	public static final String EXTRA_NEW_STAMP_COUNT = "extra_new_stamp_count";

	private GridHeaderFooterView gridView;

	private InviteFriendStampListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friend_stamp_activity);

		// initViews must run first, because setAdapter reads gridView, which is assigned there.
		initViews();
        initDatas();
		requestInviteCompleteCount();
	}

	private void initDatas() {
		if (getIntent() != null) {
			// Missing extras default to 0, which draws a card with no earned stamps.
			int inviteCompleteCnt = getIntent().getIntExtra(EXTRA_INVITE_COMPLETE_COUNT, 0);
			int newStampCnt = getIntent().getIntExtra(EXTRA_NEW_STAMP_COUNT, 0);
            setAdapter(inviteCompleteCnt, newStampCnt);
		}
	}

	private void initViews() {
        TextView title = (TextView) findViewById(R.id.common_title_text);
        title.setText(R.string.invite_friend_stamp_title);

		gridView = (GridHeaderFooterView) findViewById(R.id.invite_friend_stamp_gridview);
		View headerView = LayoutInflater.from(InviteFriendStampActivity.this).inflate(
				R.layout.invite_friend_stamp_header, gridView, false);
		View footerView = LayoutInflater.from(InviteFriendStampActivity.this).inflate(
				R.layout.invite_friend_stamp_footer, gridView, false);

		gridView.addHeaderView(headerView);
		gridView.addFooterView(footerView);
	}

	private void requestInviteCompleteCount() {
        EventApi.requestInviteCompleteCount(this, new LineqCommonHttpListener(this) {
			@Override
			public void onSuccessOfStatusCode(Object response) {
				// On an invalid response the card keeps the counts from the intent.
				if (ApiResultValidator.isInValid(response, InviteCompleteCountDto.class)) {
					return;
				}

                InviteCompleteCountDto.InviteCompleteCountContentsDto inviteCompleteCountDto = ((InviteCompleteCountDto) response).getReturnValue();
				int inviteCompleteCnt = inviteCompleteCountDto.getInviteCompleteCnt();
				int newStampCnt = inviteCompleteCountDto.getStampNewCnt();
				setAdapter(inviteCompleteCnt, newStampCnt);
			}
		});
	}

	/**
	 * Later calls reuse the adapter and set both counts before notifyDataSetChanged, so the grid
	 * rebinds with both new values together.
	 */
	private void setAdapter(int inviteCompleteCnt, int newStampCnt) {
		if (gridView.getAdapter() == null) {
			adapter = new InviteFriendStampListAdapter(getApplicationContext(), inviteCompleteCnt, newStampCnt);
			gridView.setAdapter(adapter);
		} else {
            adapter.setNewStampCnt(newStampCnt);
            adapter.setInviteCompleteCnt(inviteCompleteCnt);
			adapter.notifyDataSetChanged();
		}
	}
}
