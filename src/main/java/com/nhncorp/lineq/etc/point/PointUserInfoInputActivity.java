/*
 * Lets the user review and save the account email and katakana names used for point exchange,
 * merging server values with locally stored edits. onCreate builds the views and starts
 * requestProfileAccount. onResume overlays values from PointManageSP that carry an "EDIT" marker,
 * and the server response fills only fields without that marker. onClickMailAddress and
 * onClickAccount open MailAddressActivity and AccountNameActivity with the current values.
 * enableSaveText turns the save label on once all three fields have text, and onClickSaveButton
 * validates them before requestProfileAccountUpdate sends them.
 */
package com.nhncorp.lineq.etc.point;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.ContextMenu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.PointManageApi;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.pointmanage.PointManageDto;
import com.nhncorp.lineq.api.dto.pointmanage.PointProfileAccountDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.etc.notice.HelpConstants;
import com.nhncorp.lineq.etc.notice.HelpWebViewActivity;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.sharedpreferences.PointManageSP;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 일본-포인트 / 라쿠텐계좌 정보 입력
 */
public class PointUserInfoInputActivity extends LineqBaseActivity {

    /**
     * Passed to setTextSize, which reads a plain float as scaled pixels.
     */
    private static final float TITLE_TEXT_SIZE = 18f;

    /**
     * Holds the exact email domains that isPhoneEmail rejects. It is filled once by the static
     * block below and shared by every instance.
     */
    static List<String> phoneMailAddreess = new ArrayList<String>();

    private TextView pointDescLink;

    private TextView mailAddress;
    private TextView lastName;
    private TextView firstName;
    private TextView completeTextView;

    private Button gotoToolButton;

    private static final String COMPANY_TYPE = "法人";
    private static final String PRIVATE_TYPE = "個人";

    /**
     * Attached to the right_text title label in initTitleViews and forwards its taps to
     * onClickSaveButton.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.right_text) {
                onClickSaveButton();
            }
        }
    };
    static {
        phoneMailAddreess.add("docomo.ne.jp");
        phoneMailAddreess.add("mopera.net");
        phoneMailAddreess.add("softbank.ne.jp");
        phoneMailAddreess.add("vodafone.ne.jp");
        phoneMailAddreess.add("disney.ne.jp");
        phoneMailAddreess.add("i.softbank.jp");
        phoneMailAddreess.add("ezweb.ne.jp");
        phoneMailAddreess.add("biz.ezweb.ne.jp");
        phoneMailAddreess.add("ido.ne.jp");
        phoneMailAddreess.add("emnet.ne.jp");
        phoneMailAddreess.add("emobile.ne.jp");
        phoneMailAddreess.add("emobile-s.ne.jp");
        phoneMailAddreess.add("pdx.ne.jp");
        phoneMailAddreess.add("willcom.com");
        phoneMailAddreess.add("wcm.ne.jp");
    }


    @Override
    public void onBackPressed() {
        // A non-empty value in either stored edit field means unsaved local edits exist. In that
        // case, leaving asks for confirmation instead of closing at once.
        if (StringUtils.isNotEmpty(PointManageSP.getMailEditSave()) || StringUtils.isNotEmpty(PointManageSP.getNameEditSave())) {
            showFinishDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showFinishDialog() {
        dialog = CommonDialog.newInstance(DialogConstants.PointManageNotSaved);
        // Only the positive button gets a listener here. It discards the stored edit data and then
        // finishes the activity.
        dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                new PointManageSP(PointUserInfoInputActivity.this);
                // 수정중인 데이터 삭제
                PointManageSP.clearPointManagData();
                finish();

            }
        };
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_manage);
        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_EXCHANGE_POINT);
        initTitleViews();
        pointDescLink = (TextView) findViewById(R.id.point_desc_link);
        SpannableString content = new SpannableString(getResources().getString(R.string.point_manage_desc2));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        pointDescLink.setText(content);
        mailAddress = (TextView) findViewById(R.id.mail_address);
        lastName = (TextView) findViewById(R.id.last_name);
        firstName = (TextView) findViewById(R.id.first_name);
        gotoToolButton = (Button) findViewById(R.id.go_to_tool);
        // The fetch is asynchronous, and onResume runs after onCreate. Because the response skips
        // any field whose marker is "EDIT", stored edits are not overwritten whichever finishes
        // first.
        requestProfileAccount();
    }

    private void initTitleViews() {
        TextView titleTextView = ((TextView)findViewById(R.id.common_title_text));
        titleTextView.setText(R.string.point_exchange_rakuten_title);
        titleTextView.setTextSize(TITLE_TEXT_SIZE);
        completeTextView = ((TextView)findViewById(R.id.right_text));
        completeTextView.setText(R.string.point_manage_save);
        completeTextView.setOnClickListener(onClickListener);
        findViewById(R.id.right_button).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LineQLog.d("onResumeonResumeonResumeonResume onResumeonResumeonResume");
        String mailEditSave = "";
        // PointManageSP is constructed with this activity before its static getters are read, as
        // also done in showFinishDialog's listener.
        new PointManageSP(this);
        mailEditSave = PointManageSP.getMailEditSave();
        LineQLog.d("mailEditSave=>" + mailEditSave);
        // Only the exact value "EDIT" replaces the field with the stored email. Any other value
        // leaves the field as it is, so a value already filled from the server remains.
        if ("EDIT".equals(mailEditSave)) {
            String emailSpStr = PointManageSP.getPointManageEmail();
            mailAddress.setText(emailSpStr);
        }

        String nameEditSave = "";
        nameEditSave = PointManageSP.getNameEditSave();
        LineQLog.d("nameEditSave=>" + nameEditSave);
        // The same rule applies to the name pair: last and first name are loaded together under
        // one marker.
        if ("EDIT".equals(nameEditSave)) {
            String lastNameStr = PointManageSP.getLastName();
            lastName.setText(lastNameStr);
            String firstNameStr = PointManageSP.getFirstName();
            firstName.setText(firstNameStr);
        }
        // Recomputed on every resume because the fields may have just been filled from storage.
        enableSaveText();
    }

    /**
     * Enables the save label in bold only when email, last name and first name are all non-empty,
     * and otherwise disables it in normal weight. It runs after onResume and after the profile
     * response, so the label follows the latest field text.
     */
    private void enableSaveText() {
        LineQLog.d("mailAddress.getText()=>" + mailAddress.getText());
        LineQLog.d("lastName.getText()=>" + lastName.getText());
        LineQLog.d("firstName.getText()=>" + firstName.getText());
        if (Validator.isNotEmpty(mailAddress.getText()) && Validator.isNotEmpty(lastName.getText())
                && Validator.isNotEmpty(firstName.getText())) {
            completeTextView.setEnabled(true);
            completeTextView.setTypeface(null, Typeface.BOLD);

        } else {
            completeTextView.setEnabled(false);
            completeTextView.setTypeface(null, Typeface.NORMAL);
        }
    }

