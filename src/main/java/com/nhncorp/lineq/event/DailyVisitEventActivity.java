/*
 * Shows a ten-slot visit stamp board for the signed-in user. It binds the two stamp rows first. A
 * guest is sent to the agree screen for login, and tapping the board does the same. For a member,
 * visit info is requested from the event API. A valid response may open the achievement dialog
 * with the server message and then fills stamps up to the join count. Errors go to the base
 * activity's invalid-user and status-message handling.
 */
package com.nhncorp.lineq.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.EventApi;
import com.nhncorp.lineq.api.dto.event.DailyVisitEventContentsDto;
import com.nhncorp.lineq.api.dto.event.DailyVisitEventDto;
import com.nhncorp.lineq.auth.LineqAgreeActivity;
import com.nhncorp.lineq.auth.LineqAuth;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.util.StringUtils;

public class DailyVisitEventActivity extends LineqBaseActivity {

	/**
	 * Number of stamp slots in each row: visits one to five fill stampLayout1, and visits six to
	 * ten fill stampLayout2.
	 */
	private static final int DAILY_VISIT_COMPLETE_HARF_COUNT = 5;

	private LinearLayout stampLayout1;
	private LinearLayout stampLayout2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_daily_visit_activity);

		initViews();

		// Views are bound before this branch, so a guest already has the board's click handler
		// from initViews.
		if(isGuestUser()) {
			startLineqAgreeActivityForLogin();
		} else {
			requestDailyVisitEvent();
		}
	}

	private void initViews() {
		stampLayout1 = (LinearLayout) findViewById(R.id.daily_visit_stamp_layout_1);
		stampLayout2 = (LinearLayout) findViewById(R.id.daily_visit_stamp_layout_2);

		if(isGuestUser()) {
			findViewById(R.id.daily_visit_stamp_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLineqAgreeActivityForLogin();
				}
			});
		}
	}

	private void requestDailyVisitEvent() {
		EventApi.requestDailyVisitEventInfo(this, new LineqCommonHttpListener (this) {
			@Override
			public void onSuccessOfStatusCode(Object result) {
				super.onSuccessOfStatusCode(result);
				if(!ApiResultValidator.isInValid(result, DailyVisitEventDto.class)) {
					DailyVisitEventContentsDto contentsDto = ((DailyVisitEventDto) result).getReturnValue();
					// The dialog appears only for a non-empty server message, but the stamp count
					// is applied either way.
					if(StringUtils.isNotEmpty(contentsDto.getMessage())) {
						showDailyVisitAchieveDialog(contentsDto.getMessage());
					}
					setCompleteCount(contentsDto.getJoinCount());
				}
			};
			@Override
			public void onErrorWithMessage(int errorCode, String message) {
				super.onErrorWithMessage(errorCode, message);
				if(!isInvalidUserCheck(errorCode, message)) {
					isStatusMessageError(errorCode, message);
				}
			}
		});

	}

	private void setCompleteCount(int joinCount) {
		// Stamps are filled by child index. For joinCount 7, children 0-4 of the first row and
		// children 0-1 of the second row are set (i 5 and 6 minus 5). Counts above ten stop at i =
		// 10, and zero or negative counts change nothing. Each row must hold at least five
		// ImageView children.
		for(int i=0; i<joinCount; i++) {
			if(i < DAILY_VISIT_COMPLETE_HARF_COUNT) {
				ImageView stampImageView = (ImageView) stampLayout1.getChildAt(i);
				stampImageView.setImageResource(R.drawable.sally_sticker);
			} else if(i < DAILY_VISIT_COMPLETE_HARF_COUNT*2) {
				ImageView stampImageView = (ImageView) stampLayout2.getChildAt(i-DAILY_VISIT_COMPLETE_HARF_COUNT);
				stampImageView.setImageResource(R.drawable.sally_sticker);
			} else {
				return;
			}
		}
	}

	private void showDailyVisitAchieveDialog(String message) {
		CommonDialog dialog = CommonDialog.newInstance(DialogConstants.DailyVisitAchieve);
		dialog.setMessage(message);
		dialog.show(getSupportFragmentManager(), "CommonDialog");
	}

	private void startLineqAgreeActivityForLogin() {
		// Registers this activity with LineqAuth before launching the agree screen, with the from
		// extra set to LOGIN_POPUP.
		LineqAuth.initBaseActivityInstance(this);
		Intent intent = new Intent(this, LineqAgreeActivity.class);
		intent.putExtra("from", "LOGIN_POPUP");
		startActivity(intent);
	}
}
