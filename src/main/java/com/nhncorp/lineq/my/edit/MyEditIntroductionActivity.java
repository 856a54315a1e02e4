/*
 * Loads the current introduction from the "key_introduce_data" extra and keeps it as the baseline
 * in introduce, then shows it with a live character count. Submitting hides the keyboard and runs
 * the text through the common content check. If the check passes, requestIntroductionSetting saves
 * the text; if it fails, ContentsCheckUtils shows the feedback and the keyboard comes back. Back
 * navigation compares the field with the baseline, and if they differ it shows a confirmation
 * popup whose positive button closes the screen without saving.
 */
package com.nhncorp.lineq.my.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.MyPageApi;
import com.nhncorp.lineq.api.dto.common.ContentsCheckDto;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.util.ContentsCheckUtils;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.StringUtils;

import java.util.HashMap;

/**
 * Edits the profile introduction. The text goes through the content check, then is saved, and the
 * screen finishes with RESULT_CODE_REFRESH.
 */
public class MyEditIntroductionActivity extends LineqBaseActivity implements View.OnClickListener, TextWatcher {

	private TextView titleText;
	private RelativeLayout submitButton;
	private TextView introductionTextCount;
	private EditText editText;

	/**
	 * Holds the most recent back-navigation confirmation popup.
	 */
	private CustomPopup cusomPopup;

	/**
	 * Starts as "" so the comparisons in onBackPressed never see null; initData replaces it only
	 * with non-blank text.
	 */
	private String introduce = "";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_edit_introduction_activity);
		initData();
		initViews();
	}

	private void initData() {
		if (getIntent() != null) {
			// A missing or blank extra leaves the baseline as "".
			if (StringUtils.isNotBlank(getIntent().getStringExtra("key_introduce_data"))) {
				introduce = getIntent().getStringExtra("key_introduce_data");
			}
		}
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.common_title_text);
		titleText.setText(getResources().getString(R.string.profile_introduction));
		submitButton = (RelativeLayout) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);
		introductionTextCount = (TextView) findViewById(R.id.text_count);
		editText = (EditText) findViewById(R.id.edit_text);
		editText.addTextChangedListener(this);
		if (StringUtils.isNotBlank(introduce)) {
			editText.setText(introduce);
		}
		String count = getResources().getString(R.string.profile_introduction_text_count, editText.getText().length());
		introductionTextCount.setText(count);
		showKeyboard();
	}

	@Override
	public void onClick(final View v) {
		int resId = v.getId();
		switch (resId) {
		case R.id.submit_button:
			requestContentsCheck();
			break;
		}
	}

	private void requestContentsCheck() {
		// Hidden while the request runs; a failed check shows it again.
		hideKeyboard();
		showProgressDialog();
		// Sends the text exactly as typed, untrimmed; requestIntroductionSetting saves the same
		// untrimmed text.
		CommonApi.requestContentCheck(MyEditIntroductionActivity.this, editText.getText().toString(), new LineqCommonHttpListener(this) {
			@Override
			public void onSuccess(final Object response) {
				if (response instanceof ContentsCheckDto) {
					if (ApiResultValidator.isSuccess(response)) {
						MyEditIntroductionActivity.this.requestIntroductionSetting();
						// Returns before hideProgressDialog so the dialog stays up through the
						// save, whose listener then closes it.
						return;
					} else {
						ContentsCheckDto responseData = (ContentsCheckDto) response;
						ContentsCheckUtils.contentCheck(responseData.getReturnValue(), MyEditIntroductionActivity.this);
						MyEditIntroductionActivity.this.showKeyboard();
					}
				}
				// Reached after a failed check or a response that is not a ContentsCheckDto.
				MyEditIntroductionActivity.this.hideProgressDialog();
			}
		});
	}

	private void requestIntroductionSetting() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Default parameters go in first, then the introduction text is added under the
		// "introduction" key.
		ParameterUtils.addDefaultParams(params);
		params.put("introduction", editText.getText().toString());
		MyPageApi.requestProfileSettingIntroduction(MyEditIntroductionActivity.this, params, new LineqCommonHttpListener(this) {
			@Override
			public void onSuccessOfStatusCode(Object response) {
				super.onSuccessOfStatusCode(response);
				// Closed before the result is set and the screen finishes.
				MyEditIntroductionActivity.this.hideProgressDialog();
				// RESULT_CODE_REFRESH tells the caller the introduction was saved.
				MyEditIntroductionActivity.this.setResult(LineqConstants.RESULT_CODE_REFRESH);
				MyEditIntroductionActivity.this.finish();
			}

			@Override
			public void onErrorWithMessage(int statusCode, String statusMessage) {
				super.onErrorWithMessage(statusCode, statusMessage);
				MyEditIntroductionActivity.this.hideProgressDialog();
				// PENALTY_WARN_PERMANENT and PENALTY_WARN_PERIOD go to userPenaltyDialog. Every other code goes to
				// isStatusMessageError.
				switch (statusCode) {
				case ErrorCodeConstants.PENALTY_WARN_PERMANENT:
				case ErrorCodeConstants.PENALTY_WARN_PERIOD:
					MyEditIntroductionActivity.this.userPenaltyDialog(statusCode, statusMessage);
					break;

				default:
					isStatusMessageError(statusCode, statusMessage);
					break;
				}
			}
		});
	}

	@Override
	public void afterTextChanged(final Editable s) {
		if (s != null) {
			// Overwrites the pre-edit length shown by beforeTextChanged with the length after the
			// edit.
			introductionTextCount.setText(getResources().getString(R.string.profile_introduction_text_count, s.length()));
		}
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		introductionTextCount.setText(getResources().getString(R.string.profile_introduction_text_count, editText.getText().length()));
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

	}

	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onBackPressed() {
		if (editText != null) {
			String currentText = editText.getText().toString();
			// Treats whitespace-only text as empty, so it compares equal to an empty baseline.
			if (StringUtils.isBlank(currentText)) {
				currentText = "";
			}
			// && binds tighter than ||, so this is true when exactly one of the baseline and the
			// current text is blank; e.g. baseline "" and current "hi" shows the popup.
			if (StringUtils.isBlank(introduce) && StringUtils.isNotBlank(currentText) || StringUtils.isBlank(currentText) && StringUtils.isNotBlank(introduce)) {
				showRestorationIntroducePopup();
				return;
			}
			// Otherwise compares exactly, so "abc" against "abc " counts as a change and also
			// shows the popup.
			if (!currentText.equals((introduce))) {
				showRestorationIntroducePopup();
				return;
			}
		}
		// Reached only when nothing changed or the field was never created.
		super.onBackPressed();
	}

	private void showRestorationIntroducePopup() {
		View.OnClickListener positiveListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing here sets no result, so the caller gets no refresh signal and the
				// edits are discarded.
				finish();
			}
		};
		CustomPopup.Builder popup = new CustomPopup.Builder(MyEditIntroductionActivity.this, CustomPopupConstants.MY_PAGE_RESTORATION_INTRODUE,
				positiveListener);
		cusomPopup = popup.create();
		cusomPopup.show();
	}
}
