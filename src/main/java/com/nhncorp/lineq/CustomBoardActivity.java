/*
 * A notice board screen from the notice library, customized with the app locale, a header title
 * chosen by the launching intent's category, and a back-button rule. When the library's extras
 * hold a data URI whose from parameter is not "msg", back opens a dialog instead of closing right
 * away. Both dialog buttons remove that data entry and finish the screen, and one of them also
 * opens home.
 */
package com.nhncorp.lineq;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.locale.LineqLocaleConfig;
import com.nhncorp.lineq.util.LineQLog;
import com.galredor.android.base.util.ScreenUtil;

import java.util.Map;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.board.NoticeBoardActivity;
import jp.quatenex.common.android.notice.res.NoticeLanguage;

public class CustomBoardActivity extends NoticeBoardActivity {
    public static final String KEY_DATA = "data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the locale is updated before the board's own setup.
        LineqLocaleConfig.updateLocaleConfigByLocaleKey(this); // LineNotice의 언어를 변경할 수 있게 됨.
        super.onCreate(savedInstanceState);
        LineQLog.d(this.getClass().getSimpleName(), getIntent().getData());
    }

    @Override
    public void addHeader(LinearLayout parentLayout) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header spans the full width and is 56dp tall, converted to pixels for the screen
        // density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(56.0F));
        RelativeLayout headerLayout = (RelativeLayout) inflater.inflate(R.layout.common_title_layout, null);
        parentLayout.addView(headerLayout, params);

        setTitleText(headerLayout);
    }

    private void setTitleText(RelativeLayout headerLayout) {
        if (getIntent() != null) {
            LineQLog.d(this.getClass().getSimpleName(), getIntent().getStringExtra("category"));
            String category = getIntent().getStringExtra("category");
            // An unknown or missing category leaves this null, so the title shows no text.
            String headerTitle = null;
            if ("help".equals(category)) {
                headerTitle = NoticeLanguage.getString("board_title_help");
            } else if ("notice".equals(category)) {
                headerTitle = getString(R.string.etc_notice);
            } else if ("terms".equals(category)) {
                headerTitle = NoticeLanguage.getString("board_title_terms_service");
            }

            TextView titleText = (TextView) headerLayout.findViewById(R.id.common_title_text);
            titleText.setText(headerTitle);
        }
    }

    @Override
    public void onBackPressed() {
        if (isBackPressGoHomePopup()) {
            showGoHomeDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * LineNotice extras에 data가 있고 그 from 파라미터가 msg가 아니면 true, 아니면 false
     */
    public boolean isBackPressGoHomePopup() {
        Map<String, String> linenoticeExtra = LineNoticeConfig.getExtras();
        // A data value with from=msg returns false. from=push, or no from parameter at all,
        // returns true, because getQueryParameter gives null and null is not "msg".
        if (linenoticeExtra != null && linenoticeExtra.containsKey(KEY_DATA)) {
            Uri uri = Uri.parse(linenoticeExtra.get(KEY_DATA));
            if (uri == null) {
                return false;
            }

            String messageListParam = uri.getQueryParameter("from");
            return !"msg".equals(messageListParam);
        }

        return false;
    }

    private void showGoHomeDialog() {
        DialogConstants dialogType = DialogConstants.DialogGoHomeMessage;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(dialogType.getMessage());

        // The roles are crossed: the negative slot shows the type's positive label and goes home,
        // while the positive slot shows its negative label and only closes.
        builder.setNegativeButton(dialogType.getPositiveBtn(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removing the data entry first means a later back press on the board no longer
                // triggers this dialog.
                clearLineNoticeConfigExtras();
                finish();
                // Works with the application context because the starter adds NEW_TASK.
                ActivityStarter.startHomeActivity(getApplicationContext());
            }
        });

        builder.setPositiveButton(dialogType.getNegativeBtn(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearLineNoticeConfigExtras();
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * LineNoticeConfig extras에서 data 값을 제거한다.
     */
    private void clearLineNoticeConfigExtras() {
        // Removes only the data entry from the shared extras map. Other entries stay.
        if (LineNoticeConfig.getExtras() != null) {
            LineNoticeConfig.getExtras().remove(KEY_DATA);
        }
    }
}
