/*
 * Handles HTTP results for a LineqBaseActivity: onSuccess checks the server status inside an
 * ApiResponse and routes to onSuccessOfStatusCode or onErrorWithMessage, which subclasses
 * override. onError hides progress and maps timeouts, HTTP codes and other failures to logging, a
 * server-error dialog or a network-error dialog. The retry listener and hasCancelFinish flag given
 * at construction decide which dialog variant is shown and whether cancelling it finishes the
 * activity. Public helpers show a dialog, toast or login popup for a status message and return a
 * flag that callers can branch on.
 */
package com.nhncorp.lineq;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.auth.LineqAgreeActivity;
import com.nhncorp.lineq.auth.LineqAuth;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.exception.WriteException;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.worker.http.HttpWorkerConstants;
import com.galredor.android.base.worker.http.listener.HttpListener;

import java.io.InputStream;
import java.net.HttpURLConnection;

import jp.quatenex.common.android.notice.LineNotice;

/**
 * error별 처리 유틸
 */
public class LineqCommonHttpListener implements HttpListener {

    /**
     * May be null; onError then does nothing, and the helpers show nothing.
     */
    private LineqBaseActivity activity;

    /**
     * Keeps the one login popup made by showLoginPopup so it can be dismissed before a new one is
     * shown or after a click.
     */
    private Dialog userLoginDialog;

    /**
     * Null selects the plain server and network error dialogs; non-null selects the variants that
     * take it.
     */
    private DialogInterface.OnClickListener retryListener;
    // 서버 에러 팝업 취소 시 액티비티 종료 여부
    private boolean hasCancelFinish = false;


    public LineqCommonHttpListener(LineqBaseActivity activity) {
        this.activity = activity;
    }

    public LineqCommonHttpListener(LineqBaseActivity activity, DialogInterface.OnClickListener retryListener) {
        this.activity = activity;
        this.retryListener = retryListener;
    }

    /**
     * hasCancelFinish only takes effect when retryListener is non-null; without it the plain
     * server-error dialog is used.
     */
    public LineqCommonHttpListener(LineqBaseActivity activity, DialogInterface.OnClickListener retryListener, boolean hasCancelFinish) {
        this.activity = activity;
        this.retryListener = retryListener;
        this.hasCancelFinish = hasCancelFinish;
    }

    /**
     * http를 성공하고 LineQ 서버로 부터 받은 status 로 정상 여부를 판단한다.
     */
    @Override
    public void onSuccess(Object data) {
        if (data instanceof ApiResponse) {
            ApiResponse responseData = (ApiResponse) data;
            // KEY_NO_ERROR means success. Any other code goes to onErrorWithMessage, and
            // onSuccessOfStatusCode is not called.
            if (responseData.getStatusCode() != ErrorCodeConstants.KEY_NO_ERROR) {
                onErrorWithMessage(responseData.getStatusCode(), responseData.getStatusMessage());
                return;
            }
        }
        // Also reached for data that is not an ApiResponse, including null, since no status is
        // checked then.
        onSuccessOfStatusCode(data);
    }

    /**
     * LineQ 서버의 status 가 정상일 때 호출된다.
     */
    public void onSuccessOfStatusCode(Object data) {

    }

    /**
     * http 통신이 취소되면 로딩을 종료한다.
     */
    @Override
    public void onCancel() {
        if (activity != null) {
            activity.hideProgressDialog();
        }
    }

    /**
     * LineQ 서버로 부터 받은 status 값에 따라 에러를 처리한다. 각각의 상속 클래스에서 필요한 처리를 추가로 한다.
     */
    public void onErrorWithMessage(int statusCode, String statusMessage) {
        if (activity != null) {
            activity.hideProgressDialog();
        }

        // Progress is hidden for every code. Only LINEQ_APP_UPDATE_FAIL and LINEQ_CHANGE_NOTI also show notices.
        if (statusCode == ErrorCodeConstants.LINEQ_APP_UPDATE_FAIL || statusCode == ErrorCodeConstants.LINEQ_CHANGE_NOTI) {
            LineNotice.showNotices(true, null);
        }
    }

    /**
     * Codes DUPLICATE_USER, INVALID_USER_TOKEN and EXPIRED_USER_TOKEN show the expired-token dialog and return true. Every other code returns
     * false and shows nothing.
     */
    public boolean isInvalidUserCheck(int statusCode, String statusMessage) {
        boolean isInvalidUser = false;
        if (statusCode == ErrorCodeConstants.DUPLICATE_USER || statusCode == ErrorCodeConstants.INVALID_USER_TOKEN
                || statusCode == ErrorCodeConstants.EXPIRED_USER_TOKEN) {
            if (activity != null) {
                activity.showLineInvalidTokenErrorDialog(statusMessage); // 라인토큰 만료에 대한 팝업
            }
            isInvalidUser = true;
        }

        return isInvalidUser;
    }

