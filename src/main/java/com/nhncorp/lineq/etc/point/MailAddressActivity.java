/*
 * Edits the mail address used for point management, with both the address and confirm fields
 * starting from the intent's email extra. Pressing back runs the typed pair through blank,
 * mismatch, format and phone-address checks and shows a dialog for the first one that fails. Only
 * when every check passes does it close the screen and save the address with an EDIT flag in
 * PointManageSP.
 */
package com.nhncorp.lineq.etc.point;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.sharedpreferences.PointManageSP;
import com.nhncorp.lineq.util.LineQLog;
import com.galredor.android.base.util.StringUtils;

public class MailAddressActivity extends LineqBaseActivity {

    private EditText mailEditText;

    private EditText mailConfirmEditText;

    private String mailEditSave;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_manage_mail_address);

        // 초기화
        TextView titleTextView = (TextView) findViewById(R.id.common_title_text);
        // 메일주소
        titleTextView.setText(R.string.point_manage_mail_address_title);

        mailEditText = (EditText) findViewById(R.id.mail_edit_text);
        mailConfirmEditText = (EditText) findViewById(R.id.mail_confirm_edit_text);

        final String strMail = getIntent().getStringExtra("email");

        mailEditText.setText(strMail);
        mailConfirmEditText.setText(strMail);
    }

    @Override
    public void onBackPressed() {

        // 메일 주소
        final String inputMail1 = mailEditText.getText().toString();
        LineQLog.d("onBackPressed inputMail1===>" + inputMail1);

        // 메일주소확인
        final String inputMail2 = mailConfirmEditText.getText().toString();
        LineQLog.d("onBackPressed inputMail2===>" + inputMail2);

        // The checks run in this order and stop at the first failure, so a blank field is reported
        // before a mismatch, and a mismatch before a format problem.
        if (StringUtils.isEmpty(inputMail1) || StringUtils.isEmpty(inputMail2)) {// 메일주소 미기입시
            // 메일주소 입력을 부탁드립니다.
            CommonDialog dialog = CommonDialog.newInstance(DialogConstants.PointManageNotBlankEmail);
            // For a blank address, the dialog's positive button leaves the screen without writing
            // anything to PointManageSP.
            dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    MailAddressActivity.super.onBackPressed();
                }
            };
            dialog.show(getSupportFragmentManager(), "CommonDialog");

        } else if (!inputMail1.equalsIgnoreCase(inputMail2)) { // 메일주소가 일치하지 않는 경우
            // 메일 주소가 일치하지 않습니다.
            CommonDialog dialog = CommonDialog.newInstance(DialogConstants.PointManageNotSameEmail);
            dialog.show(getSupportFragmentManager(), "CommonDialog");

        }  else if (!PointUserInfoInputActivity.isValidEmail(inputMail1)) { // 메일주소가 유효하지 않은 경우
            // 메일 주소가 유효한지 않습니다. 다시 확인해주시기 바랍니다
            CommonDialog dialog = CommonDialog.newInstance(DialogConstants.PointManageNotValidEmail);
            // As with a blank address, confirming this dialog leaves the screen without saving.
            dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    MailAddressActivity.super.onBackPressed();
                }
            };

            dialog.show(getSupportFragmentManager(), "CommonDialog");

        } else if (PointUserInfoInputActivity.isPhoneEmail(inputMail1)) { // 핸드폰 주소인 경우
            // 휴대폰의 메일 주소는 등록할 수 없습니다. PC의 메일 주소를 입력해 주시길 바랍니다
            CommonDialog dialog = CommonDialog.newInstance(DialogConstants.PointManageNoMobileEmail);

            // A phone mail address blocks the save, and with no listener set, the user stays on
            // the screen.
            dialog.show(getSupportFragmentManager(), "CommonDialog");

        } else { // 입력정상
            // The screen is finished first and saved afterward; inputMail1 is stored as typed, so
            // when the two fields differ only in case, the first field's casing is kept.
            super.onBackPressed();

            mailEditSave = "EDIT";

            PointManageSP.setMailEditSave(mailEditSave);
            PointManageSP.setPointManageEmail(inputMail1);

        }
    }

}