    public void onClickHelp(View view) {
        Intent intent = new Intent(getApplicationContext(), HelpWebViewActivity.class);
        intent.putExtra("contentId", HelpConstants.ContentId.EXCHANGE_POINT.getContentId());
        startActivity(intent);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    public void onClickMailAddress(View view) {
        Intent intent = new Intent(this, MailAddressActivity.class);
        intent.putExtra("email", mailAddress.getText());
        startActivity(intent);
    }

    public void onClickGotoTool(View view) {
        NClickManager.requestNClick(ClickType.CCKEY_OTR_PEX_TOOL);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://service.example/mypage/point"));
        startActivity(intent);
    }

    public void onClickAccount(View view) {
        Intent intent = new Intent(this, AccountNameActivity.class);
        intent.putExtra("lastName", lastName.getText());
        intent.putExtra("firstName", firstName.getText());
        startActivity(intent);
    }

    /**
     * Does nothing while the label is disabled, that is, while any field is empty. The checks run
     * in order: last name kana, first name kana, email format, listed domain. The first failure
     * shows its dialog and stops, and only input that passes all four is sent.
     */
    public void onClickSaveButton() {
        CommonDialog dialog;

        if (completeTextView != null) {
            if (completeTextView.isEnabled()) {
                if (!isKana(lastName.getText().toString())) {
                    dialog = CommonDialog.newInstance(DialogConstants.PointManageLastNameKana);
                    dialog.show(getSupportFragmentManager(), "CommonDialog");
                } else if (!isKana(firstName.getText().toString())) {
                    dialog = CommonDialog.newInstance(DialogConstants.PointManageFirstNameKana);
                    dialog.show(getSupportFragmentManager(), "CommonDialog");
                } else if (!isValidEmail(mailAddress.getText().toString())) {
                    dialog = CommonDialog.newInstance(DialogConstants.PointManageNotValidEmail);
                    dialog.show(getSupportFragmentManager(), "CommonDialog");
                } else {
                    // isPhoneEmail must run after isValidEmail passes. The pattern allows exactly
                    // one "@", so the split yields two parts.
                    if (isPhoneEmail(mailAddress.getText().toString())) {
                        dialog = CommonDialog.newInstance(DialogConstants.PointManageNoMobileEmail);
                        dialog.show(getSupportFragmentManager(), "CommonDialog");
                    } else {
                        requestProfileAccountUpdate();
                    }
                }
            }
        }
    }

    /**
     * Returns true when every character lies in the Unicode KATAKANA block, which includes the
     * long vowel mark. An empty string also returns true because the loop never runs. Example:
     * "ヤマダ" gives true, while "山田", half-width katakana or a space give false at the first such
     * character.
     */
    public static boolean isKana(String str) {
        boolean result = true;
        char[] temp = str.toCharArray();
        for (int i = 0; i < str.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(temp[i]);
            if (block != Character.UnicodeBlock.KATAKANA) {
                result = false;
                break;
            } else {
                result = true;
            }
        }
        return result;
    }

    private void requestProfileAccount() {
        showProgressDialog();
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);

        PointManageApi.requestProfileAccount(PointUserInfoInputActivity.this, params, new LineqCommonHttpListener(
                PointUserInfoInputActivity.this) {

            @Override
            public void onSuccessOfStatusCode(Object response) {
                PointUserInfoInputActivity.this.hideProgressDialog();
                // The result is used only when ApiResultValidator accepts it as a
                // PointProfileAccountDto. Otherwise the fields keep their current text.
                if (!ApiResultValidator.isInValid(response, PointProfileAccountDto.class)) {
                    PointProfileAccountDto pointManageProfileDto = (PointProfileAccountDto) response;
                    PointManageDto pointManageDto = pointManageProfileDto.getReturnValue();
                    String email = pointManageDto.getEmail();
                    String type = pointManageDto.getType();
                    String last = pointManageDto.getLastName();
                    String first = pointManageDto.getFirstName();

                    // A server value fills a field only when that field has no "EDIT" marker, so
                    // edits loaded in onResume stay visible.
                    if (!"EDIT".equals(PointManageSP.getMailEditSave())) {
                        mailAddress.setText(email);
                    }
                    if ("PRIVATE".equals(type)) {

                    } else if ("COMPANY".equals(type)) {

                    }
                    if (!"EDIT".equals(PointManageSP.getNameEditSave())) {
                        lastName.setText(last);
                        firstName.setText(first);
                    }
                    // Rechecks the save label now that server values may have filled the fields.
                    enableSaveText();
                }
            }

            // Error and cancel only close the progress dialog. The fields keep whatever onResume
            // loaded.
            @Override
            public void onError(int statusCode, InputStream errorStream) {
                PointUserInfoInputActivity.this.hideProgressDialog();
            }

            @Override
            public void onCancel() {
                PointUserInfoInputActivity.this.hideProgressDialog();
            }
        });
    }