    /**
     * Returns true whenever the message is non-empty and the activity is present, after showing
     * either the login popup or a one-button dialog with the message. Otherwise nothing is shown,
     * and the result is true only for status code 123456789; e.g. an empty message with code 500
     * returns false.
     */
    public boolean isStatusMessageError(int statusCode, final String statusMessage) {
        boolean isShowDialog = true;
        if (StringUtils.isNotEmpty(statusMessage) && activity != null) {
            // For ILLEGAL_GUEST_USER the login popup is shown instead, and the message text is not displayed.
            if (statusCode == ErrorCodeConstants.ILLEGAL_GUEST_USER) { // 로그인 팝업 노출
                // A click opens the agree screen first and then dismisses the popup held in
                // userLoginDialog.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goLoginCheck();
                        dismissLoginPopup();
                    }
                };

                showLoginPopup(CustomPopupConstants.USER_LOGIN, listener);
            } else {
                CommonDialog dialog = CommonDialog.newInstance(DialogConstants.CommonSubmitButton);
                dialog.setMessage(statusMessage);
                dialog.show(activity.getSupportFragmentManager(), "CommonDialog");
            }
        } else {
            if (statusCode != 123456789) {
                isShowDialog = false;
            }
        }
        return isShowDialog;
    }

    private void showLoginPopup(CustomPopupConstants type, View.OnClickListener listener) {
        // Closes any popup still showing before the field is overwritten, so the old one is not
        // left on screen.
        dismissLoginPopup();
        CustomPopup.Builder builder = new CustomPopup.Builder(activity, type, listener);
        userLoginDialog = builder.create();
        userLoginDialog.show();
    }

    private void goLoginCheck() {
        // Registers the activity with LineqAuth before launching LineqAgreeActivity with the extra
        // from=LOGIN_POPUP.
        LineqAuth.initBaseActivityInstance(activity);
        Intent intent = new Intent(activity, LineqAgreeActivity.class);
        intent.putExtra("from", "LOGIN_POPUP");
        activity.startActivity(intent);
    }

    private void dismissLoginPopup() {
        if (userLoginDialog != null && userLoginDialog.isShowing()) {
            userLoginDialog.dismiss();
        }
    }

    /**
     * Toast counterpart of isStatusMessageError with no ILLEGAL_GUEST_USER branch: a non-empty
     * message with an activity shows a long toast and returns true; otherwise nothing is shown and
     * only code 123456789 returns true.
     */
    public boolean isStatusMessageErrorToast(int statusCode, String statusMessage) {
        boolean isShowToast = true;
        if (StringUtils.isNotEmpty(statusMessage) && activity != null) {
            Toast.makeText(activity, statusMessage, Toast.LENGTH_LONG).show();
        } else {
            isShowToast = statusCode == 123456789;
        }
        return isShowToast;
    }

    /**
     * Same return rule as isStatusMessageError. Here the caller supplies the dialog's confirm and
     * cancel listeners, and code ILLEGAL_GUEST_USER gets no special handling.
     */
    public boolean isStatusMessageErrorWithListener(int statusCode, String statusMessage, DialogInterface.OnClickListener clickListener, DialogInterface.OnCancelListener cancelListener) {
        boolean isShowDialog = true;
        if (StringUtils.isNotEmpty(statusMessage) && activity != null) {
            CommonDialog dialog = CommonDialog.newInstance(DialogConstants.CommonSubmitButton);
            dialog.setMessage(statusMessage);
            dialog.setOnPositiveButtonListener(clickListener);
            dialog.setOnCancelListener(cancelListener);
            dialog.show(activity.getSupportFragmentManager(), "CommonDialog");

        } else {
            isShowDialog = (statusCode == 123456789);
        }
        return isShowDialog;
    }


    /**
     * http 통신 에러를 받았을 때 호출된다.
     */
    @Override
    public void onError(int statusCode, InputStream errorStream) {
        // With a null activity nothing happens, not even hiding the progress dialog.
        if (activity != null) {
            activity.hideProgressDialog();
            WriteException writeException;
            switch (statusCode) {
                // Both timeout cases only log through NeloLog with the activity's class name; no
                // dialog is shown.
                case HttpWorkerConstants.ERROR_SOCKET_TIME_OUT: // Socket Time Out
                    writeException = new WriteException(activity.getClass().getSimpleName() + " : Socket Time Out Exception");
                    NeloLog.error(writeException, "Socket Time Out", writeException.getMessage());
                    break;
                case HttpWorkerConstants.ERROR_CONNECT_TIME_OUT: // Connection Time Out
                    writeException = new WriteException(activity.getClass().getSimpleName() + " : Connect Time Out Exception");
                    NeloLog.error(writeException, "Connect Time Out", writeException.getMessage());
                    break;
                // These codes, including the app's own -1 server error, all show the server-error
                // dialog.
                case HttpWorkerConstants.ERROR_NO_RESPONSE:
                case LineqConstants.LINEQ_SERVER_ERROR: // -1
                case HttpURLConnection.HTTP_BAD_REQUEST: // 400
                case HttpURLConnection.HTTP_FORBIDDEN: // 403
                case HttpURLConnection.HTTP_NOT_FOUND: // 404
                case HttpURLConnection.HTTP_BAD_METHOD: // 405
                case HttpURLConnection.HTTP_CLIENT_TIMEOUT: // 408
                case HttpURLConnection.HTTP_CONFLICT: // 409
                case HttpURLConnection.HTTP_INTERNAL_ERROR: // 500
                case HttpURLConnection.HTTP_BAD_GATEWAY: // 502
                    isServerError();
                    break;

                // Any code not listed, such as 401 or 503, shows the network-error dialog.
                default:
                    isNetworkError();
                    break;
            }
        }
    }

    /**
     * Three outcomes: no retry listener shows the plain dialog; a listener with hasCancelFinish
     * false passes only the listener; with hasCancelFinish true, cancelling the dialog also
     * finishes the activity.
     */
    private void isServerError() {
        if (retryListener == null) {
            activity.showServerErrorDialog();
        } else {
            if (!hasCancelFinish) {
                activity.showServerErrorDialog(retryListener);
            } else {
                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        activity.finish();
                    }
                };
                activity.showServerErrorDialog(retryListener, cancelListener);
            }
        }
    }

    /**
     * Ignores hasCancelFinish; only whether a retry listener is present picks the variant.
     */
    private void isNetworkError() {
        if (retryListener == null) {
            activity.showNetworkErrorDialog();
        } else {
            activity.showNetworkErrorDialog(retryListener);
        }
    }

}
