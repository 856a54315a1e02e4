/*
 * Lets the user type a new tag name, optionally prefilled from the "key_tag_name" extra, with a
 * live character count and a submit control that is enabled only while the trimmed text is
 * non-empty. Submitting trims the name and sends it to the common content check. If the check
 * passes, successCreate returns the name to the caller as a CREATE-type SimpleProfileTagListDto
 * and finishes the screen. If the check fails, the result is handed to ContentsCheckUtils and the
 * screen stays open; a network error shows the error dialog instead.
 */
package com.nhncorp.lineq.my.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.dto.common.ContentsCheckDto;
import com.nhncorp.lineq.api.dto.mypage.SimpleProfileTagListDto;
import com.nhncorp.lineq.etc.notice.HelpConstants;
import com.nhncorp.lineq.etc.notice.HelpWebViewActivity;
import com.nhncorp.lineq.util.ContentsCheckUtils;
import com.nhncorp.lineq.util.StringUtils;

import java.io.InputStream;

public class MyEditCreateTagActivity extends LineqBaseActivity implements View.OnClickListener, TextWatcher {

	public static final int MAX_TAG_NAME_LENGTH = 50;
	public static final int RESPONSE_CODE_REFRESH = 1000;

	private RelativeLayout submitButton;
	private TextView submitButtonText;
	private TextView textCount;
	private EditText editText;
	/**
	 * Prefilled name from the intent, which may be null; initData sets it before initViews reads
	 * it.
	 */
	private String newTagName;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_edit_create_tag_activity);
		// Must run before initViews, which decides whether to prefill the field from newTagName.
		initData();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		if (getIntent() != null) {
			newTagName = getIntent().getStringExtra("key_tag_name");
		}
	}

	private void initViews() {
		TextView titleText = (TextView) findViewById(R.id.common_title_text);
		titleText.setText(getResources().getString(R.string.tag_create));
		submitButton = (RelativeLayout) findViewById(R.id.right_button);
		submitButton.setVisibility(View.VISIBLE);
		// Stays disabled until onTextChanged sees non-blank text; prefilling below triggers that
		// check too.
		submitButton.setEnabled(false);
		ImageView textReset = (ImageView) findViewById(R.id.create_tag_text_reset);
		textReset.setOnClickListener(this);
		submitButtonText = (TextView) findViewById(R.id.right_text);
		submitButtonText.setText(getResources().getString(R.string.tag_create_next));
		submitButtonText.setOnClickListener(this);
		submitButtonText.setEnabled(false);

		TextView help = (TextView) findViewById(R.id.create_tag_help);
		String helpGuide = getResources().getString(R.string.profile_tag_add_help_guide);
		SpannableString content = new SpannableString(helpGuide);
		// Underlines the whole help string so it reads as a link; tapping it opens the help page
		// in onClick.
		content.setSpan(new UnderlineSpan(), 0, helpGuide.length(), 0);
		help.setText(content);
		help.setOnClickListener(this);

		textCount = (TextView) findViewById(R.id.create_tag_text_count);
		editText = (EditText) findViewById(R.id.create_tag_edit_text);
		// Registered before the prefill setText so the prefill runs through onTextChanged and
		// updates the count and the submit state.
		editText.addTextChangedListener(this);
		editText.requestFocus();

		if (StringUtils.isNotEmpty(newTagName)) {
			editText.setText(newTagName);
			int textLength = newTagName.length();
			// Clamps the cursor so it is never placed past the limit, e.g. a 60-character name
			// puts the cursor at 50.
			if (newTagName.length() >= MAX_TAG_NAME_LENGTH) {
				textLength = MAX_TAG_NAME_LENGTH;
			}
			editText.setSelection(textLength);
		}
		// Reads the field after any prefill, so the count shows the inserted length or 0.
		String count = getResources().getString(R.string.tag_create_text_count, editText.getText().length());
		textCount.setText(count);

		showKeyboard();
	}

	@Override
	public void onClick(final View v) {
		final int resId = v.getId();
		switch (resId) {
		case R.id.right_text:
			requestContentsCheck();
			break;
		case R.id.create_tag_text_reset:
			// Clearing the field goes through onTextChanged, which disables submit again.
			editText.setText("");
			break;
		case R.id.create_tag_help:
			Intent intent = new Intent(getApplicationContext(), HelpWebViewActivity.class);
			intent.putExtra("contentId", HelpConstants.ContentId.CREATE_TAG.getContentId());
			startActivity(intent);
			break;
		}
	}

	@Override
	public void afterTextChanged(final Editable s) {
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		// Shows the length before the edit; onTextChanged overwrites it right after with the new
		// length.
		textCount.setText(getResources().getString(R.string.tag_create_text_count, editText.getText().length()));
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		if (s != null) {
			textCount.setText(getResources().getString(R.string.tag_create_text_count, s.length()));
			// Trimmed, so whitespace-only input such as "   " has length 0 and keeps submit
			// disabled.
			int length = StringUtils.trim(s.toString()).length();
			if (length > 0) {
				submitButton.setEnabled(true);
				submitButtonText.setEnabled(true);
				submitButtonText.setTypeface(null, Typeface.BOLD);
			} else {
				submitButton.setEnabled(false);
				submitButtonText.setEnabled(false);
				submitButtonText.setTypeface(null, Typeface.NORMAL);
			}
		}
	}

	private void requestContentsCheck() {
		showProgressDialog();
		// The check sees the trimmed name, the same form that successCreate sends back.
		String tagName = StringUtils.trim(editText.getText().toString());
		CommonApi.requestContentCheck(MyEditCreateTagActivity.this, tagName, new LineqCommonHttpListener(this) {
			@Override
			public void onSuccess(final Object response) {
				// Any other response type skips both branches and only closes the progress dialog.
				if (response instanceof ContentsCheckDto) {
					if (ApiResultValidator.isSuccess(response)) {
						MyEditCreateTagActivity.this.successCreate();
					} else {
						ContentsCheckDto responseData = (ContentsCheckDto) response;
						// The server's return value decides the feedback shown; the screen stays
						// open so the user can edit the name.
						ContentsCheckUtils.contentCheck(responseData.getReturnValue(), MyEditCreateTagActivity.this);
						MyEditCreateTagActivity.this.hideProgressDialog();
					}
				}
				MyEditCreateTagActivity.this.hideProgressDialog();
			}

			@Override
			public void onError(final int statusCode, final InputStream errorStream) {
				super.onError(statusCode, errorStream);
				MyEditCreateTagActivity.this.hideProgressDialog();
				MyEditCreateTagActivity.this.showNetworkErrorDialog();
			}
		});
	}

	/**
	 * 정상적으로 태그 생성이 완료 될 경우. 아래 메소드를 호출 한다.
	 */
	private void successCreate() {
		// Reads the field again and trims it the same way as the checked string.
		String tagName = StringUtils.trim(editText.getText().toString());
		SimpleProfileTagListDto tag = new SimpleProfileTagListDto();
		tag.setTagName(tagName);
		tag.setTagType(SimpleProfileTagListDto.TagType.CREATE);
		Intent intent = new Intent();
		// putExtra accepts the DTO only because it is Serializable or Parcelable; the caller reads
		// it under "new_tag".
		intent.putExtra("new_tag", tag);
		// The caller must match the literal result code 200 to pick up the new tag.
		setResult(200, intent);
		finish();
	}

	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
		// showSoftInput alone may have no effect before the window has focus, so the window's
		// soft-input mode also asks for the keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

}
