/*
 * Shows the user's current and expected points, refreshed from the server on every resume, and
 * sends button clicks to the screen for entering user info or to one of two exchange options. Both
 * exchange options open the same activity and differ only in the cash type extra. Tapping the
 * current-point area opens a confirm dialog; its positive button opens the point page in a
 * browser, with the address chosen by locale. A stored flag controls a "new" badge, which is
 * cleared when the user opens the second exchange option.
 */
package com.nhncorp.lineq.etc.point.gift;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.SettingApi;
import com.nhncorp.lineq.api.dto.setting.ExpectedPointDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.etc.point.PointExchangeActivity;
import com.nhncorp.lineq.etc.point.PointUserInfoInputActivity;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.sharedpreferences.SettingSP;
import com.nhncorp.lineq.util.StringUtils;
import com.galredor.android.base.BaseFragment;

/**
 * 환전 신청 화면
 */
public class PointExchangeApplyFragment extends BaseFragment implements View.OnClickListener {
    private TextView currentPointText;
    private TextView expectedPointText;
    private TextView linePointNewBadge;

    public static BaseFragment newInstance() {
        return new PointExchangeApplyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.point_exchange_apply_layout, container, false);
        currentPointText = (TextView) view.findViewById(R.id.current_point_text);
        expectedPointText = (TextView) view.findViewById(R.id.expected_point_text);
        linePointNewBadge = (TextView) view.findViewById(R.id.line_point_new_img);
        view.findViewById(R.id.current_point_layout).setOnClickListener(this);
        view.findViewById(R.id.expected_point_layout).setOnClickListener(this);
        Button pointExchangeApplyButton = (Button) view.findViewById(R.id.point_exchange_apply_info_button);
        if (LineqLocaleUtil.isTaiwanLocale()) {
            // 대만에서는 유저 정보 입력을 노출하지 않습니다
            pointExchangeApplyButton.setVisibility(View.GONE);
        } else {
            // The listener is attached only in this branch, so the button can open the info screen
            // only when it is visible.
            pointExchangeApplyButton.setVisibility(View.VISIBLE);
            pointExchangeApplyButton.setOnClickListener(this);
        }
        view.findViewById(R.id.point_exchange_apply_gift_button).setOnClickListener(this);
        view.findViewById(R.id.point_exchange_apply_line_point_button).setOnClickListener(this);

        // Initializes the preferences read by SettingSP's static accessors
        new SettingSP(getActivity());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is read on every resume, so the badge is gone after returning from the screen
        // whose click cleared it.
        linePointNewBadge.setVisibility(SettingSP.isShowEtcPointNewCount() ? View.VISIBLE : View.GONE);

        // Requested on every resume, so the values reflect changes made on screens opened from
        // here.
        requestExpectedPoint();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.point_exchange_apply_info_button) {
            Intent intent = new Intent(getActivity(), PointUserInfoInputActivity.class);
            startActivity(intent);
        } else if (id == R.id.point_exchange_apply_gift_button) {
            Intent intent = new Intent(getActivity(), PointExchangeActivity.class);
            // Both exchange buttons start the same activity; only the CashType extra under this
            // key says which exchange to show.
            intent.putExtra(ARG_CASH_CODE, PointExchangeFragment.CashType.GIFT_CODE);
            startActivity(intent);
        } else if (id == R.id.point_exchange_apply_line_point_button) {
            // The flag is cleared before leaving, so the badge stays hidden from the next resume
            // on.
            SettingSP.setIsShowEtcPointNewCount(false);

            Intent intent = new Intent(getActivity(), PointExchangeActivity.class);
            intent.putExtra(ARG_CASH_CODE, PointExchangeFragment.CashType.LINE_POINT);
            startActivity(intent);
        } else if (id == R.id.current_point_layout) {
            showMovePointWebDialog();
        }
    }

    private void requestExpectedPoint() {
        LineqBaseActivity activity = (LineqBaseActivity) getActivity();
        SettingApi.requestExpectedPoint(activity, new LineqCommonHttpListener(activity) {
            @Override
            public void onSuccessOfStatusCode(final Object response) {
                super.onSuccessOfStatusCode(response);

                // An invalid response leaves the earlier point values on screen.
                if (ApiResultValidator.isInValid(response, ExpectedPointDto.class)) {
                    return;
                }

                ExpectedPointDto expectedPointDto = (ExpectedPointDto) response;
                ExpectedPointDto.ExpectedPoint expectedPoint = expectedPointDto.getReturnValue();
                // A null payload also leaves both texts unchanged.
                if (expectedPoint != null) {
                    currentPointText.setText(StringUtils.addCommas(expectedPoint.getCurrentPoint()));
                    expectedPointText.setText(StringUtils.addCommas(expectedPoint.getExpectedPoint()));
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                // When the inherited check handles an invalid user, no further status-message
                // handling runs.
                if (isInvalidUserCheck(statusCode, statusMessage)) {
                    return;
                }
                isStatusMessageError(statusCode, statusMessage);
            }
        });
    }

    private void showMovePointWebDialog() {
        CommonDialog dialog = CommonDialog.newInstance(DialogConstants.PointMoveWeb);
        dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the browser starts, so returning shows this
                // screen without it.
                dialog.dismiss();
                startPointWebBrowser();
            }
        };
        dialog.show(getFragmentManager(), "CommonDialog");
    }

    private void startPointWebBrowser() {
        String url;
        // The Taiwan locale gets its own point page; every other locale uses the JP page.
        if (LineqLocaleUtil.isTaiwanLocale()) {
            url = LINEQ_POINT_TW_WEB_URL;
        } else {
            url = LINEQ_POINT_JP_WEB_URL;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Key for the cash type extra put on both exchange intents.
     */
    private static final String ARG_CASH_CODE = "arg_cash_code";
    private static final String LINEQ_POINT_JP_WEB_URL = "http://lineq.jp/mypage/point";
    private static final String LINEQ_POINT_TW_WEB_URL = "http://lineq.tw/mypage/point";

}
