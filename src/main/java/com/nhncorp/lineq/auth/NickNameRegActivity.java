/*
 * Collects a nickname during registration, checks it locally and then through two server calls,
 * and forwards it to UserTagRegActivity. onCreate reads the login target and profile extras from
 * the launching intent, then wires the text watcher and the click listeners. A tap on the next
 * area runs onClick's local checks and then requestContentCheck. That call's success callback
 * starts requestCheckDuplicateNickName, whose success callback starts the next activity, so each
 * step runs only after the previous one succeeds. Fields filled in onCreate are read later by
 * these callbacks.
 */
package com.nhncorp.lineq.auth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.UserApi;
import com.nhncorp.lineq.api.dto.common.ContentsCheckDto;
import com.nhncorp.lineq.api.dto.lineuser.MemberCheckNickNameDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.util.ContentsCheckUtils;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.StringUtils;

import java.io.InputStream;
import java.util.HashMap;

public class NickNameRegActivity extends LineqBaseActivity implements View.OnClickListener {
  private TextView leftCntTextView, nextTextView;
  private EditText nickNameEditText;
  /**
   * Filled from the launching intent in onCreate; userId feeds the nickname check in onClick, and
   * loginTarget and displayName are passed on to the next screen.
   */
  private String loginTarget, displayName, pictureUrl, userId;
  private LinearLayout nextTextLinear;
  private Button nickClearButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Registers this instance in the list inherited from LineqBaseActivity before the base
    // onCreate runs.
    forDeleteActivityList.add(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.user_reg_name);