    private void requestProfileAccountUpdate() {
        LineQLog.d("call requestProfileAccountUpdate");
        showProgressDialog();
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        // Sends the field texts exactly as shown, after onClickSaveButton's checks, together with
        // the default parameters.
        params.put("email", mailAddress.getText().toString());
        params.put("lastName", lastName.getText().toString());
        params.put("firstName", firstName.getText().toString());

        PointManageApi.requestProfileAccountUpdate(PointUserInfoInputActivity.this, params,
                new LineqCommonHttpListener(PointUserInfoInputActivity.this) {

                    @Override
                    public void onSuccessOfStatusCode(Object response) {
                        PointUserInfoInputActivity.this.hideProgressDialog();
                        if (!ApiResultValidator.isInValid(response, ApiResponse.class)) {
                            // Runs only for a response that ApiResultValidator accepts as
                            // ApiResponse. A rejected response leaves the stored edits in place.
                            CommonDialog dialog = CommonDialog.newInstance(DialogConstants.PointManageSaveComplete);
                            dialog.show(PointUserInfoInputActivity.this.getSupportFragmentManager(), "CommonDialog");
                            // 저장이 완료된 수정데이터는 삭제
                            PointManageSP.clearPointManagData();
                        }
                    }

                    @Override
                    public void onErrorWithMessage(int statusCode, String statusMessage) {
                        super.onErrorWithMessage(statusCode, statusMessage);
                        // Status errors go to the base handler first. isStatusMessageError is
                        // consulted only when isInvalidUserCheck does not treat the status as an
                        // invalid user.
                        if (!isInvalidUserCheck(statusCode, statusMessage)) {
                            isStatusMessageError(statusCode, statusMessage);
                        }
                    }

                    @Override
                    public void onError(int statusCode, InputStream errorStream) {
                        PointUserInfoInputActivity.this.hideProgressDialog();
                    }

                    @Override
                    public void onCancel() {
                        PointUserInfoInputActivity.this.hideProgressDialog();
                    }
                });
    }

    /**
     * 이메일 체크
     */
    public static boolean isValidEmail(String email) {

        String pattern = "^[_a-zA-Z0-9-\\+\\.]+@[\\.a-zA-Z0-9-]+\\.[a-zA-Z]+$";

        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(email);

        return m.matches();
    }

    /**
     * Splits at "@" and compares the part after it with phoneMailAddreess using exact,
     * case-sensitive equality. A listed domain in uppercase or with an extra subdomain therefore
     * does not match. Expects an address containing "@", which holds when it is called after
     * isValidEmail.
     */
    public static boolean isPhoneEmail(String email) {

        String emailArr[] = email.split("@");
        LineQLog.d("emailArr[0]=>" + emailArr[0]);
        LineQLog.d("emailArr[1]=>" + emailArr[1]);
        return phoneMailAddreess.contains(emailArr[1]);
    }

}
