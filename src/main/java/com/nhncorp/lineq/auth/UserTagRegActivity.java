/*
 * Shows the tags recommended by the server, lets the user pick tags, and sends the picked tag ids
 * with the stored login credentials to finish member sign-up. onCreate reads the intent extras,
 * wires the back and next controls, and requests the recommended tags. A successful response goes
 * to initRecommandTagListView, which fills the list and preselects its first rows. Each selection
 * is kept in two places: in selectedTargetList and as a chip view in selectedTargetLayout, both
 * with the newest at the front. Each row's checked flag lives on its RecommandTagDto. After every
 * change to the selection, the next controls are enabled or disabled by whether any tag is
 * selected. Next calls signUpMember, which saves the returned token and opens the main or home
 * screen.
 */
package com.nhncorp.lineq.auth;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.BaseApi;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.UserApi;
import com.nhncorp.lineq.api.UserRegApi;
import com.nhncorp.lineq.api.dto.lineuser.MemberSignUpDto;
import com.nhncorp.lineq.api.dto.lineuser.RecommandTagDto;
import com.nhncorp.lineq.api.dto.lineuser.UserRegTagDto;
import com.nhncorp.lineq.application.LineqApplication;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.sharedpreferences.LineUserSP;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.sharedpreferences.UserInfoSP;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.galredor.android.base.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class UserTagRegActivity extends LineqBaseActivity{

	private LinearLayout preTextLinear;
	private LinearLayout nextTextLinear;
	private TextView preTextView;
	private TextView nextTextView;
	private LinearLayout selectedTargetLayout;
	/**
	 * Selected tags, newest at index 0. Index i here always matches child i of
	 * selectedTargetLayout, because both are inserted at position 0, and
	 * removeViewInSelelctedTargetLayout removes from both at the same index.
	 */
	private List<UserRegTagSelectedTarget> selectedTargetList;
	private LinearLayout selectedTargetAllLayout;	// 선택한 태그 부분의 전체 레이아웃

	private UserTagRegItemAdapter userTagRegItemAdapter;
	private ListView targetListView;
	/**
	 * The same list object that the adapter shows. A tapped chip uses it to find and uncheck its
	 * row.
	 */
	private List<RecommandTagDto> tagList;

	/**
	 * Checked only in the row-tap handler: once 100 tags are selected, tapping an unchecked row
	 * shows the TagSubscriptionMaxOver dialog instead of adding the tag.
	 */
	private final int ATTACH_TAG_MAX_COUNT = 100;

	private UserRegTagDto userRegTagDto;

	/**
	 * The LOGIN_TARGET extra. When it is non-empty, goMainActivity opens the main activity with it
	 * instead of the home activity.
	 */
	private String loginTarget;

	// 회원가입에 필요한 닉네임들
	private String displayName;
	private String lineqNickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_reg_tag);

		loginTarget = getIntent().getStringExtra("LOGIN_TARGET");

		// 닉네임들을 받아온다
		displayName = getIntent().getStringExtra("displayName");
		lineqNickName = getIntent().getStringExtra("lineqNickName");

		preTextLinear=(LinearLayout)findViewById(R.id.user_reg_tag_preTextLinear);
		nextTextLinear=(LinearLayout)findViewById(R.id.user_reg_tag_nextTextLinear);
		preTextView=(TextView)findViewById(R.id.user_reg_tag_preTextView);
		nextTextView=(TextView)findViewById(R.id.user_reg_tag_nextTextView);

		// Next starts disabled and becomes usable once defaultTagSelect or a row tap leaves at
		// least one tag selected.
		nextTextLinear.setEnabled(false);
		nextTextView.setEnabled(false);


		// Both back controls call the superclass handler directly; this class's own onBackPressed
		// override only delegates to it.
		preTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserTagRegActivity.super.onBackPressed();
			}
		});

		preTextLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserTagRegActivity.super.onBackPressed();
			}
		});

		// Both next controls disable the text view before submitting. signUpMember receives the
		// live selection list, not a copy.
		nextTextLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nextTextView.setEnabled(false);
				signUpMember(selectedTargetList);
			}
		});

		nextTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nextTextView.setEnabled(false);
				signUpMember(selectedTargetList);
			}
		});

		// Created before the tag request is sent, because the response handler and
		// defaultTagSelect add to it.
		selectedTargetList = new ArrayList<UserRegTagSelectedTarget>();

		LineUserSP lineUserSP = new LineUserSP(this);
		String accessToken = lineUserSP.getValueLineAuth("access_token_key", "");
		// Logs only whether a token exists and masks its value.
		LineQLog.d("accessToken==>"+(StringUtils.isNotEmpty(accessToken) ? "****" : ""));

		requestRecommandTag(accessToken);


	}


	/**
	 * Shows progress and requests recommended tags for the token. A UserRegTagDto response builds
	 * the list and then hides progress. Errors go through the shared status-message handling, and
	 * a cancel only hides progress.
	 */
	private void requestRecommandTag (String accessToken) {

		showProgressDialog(false);

		new UserInfoSP(getApplicationContext());


		HashMap<String, Object> parameters = new HashMap<String, Object>();

		parameters.put("accessToken", accessToken);


		UserRegApi.requestRecommandTag(UserTagRegActivity.this, parameters, new LineqCommonHttpListener(this) {


			@Override
			public void onSuccessOfStatusCode(Object responseData) {

				// A success of any other type leaves the list unbuilt, but progress is still
				// hidden below.
				if (responseData instanceof UserRegTagDto) {
					LineQLog.d("requestRecommandTag!!");

					userRegTagDto = (UserRegTagDto)responseData;


					List<RecommandTagDto> recommandTagDtoList = new ArrayList<RecommandTagDto>();
					recommandTagDtoList = userRegTagDto.getReturnValue();

					// 리스트를 넣어야 한다!
					initRecommandTagListView(recommandTagDtoList);

				}



				// progress for code 200
				hideProgressDialog();

			}

			@Override
			public void onErrorWithMessage(int serverErrCode, String resultMessage) {
				super.onErrorWithMessage(serverErrCode, resultMessage);

				isStatusMessageError(serverErrCode, resultMessage);

			}

			@Override
			public void onCancel() {
				hideProgressDialog();
			}
		});


	}


	/**
	 * Sends the sign-up request. It uses the LINE credentials held in LineUserSP, the device id
	 * and GCM key from app preferences, the optional nicknames, and one tagId per selected tag.
	 */
	private void signUpMember(List<UserRegTagSelectedTarget> paramSelectedTargetList) {

		LineQLog.d("signUpMember!!!!!!!!11");


		final String FUNC_NAME = "memberSignUp";
		
		showProgressDialog(false);
		
		new UserInfoSP(getApplicationContext());

		LineUserSP lineUserSP = new LineUserSP(LineqApplication.getInstance().getContext());

		String mid = lineUserSP.getValueLineAuth("mid_key", "");
		String accessToken = lineUserSP.getValueLineAuth("access_token_key", "");
		// Stored as a long that defaults to 0 when missing, and sent as its decimal string.
		long expireTimestamp = lineUserSP.getValueLineAuthLong("expire_key", 0);
		String refreshToken = lineUserSP.getValueLineAuth("refresh_token_key", "");

		String did = LineqSharedPreferences.getDeviceId();
		String gcmKey = LineqSharedPreferences.readAppicationSpString("lineq_gcm_key");

		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("mid", mid);
		parameters.put("accessToken", accessToken);
		parameters.put("refreshToken", refreshToken);
		parameters.put("expireTimestamp", String.valueOf(expireTimestamp));
		parameters.put("deviceId", did);
		parameters.put("gcmCode", gcmKey);

		// tagId를 담을 리스트
		List<NameValuePair> tagList = new ArrayList<NameValuePair>();


		// Adds tag ids in list order, newest first: picking A and then B sends B and then A. An
		// empty selection sends no tagId at all.
		for ( UserRegTagSelectedTarget userRegTagSelectedTarget : paramSelectedTargetList) {

			LineQLog.d("paramSelectedTargetList.size()==>"+paramSelectedTargetList.size());
            tagList.add(BaseApi.basicNameValuePair("tagId", userRegTagSelectedTarget.getId()));

        }



		// 앞단에서 받아온 displayName이 있다면 lineDisplayName 키에 저장
		if (displayName != null && !"".equals(displayName)) {
			parameters.put("lineDisplayName", displayName);
		}

		// nickname 키에 lineqNickName 값 저장
		if (lineqNickName != null && !"".equals(lineqNickName)) {
			parameters.put("nickname", lineqNickName);
		}


		UserApi.requestLineqMemberSignUp(UserTagRegActivity.this, parameters,
				tagList, new LineqCommonHttpListener(this) {


			@Override
			public void onSuccessOfStatusCode(Object responseData) {
				// A success of any other type stores nothing and does not leave this screen.
				if (responseData instanceof MemberSignUpDto) {
					MemberSignUpDto memberSignUpDto = (MemberSignUpDto)responseData;
					LineQLog.d("requestLineqMemberSignUp call "+FUNC_NAME+"()");

					// lineq 토큰정보와 userNo 를 저장
					String expireTimevalue = memberSignUpDto.getReturnValue().getExpireTimestamp();
					String usernoToken = memberSignUpDto.getReturnValue().getUsernoToken();

					LineqSharedPreferences.saveAppicationSpString("lineq_pref_user_key", usernoToken);
					LineqSharedPreferences.saveAppicationSpString("lineq_pref_expire_timestamp_key", expireTimevalue);
					// 줄큐 닉네임을 저장
					LineqSharedPreferences.saveAppicationSpString("lineq_pref_nickname", lineqNickName);

					// 회원가입이 완료된 시점에 PROFILE값에서 userNo 를 저장한다.
					if (memberSignUpDto.getProfile() != null) {
						LineqSharedPreferences.saveAppicationSpInt("lineq_pref_user_no", memberSignUpDto.getProfile().getUserno());
					}

					goMainActivity(UserTagRegActivity.this);
				}
			}

			@Override
			public void onCancel() {
				hideProgressDialog();
			}

			@Override
			public void onErrorWithMessage(int serverErrCode, String resultMessage) {
				super.onErrorWithMessage(serverErrCode, resultMessage);

				// isAuthFail always shows a dialog and returns true, so this branch has nothing
				// left to do.
				if (isAuthFail(serverErrCode, resultMessage)) {
				}
			}
		});
	}

	/**
	 * 메인화면으로 이동한다.
	 * */
	private void goMainActivity(Activity activity) {

		// Opens the next screen first, then clears the earlier sign-up steps and this activity, so
		// back does not return to sign-up.
		if(StringUtils.isNotEmpty(loginTarget)){
			ActivityStarter.startMainActivityWithLoginTarget(activity, loginTarget);
		}else{
			ActivityStarter.startHomeActivity(activity);
		}
		finishStepAll();
		activity.finish();
	}

	/**
	 * 서버 에러 코드에 따라 제재 또는 에러 다이얼로그를 띄운다.
	 *
	 * @return 항상 true
	 */
	private boolean isAuthFail(int serverErrCode, String resultMessage) {

		// Picks the dialog: an empty message shows the generic server error. Otherwise, the ban
		// code shows the permanent ban dialog, either penalty warning code shows the penalty
		// dialog, and any other code shows the message in a plain dialog.
		if (StringUtils.isNotEmpty(resultMessage)) {
			if (serverErrCode == ErrorCodeConstants.TOKEN_BAN_USER_ERROR) {
				showPenaltyBanWarnPermanentDialog(resultMessage);
			} else if (serverErrCode == ErrorCodeConstants.PENALTY_WARN_PERMANENT || serverErrCode == ErrorCodeConstants.PENALTY_WARN_PERIOD) {
				userPenaltyDialog(serverErrCode, resultMessage);
			} else {

                CommonDialog commonDialog = CommonDialog.newInstance(DialogConstants.CommonSubmitButton);
                commonDialog.setMessage(resultMessage);
                commonDialog.show(getSupportFragmentManager(), "CommonDialog");
            }
		} else {
			showServerErrorDialog();
		}

		return true;
	}


	/**
	 * Builds the tag list from the server response, hooks row taps to select or deselect tags, and
	 * then preselects the top rows.
	 */
	private void initRecommandTagListView (List<RecommandTagDto> recommandTagDtoList) {

		// On first load the selection is empty, so next stays disabled until defaultTagSelect
		// runs.
		nextTextView.setEnabled(Validator.isNotEmpty(selectedTargetList));
		nextTextLinear.setEnabled(Validator.isNotEmpty(selectedTargetList));
		nextTextView.setClickable(Validator.isNotEmpty(selectedTargetList));


		// 선택한 태그 부분의 전체 레이아웃을 표출한다.
		selectedTargetLayout = (LinearLayout)findViewById(R.id.user_reg_tag_selected_target_layout);
		selectedTargetAllLayout = (LinearLayout)findViewById(R.id.user_reg_tag_selected_target_all_layout);
		// Re-creates chips for selections that already exist. The container is shown only when
		// there is at least one.
		if (Validator.isNotEmpty(selectedTargetList)) {
			for (UserRegTagSelectedTarget dto : selectedTargetList) {
				addViewInSelelctedTargetLayout(dto.getName());
			}
			selectedTargetAllLayout.setVisibility(View.VISIBLE);
		}


		// 어댑터에 값을 넣어야함
		tagList = recommandTagDtoList;
		userTagRegItemAdapter = new UserTagRegItemAdapter(UserTagRegActivity.this, recommandTagDtoList);
		targetListView = (ListView)findViewById(R.id.recommand_tag_list);
		targetListView.setAdapter(userTagRegItemAdapter);


		targetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The container is shown even when the tap ends in a dialog. It is hidden again
				// only when a removal empties the selection.
				selectedTargetAllLayout.setVisibility(View.VISIBLE);
				RecommandTagDto tagDto = userTagRegItemAdapter.getItem(position);
				// A checked row is unchecked and its chip removed. setChecked() is the same call
				// used below to check an unchecked row.
				if (tagDto.isChecked()) {
					tagDto.setChecked();
					userTagRegItemAdapter.notifyDataSetChanged();
					// 제거
					removeViewInSelelctedTargetLayout(tagDto.getTagName());

					nextTextView.setEnabled(Validator.isNotEmpty(selectedTargetList));
					nextTextLinear.setEnabled(Validator.isNotEmpty(selectedTargetList));
					nextTextView.setClickable(Validator.isNotEmpty(selectedTargetList));
				}
				else {


					// For an unchecked row, the order is: the duplicate-name check (ignoring
					// case), then the 100-tag limit, then the add.
					if (duplicatedSelectedTarget(tagDto.getTagName())) {
						CommonDialog commonDialog = CommonDialog.newInstance(DialogConstants.DuplicatedTag);
						commonDialog.show(getSupportFragmentManager(), "CommonDialog");
					} else if (Validator.isNotEmpty(selectedTargetList) && selectedTargetList.size() >= ATTACH_TAG_MAX_COUNT) {

						CommonDialog commonDialog = CommonDialog.newInstance(DialogConstants.TagSubscriptionMaxOver);
						commonDialog.show(getSupportFragmentManager(), "CommonDialog");

					} else {

						tagDto.setChecked();
						userTagRegItemAdapter.notifyDataSetChanged();
						// Adding at index 0 here and in addViewInSelelctedTargetLayout keeps list
						// and chip indexes aligned.
						selectedTargetList.add(0, new UserRegTagSelectedTarget(tagDto));
						addViewInSelelctedTargetLayout(tagDto.getTagName());

						nextTextView.setEnabled(Validator.isNotEmpty(selectedTargetList));
						nextTextLinear.setEnabled(Validator.isNotEmpty(selectedTargetList));
						nextTextView.setClickable(Validator.isNotEmpty(selectedTargetList));
					}
				}
			}

			// Matches names ignoring case and skips null entries, so "Food" counts as a duplicate
			// of a selected "FOOD".
			private boolean duplicatedSelectedTarget(String name) {
				boolean duplicated = false;
				if (!Validator.isEmpty(selectedTargetList)) {
					for (UserRegTagSelectedTarget dto : selectedTargetList) {
						if (dto != null && dto.getName().equalsIgnoreCase(name)) {
							duplicated = true;
							break;
						}
					}
				}
				return duplicated;
			}

		});

		// 상위 3개 디폴트 값으로 선택하기
		defaultTagSelect();

	}

	/**
	 * 상위 3개 태그 선택
	 */
	private void defaultTagSelect() {

		// Preselects rows 0 to 2 without the duplicate or max-count checks. Rows past the end of
		// the list are skipped.
		for (int i = 0; i <= 2 && i < userTagRegItemAdapter.getCount(); i++) {
			// Example: with two rows, row 0 and then row 1 are each inserted at the front. The
			// selection ends as [row 1, row 0], and the chips appear in the same order.
			RecommandTagDto tagDto = userTagRegItemAdapter.getItem(i);
			if (tagDto != null) {
				tagDto.setChecked();
				userTagRegItemAdapter.notifyDataSetChanged();

				selectedTargetList.add(0, new UserRegTagSelectedTarget(tagDto));
				addViewInSelelctedTargetLayout(tagDto.getTagName());

				nextTextView.setEnabled(Validator.isNotEmpty(selectedTargetList));
				nextTextLinear.setEnabled(Validator.isNotEmpty(selectedTargetList));
				nextTextView.setClickable(Validator.isNotEmpty(selectedTargetList));
			}
		}

		// Shown only when at least one row was preselected. An empty response leaves the container
		// as it is.
		if (Validator.isNotEmpty(selectedTargetList)) {
			selectedTargetAllLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Removes the first selected tag whose name matches, ignoring case, from both the list and the
	 * chip layout, and hides the container once nothing is left.
	 */
	private void removeViewInSelelctedTargetLayout(String name) {
		UserRegTagSelectedTarget removeSelectedTargetDto = null;
		for (UserRegTagSelectedTarget dto : selectedTargetList) {
			if (name.equalsIgnoreCase(dto.getName())) {
				removeSelectedTargetDto = dto;
				break;
			}
		}
		// With no match, nothing is removed, but the empty check below still runs.
		if (removeSelectedTargetDto != null) {
			int removeIndex = selectedTargetList.indexOf(removeSelectedTargetDto);

			selectedTargetList.remove(removeIndex);
			// Uses the list index as the child index, which is correct only while both are kept
			// newest-first.
			selectedTargetLayout.removeViewAt(removeIndex);
		}

		if (Validator.isEmpty(selectedTargetList)) {
			selectedTargetAllLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * Builds a chip for the tag and inserts it at the front of the chip row. The caller must add
	 * the tag to selectedTargetList first.
	 */
	private void addViewInSelelctedTargetLayout(String name) {

		LinearLayout linearLayout = new LinearLayout(UserTagRegActivity.this);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		linearLayout.addView(getSelectedTargetTextView(name));
		// The tag is already in the list here, so a size of 1 means the first chip, which gets no
		// spacer. Example: the second pick sees size 2 and gets a spacer on its right, between it
		// and the older chip.
		if (selectedTargetList.size() > 1) {
			linearLayout.addView(getSelectedTargetMarginView());
		}
		selectedTargetLayout.addView(linearLayout, 0);


	}

	/**
	 * A fixed 6.67dp gap at full height, placed after a chip's text.
	 */
	private View getSelectedTargetMarginView() {
		View marginView = new View(UserTagRegActivity.this);
		marginView.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtil.dp2px(6.67f), LinearLayout.LayoutParams.MATCH_PARENT));
		return marginView;
	}

	/**
	 * Chip label: 13sp white text, centered on color_a9b3bc, with 9dp side padding. Tapping it
	 * deselects that tag.
	 */
	private TextView getSelectedTargetTextView(final String text) {
		TextView tv = new TextView(UserTagRegActivity.this);
		tv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		tv.setBackgroundColor(getResources().getColor(R.color.color_a9b3bc));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(getResources().getColor(android.R.color.white));
		tv.setPadding(ScreenUtil.dp2px(9), 0, ScreenUtil.dp2px(9), 0);

		tv.setText(text);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Removes the chip and selection first, then unchecks the first checked row with
				// the same name ignoring case, and then recomputes the state of next.
				removeViewInSelelctedTargetLayout(text);


				for (RecommandTagDto dto : tagList) {
					if (dto.getTagName().equalsIgnoreCase(text) && dto.isChecked()) {
						dto.setChecked();
						userTagRegItemAdapter.notifyDataSetChanged();
						break;
					}
				}


				nextTextView.setEnabled(Validator.isNotEmpty(selectedTargetList));
				nextTextLinear.setEnabled(Validator.isNotEmpty(selectedTargetList));
				nextTextView.setClickable(Validator.isNotEmpty(selectedTargetList));


			}
		});
		return tv;
	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
