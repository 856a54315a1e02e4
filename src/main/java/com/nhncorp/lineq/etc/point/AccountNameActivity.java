/*
 * Edits an account holder's last and first name. Both fields start from the intent's lastName and
 * firstName extras. Pressing back closes the screen and stores whatever was typed, along with an
 * EDIT flag, in PointManageSP.
 */
package com.nhncorp.lineq.etc.point;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.sharedpreferences.PointManageSP;

public class AccountNameActivity extends LineqBaseActivity {

    private EditText lastNameEditText;
    private EditText firstNameEditText;

    private String lastNameInput = "";
    private String firstNameInput = "";
    private String nameEditSave;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_manage_account_name);

        // 초기화
        TextView titleView = (TextView) findViewById(R.id.common_title_text);
        // 계좌명
        titleView.setText(R.string.point_manage_menu_account);

        lastNameEditText = (EditText) findViewById(R.id.last_name_edit_text);
        firstNameEditText = (EditText) findViewById(R.id.first_name_edit_text);

        // 전시값 셋팅
        String lastName = getIntent().getStringExtra("lastName");
        lastNameEditText.setText(lastName);
        String firstName = getIntent().getStringExtra("firstName");
        firstNameEditText.setText(firstName);
    }

    @Override
    public void onBackPressed() {
        // The fields are read after super.onBackPressed() has started closing the screen, and
        // nothing is validated, so blank fields are saved as empty strings.
        super.onBackPressed();

        // 값 읽어오기
        lastNameInput = lastNameEditText.getText().toString();
        firstNameInput = firstNameEditText.getText().toString();

        nameEditSave = "EDIT";

        PointManageSP.setNameEditSave(nameEditSave);
        PointManageSP.setName(lastNameInput, firstNameInput);

    }
}