    // If the extra is missing, getStringExtra returns null, so loginTarget is null and is
    // forwarded as null later.
    if (getIntent() != null) {
      this.loginTarget = getIntent().getStringExtra("LOGIN_TARGET");
    }
    ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_REG_USER);
    leftCntTextView = (TextView) findViewById(R.id.left_text_cnt);
    nickNameEditText = (EditText) findViewById(R.id.line_profile);
    nickNameEditText.addTextChangedListener(textCountWatcher);

    nextTextLinear = (LinearLayout) findViewById(R.id.login_nick_reg_nextTextLinear);
    nextTextView = (TextView) findViewById(R.id.login_nick_reg_nextTextView);
    // The label starts disabled until the watcher sees at least one character, but nextTextLinear
    // is never disabled, so onClick must still reject an empty nickname itself.
    nextTextView.setEnabled(false);

    initUserProfie();

    nextTextLinear.setOnClickListener(this);
    nextTextView.setOnClickListener(this);

    nickClearButton = (Button) findViewById(R.id.nick_clear_btn);
    nickClearButton.setOnClickListener(this);
  }

  /**
   * Called only from the duplicate-check success callback, so the nickname passed here has already
   * cleared the local, content and duplicate checks.
   */
  private void goUserTagRegActivity(String inputNickName) {
    Intent mainIntent = new Intent(this, UserTagRegActivity.class);

    mainIntent.putExtra("LOGIN_TARGET", this.loginTarget);
    mainIntent.putExtra("displayName", displayName);
    mainIntent.putExtra("lineqNickName", inputNickName);
    startActivity(mainIntent);
  }

  private void initUserProfie() {
    this.displayName = getIntent().getStringExtra("displayName");
    this.pictureUrl = getIntent().getStringExtra("pictureUrl");
    this.userId = getIntent().getStringExtra("userId");
  }

  /**
   * Sends the nickname with the default request parameters; a false return value means the name is
   * taken and shows the duplicate dialog, and true moves on to the tag screen.
   */
  private void requestCheckDuplicateNickName(final String lineqNickName) {
    showProgressDialog();
    HashMap<String, Object> params = new HashMap<String, Object>();
    ParameterUtils.addDefaultParams(params);
    params.put("nickname", lineqNickName);

    UserApi.requestCheckDuplicateNickName(this, params, new LineqCommonHttpListener(this) {

      @Override
      public void onSuccessOfStatusCode(Object response) {
        if (response instanceof MemberCheckNickNameDto) {
          MemberCheckNickNameDto memberCheckDto = (MemberCheckNickNameDto) response;

          if (!memberCheckDto.getReturnValue()) {
            CommonDialog.newInstance(DialogConstants.NickNameDuplicate).show(NickNameRegActivity.this.getSupportFragmentManager(), "CommonDialog");
          } else {
            goUserTagRegActivity(lineqNickName);
          }
        }

        // Also reached when the response is not a MemberCheckNickNameDto, in which case nothing
        // else happens and the user stays on this screen.
        NickNameRegActivity.this.hideProgressDialog();
      }

      @Override
      public void onCancel() {
        NickNameRegActivity.this.hideProgressDialog();
      }

      @Override
      public void onErrorWithMessage(int statusCode, String statusMessage) {
        super.onErrorWithMessage(statusCode, statusMessage);
        // The base handler runs first for every error code. Then KEY_DB_INSERT_ERROR gets its own dialog, and all
        // other codes go to the generic status-message handling.
        if (statusCode == ErrorCodeConstants.KEY_DB_INSERT_ERROR) {
          CommonDialog.newInstance(DialogConstants.DbInsertFail).show(NickNameRegActivity.this.getSupportFragmentManager(), "CommonDialog");
        } else {
          super.isStatusMessageError(statusCode, statusMessage);
        }
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.login_nick_reg_nextTextLinear:
      case R.id.login_nick_reg_nextTextView:
        String displayName = this.displayName;
        String lineqNickName = nickNameEditText.getText().toString();

        // A nickname of only whitespace, such as "   ", trims to empty and is rejected here; the
        // text sent onward is the untrimmed original, so " bob " reaches the server with its
        // spaces.
        if (lineqNickName != null && StringUtils.isEmpty(lineqNickName.trim())) {
          CommonDialog.newInstance(DialogConstants.NoNickName).show(getSupportFragmentManager(), "CommonDialog");
        } else if (lineqNickName != null && lineqNickName.length() < 1) {
          CommonDialog.newInstance(DialogConstants.NoNickName).show(getSupportFragmentManager(), "CommonDialog");
        } else {
          //닉네임에 userId가 포함된 경우
          if (StringUtils.isNotEmpty(this.userId) && lineqNickName.contains(this.userId)) {
            //lineid(email)은 닉네임으로 사용할수 없습니다. 다시 입력하여 주십시오. 에러창 띄움.
            CommonDialog.newInstance(DialogConstants.LineIdCannotUse).show(getSupportFragmentManager(), "CommonDialog");
          } else {
            // Reached only when the nickname is non-blank and, if a userId was supplied, does not
            // contain it; String.contains is case-sensitive, so userId "abc" rejects "xabcx" but
            // not "XABC".
            requestContentCheck(lineqNickName);
          }
        }
        break;

      case R.id.nick_clear_btn:
        // Setting empty text fires the watcher, which disables the next label and resets the count
        // to 0.
        nickNameEditText.setText("");
        break;
    }
  }

  private void requestContentCheck(final String lineqNickName) {
    // Every callback shown hides this dialog, and the success path hides it before the duplicate
    // check shows its own.
    showProgressDialog(false, false);

    CommonApi.requestContentCheck(this, lineqNickName, new LineqCommonHttpListener(this) {

      @Override
      public void onSuccess(Object response) {
        NickNameRegActivity.this.hideProgressDialog(true);

        if (response instanceof ContentsCheckDto) {
          ContentsCheckDto result = (ContentsCheckDto) response;
          // On a failed check the result's return value goes to ContentsCheckUtils and the chain
          // stops; any other response, including one that is not a ContentsCheckDto, proceeds to
          // the duplicate check.
          if (ApiResultValidator.isFail(response)) {
            ContentsCheckUtils.contentCheck(result.getReturnValue(), NickNameRegActivity.this);
            return;
          }
        }

        requestCheckDuplicateNickName(lineqNickName);
      }

      @Override
      public void onCancel() {
        NickNameRegActivity.this.hideProgressDialog(true);
      }

      @Override
      public void onError(int statusCode, InputStream errorStream) {
        // The base error handling runs first, and only then is the progress dialog hidden.
        super.onError(statusCode, errorStream);
        NickNameRegActivity.this.hideProgressDialog(true);
      }
    });
  }

  private TextWatcher textCountWatcher = new TextWatcher() {
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence cs, int start, int before, int count) {
      String nickName = cs.toString();

      // Both enabled and clickable change together, so typing "a" makes the label usable and
      // deleting back to "" makes it unusable again.
      if (nickName.length() > 0) { // 한 글자 이상일 때만 활성화시킨다
        nextTextView.setEnabled(true);
        nextTextView.setClickable(true);
      } else {
        nextTextView.setEnabled(false);
        nextTextView.setClickable(false);
      }

      // The count view shows the current length, not the characters remaining. For
      // example, "abc" displays 3.
      int nickNameLength = nickName.length();
      leftCntTextView.setText(nickNameLength + "");
      // The same color is applied on every change, whatever the length.
      leftCntTextView.setTextColor(Color.parseColor("#4187ef"));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
  };

}
