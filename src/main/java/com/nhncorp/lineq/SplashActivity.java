/*
 * Decides, each time the launch screen resumes, where the user goes next. A user with no stored
 * user key is sent after a short delay to country selection or a tutorial, and a guest goes
 * straight to the main container. A registered user goes through a chain of asynchronous server
 * calls: a penalty lookup, then a LINE-connection check, then token expiry and refresh decisions,
 * then a startup update check that pushes the device's push code and opens the main screen.
 * Several failures or unresolved states end by revealing the login layout, whose button starts the
 * agreement screen. Shared preferences supply the user key, locale key, device id and push code
 * used across these steps.
 */
package com.nhncorp.lineq;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nhn.npush.NPushMessaging;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.UserApi;
import com.nhncorp.lineq.api.UserRegApi;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.PenaltyContentsDto;
import com.nhncorp.lineq.api.dto.PenaltyDto;
import com.nhncorp.lineq.api.dto.lineuser.LineConnectedDto;
import com.nhncorp.lineq.application.LineqApplication;
import com.nhncorp.lineq.auth.LineqAgreeActivity;
import com.nhncorp.lineq.auth.LineqAuth;
import com.nhncorp.lineq.auth.MemberRenew;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.sticker.AnimStickerSaveHelper;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.util.StringUtils;

import java.io.InputStream;
import java.util.HashMap;

public class SplashActivity extends LineqBaseActivity {

    /**
     * Delay in milliseconds for the first-run and guest paths; the main-screen path after a
     * successful update check uses the shorter GO_MAIN_SPLASH_TIME_100 instead.
     */
    private final int SPLASH_TIME_500 = 500;
    /**
     * Written as text into the NeloLog warning raised when the penalty lookup returns a null
     * response.
     */
    private static final int NO_RESPONSE_ERROR_CODE = 10000;
    /**
     * Written into the error log entry raised when no push code is stored at the moment the
     * push-code update would be sent.
     */
    private static final int NO_NNI_ERROR_CODE = 9991;

    private final int GO_MAIN_SPLASH_TIME_100 = 100;
    /**
     * Made visible only through loginVisible; also handed to MemberRenew when a token refresh is
     * due.
     */
    private LinearLayout introLoginLayout;
    private ImageView introTitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected synchronized void onResume() {
        super.onResume();

        // When this activity is not the root of its task and was started with a MAIN intent, it
        // finishes at once, so the splash flow and its delayed navigation do not run a second time
        // over the existing task.
        if (!isTaskRoot() && getIntent() != null && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            finish();
            return;
        }

        // 언어 키가 없으면 언어 세팅
        if (LineqLocaleUtil.isNotExistLineqLocaleKey()) {
            setLocaleCheck();
        }

        // The layout is set in onResume, so every resume inflates it again; the view lookups below
        // must come after this call or they would return null.
        setContentView(R.layout.lineq_splash);

        // The device id is created before any request that sends it, and push registration is
        // attempted only while no push code is stored.
        initDeviceInfo();
        checkGcmCodeAndRegister();

        // 로그인 버튼이 들어있는 레이아웃
        introLoginLayout = (LinearLayout) findViewById(R.id.intro_login_layout);
        introTitleText = (ImageView) findViewById(R.id.intro_title_text);
        if (LineqLocaleUtil.isNotExistLineqLocaleKey()) {
            // 비로그인 언어가 영문으로 저장되어 있으면 타이틀 숨김
            if ("en".equals(LineqSharedPreferences.readAppicationSpString("lineq_not_login_language_key"))) {
                introTitleText.setVisibility(View.GONE);
            }
        }

        // Only the first two branches navigate directly; the third starts server calls whose
        // callbacks arrive later, so onResume returns before any navigation or login button
        // appears.
        if (!isExistLineqUserKey()) {
            goCounterySelectOrTutorial();
            LineQLog.d("userno False =>", LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key"));

        } else {
            LineQLog.d("guest", "isGuestUser()=>" + isGuestUser());

            // 게스트 계정 사용유무 확인;
            if (isGuestUser()) {
                goMainActivityByGuest();
            } else {
                // 이용유저 정지 확인. 일단 중복여부 API가 그 기능을 대행함.
                LineQLog.d("checkIsPenaltyAndInvalidUserno start !!!");
                checkDuplicatedAndIsPenalty();
                LineQLog.d("checkIsPenaltyAndInvalidUserno end !!!");
            }

        }

        LineQLog.d("Splash onResume End~");
    }

    /** userno 체크해서 중복인지, 그리고 페널티 검사 해서 결과 따라 다이얼로그 표시하는 메소드입니다.*/
    private void checkDuplicatedAndIsPenalty() {

        LineQLog.d("splash", "requestPenaltyInfo start");

        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);

        // Callbacks run after this method returns. A "BAN" type stops the chain with the ban
        // dialog. Any other successful response continues to requestLineIsConnected, including one
        // that is not a PenaltyDto or has a null body. A null response stops after logging.
        CommonApi.requestPenaltyInfo(SplashActivity.this, params, new LineqCommonHttpListener(SplashActivity.this) {

            @Override
            public void onSuccessOfStatusCode(Object response) {

                LineQLog.d("splash", "requestPenaltyInfo onSuccessOfStatusCode");

                SplashActivity.this.hideProgressDialog();

                // A null response only logs a warning tagged with the user key; no dialog, login
                // layout or next request follows, so the splash screen stays as it is.
                if (response == null) {
                    LineQLog.d("splash", "requestPenaltyInfo response is null");
                    Exception splashException = new Exception("Splash response is null");
                    NeloLog.warn(splashException, String.valueOf(NO_RESPONSE_ERROR_CODE), splashException.getMessage() + ", userno:" + LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key"));
                } else {
                    // Only a PenaltyDto whose body is non-null and whose type equals "BAN" blocks
                    // the user; any other type, or a missing body, falls through to the
                    // LINE-connection check below.
                    if (response instanceof PenaltyDto) {
                        // 패널티 판별하기
                        PenaltyDto responseData = (PenaltyDto) response;
                        PenaltyContentsDto data = responseData.getReturnValue();

                        if (data != null) {
                            String penaltyType = data.getType();
                            String penaltyLineId = data.getLineNickname();

                            LineQLog.d("========>penaltyType========>" + penaltyType);

                            if ("BAN".equals(penaltyType)) {
                                showPenaltyBanDialog(penaltyLineId);
                                LineQLog.d("========>PENALTY_TYPE_BAN return");
                                return;
                            }

                        }
                    }

                    // 밴 패널티가 아닌 경우 이쪽으로 걸린다.

                    // Line 연동 여부 확인.
                    LineQLog.d("========>call requestLineIsConnected()");
                    requestLineIsConnected();

                }
            }

            @Override
            public void onCancel() {
                SplashActivity.this.hideProgressDialog();
            }

            @Override
            public void onErrorWithMessage(int statusCode, String errorMessage) {
                SplashActivity.this.hideProgressDialog();
                LineQLog.d("========> FAILED!!==>" + statusCode);

                // Status DUPLICATE_USER also opens the duplicated-device dialog. The login layout is shown
                // for every error, DUPLICATE_USER included.
                if (ErrorCodeConstants.DUPLICATE_USER == statusCode) {
                    // 중복이라면 Unable to Sign in again 다이얼로그 띄우기.
                    showDuplicatedDeviceDialogBySplash();
                }

                loginVisible();
            }
        });

    }

    /**
     * Replaces any open dialog with the duplicated-user dialog. Its positive button opens the same
     * agreement screen, with the same "SPLASH" extra, as onClickLineLogin, and it does not finish
     * the splash screen.
     */
    private void showDuplicatedDeviceDialogBySplash() {
        // 중복 로그인 다이얼로그 표시
        dismissDialog();

        // Done before the agreement screen can be started, matching the order used in
        // onClickLineLogin.
        LineqAuth.initBaseActivityInstance(this);

        dialog = CommonDialog.newInstance(DialogConstants.DuplicatedUserno);
        dialog.setOnPositiveButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(SplashActivity.this, LineqAgreeActivity.class);
                intent.putExtra("from", "SPLASH");
                startActivity(intent);
            }
        });
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    /**
     * The LINE nickname from the penalty body fills the message arguments. Both the positive
     * button and cancelling the dialog finish the activity, so no way out of this dialog continues
     * the startup chain.
     */
    private void showPenaltyBanDialog(String lineId) {
        dismissDialog();
        dialog = CommonDialog.newInstance(DialogConstants.PenaltyBan);
        dialog.setMessageArgs(lineId);
        dialog.setOnPositiveButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        // 다이얼로그 취소 시에도 종료 처리
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    // 선택 언어 판단해서 튜토리얼/국가선택 화면으로 넘어감.
    private void goCounterySelectOrTutorial() {

        // After 500 ms, country selection is the default target. The tutorial is chosen only when
        // no locale key exists and both the SIM language and the language setting equal "ja", or
        // both equal "zh". In that case the language is also saved as the not-logged-in language.
        // For example, SIM "ja" with setting "en" still leads to country selection.
        LineqApplication.getInstance().getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, CountrySelectActivity.class);
                if (LineqLocaleUtil.isNotExistLineqLocaleKey()) {
                    String usimLocale = getUsimLanguage();
                    String langSetLocale = getLangSetLanguage();

                    // && binds tighter than ||, so this reads as (both "ja") or (both "zh"); a
                    // mixed pair such as "ja" and "zh" fails both halves.
                    if ("ja".equals(usimLocale) && "ja".equals(langSetLocale) || "zh".equals(usimLocale) && "zh".equals(langSetLocale)) {

                        LineqSharedPreferences.saveAppicationSpString("lineq_not_login_language_key", langSetLocale);
                        // tutorial
                        intent = new Intent(SplashActivity.this, LineqTutorialActivity.class);
                        intent.putExtra("langType", langSetLocale);
                    }
                }

                startActivity(intent);
                SplashActivity.this.finish();
            }
        }, SPLASH_TIME_500);
    }

    /**
     * Reached from penalty-lookup errors, update-check errors other than INVALID_LINE_TOKEN, an
     * expired token, a disconnected LINE account and LINE-check errors.
     */
    private void loginVisible() {
        introLoginLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Has the single View-parameter signature used by android:onClick handlers; it registers this
     * activity with LineqAuth before starting the agreement screen, like the duplicated-user
     * dialog.
     */
    public void onClickLineLogin(View v) {
        LineqAuth.initBaseActivityInstance(this);
        Intent intent = new Intent(this, LineqAgreeActivity.class);
        intent.putExtra("from", "SPLASH");
        startActivity(intent);
    }

    /**
     * A new device id is generated only when the stored one is empty, so an existing id is kept
     * across launches; requestUpdateGcmCode later reads it and sends it alongside the push code.
     */
    private void initDeviceInfo() {
        LineQLog.d("splash device id", LineqSharedPreferences.getDeviceId());
        if (TextUtils.isEmpty(LineqSharedPreferences.getDeviceId())) {
            LineQLog.d("getDeviceId is empty");
            LineqSharedPreferences.setDeviceId();
        }
    }

    private void goMainActivity() {

        LineQLog.d("splash", "goMainActivity call");

        // Reached only from a successful update check; after 100 ms it opens the main container
        // with "from" set to "SPLASH" and finishes the splash screen.
        LineqApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LineQLog.d("splash", "goMainActivity postDelay");
                Intent mainIntent = new Intent(SplashActivity.this, MainContainerActivity.class);
                mainIntent.putExtra("from", "SPLASH");
                startActivity(mainIntent);
                SplashActivity.this.finish();
            }
        }, GO_MAIN_SPLASH_TIME_100);

    }

    /**
     * Same target and extra as goMainActivity, but after 500 ms and with none of the server
     * checks, since guests skip the whole penalty and LINE chain.
     */
    private void goMainActivityByGuest() {
        LineqApplication.getInstance().getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent mainIntent = new Intent(SplashActivity.this, MainContainerActivity.class);
                mainIntent.putExtra("from", "SPLASH");
                startActivity(mainIntent);
                SplashActivity.this.finish();
            }
        }, SPLASH_TIME_500);
    }

    private void onGcmRegister() {
        LineQLog.d("gcm onGcmRegister", "onGcmRegister start==>");

        // Both calls pass the same value 17. The registration result is only logged here; nothing
        // in this class writes the "lineq_gcm_key" preference that checkGcmCodeAndRegister reads.
        NPushMessaging.checkManifest(getApplicationContext(), 17);
        boolean result = NPushMessaging.register(getApplicationContext(), "YOUR_GCM_SENDER_ID", 17);

        LineQLog.d("gcm onGcmRegister", "Gcm Registration result is " + result);
    }


    /**
     * Because it runs on every resume, registration is attempted again on each resume until a push
     * code has been stored.
     */
    private void checkGcmCodeAndRegister() {
        String gcm = LineqSharedPreferences.readAppicationSpString("lineq_gcm_key");

        LineQLog.d("gcm checkGCMCodeAndRegister", "gcm=>" + gcm);

        if (Validator.isEmpty(gcm)) {
            onGcmRegister();
        }
    }

    /** 업데이트여부를 확인한 뒤에 푸시 코드를 갱신하고 메인으로 이동합니다. */
    private void requestMemberStartUpdateCheckAndGoMain() {

        // The sticker sync is started before the update check and is not awaited here.
        AnimStickerSaveHelper.getInstance().syncSticker();

        LineQLog.d("call requestMemberStartUpUpdateCheck");
        PackageInfo pi = null;

        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // device 종류와 버전 가져오기
        String deviceInfo = android.os.Build.MODEL;
        if (deviceInfo == null) {
            deviceInfo = "unknown";
        }
        String osInfo = Build.VERSION.RELEASE;
        if (osInfo == null) {
            osInfo = "unknown";
        }
        String lineqVersion = pi.versionName;

        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("deviceInfo", deviceInfo);
        params.put("osInfo", osInfo);
        params.put("lineqVersion", lineqVersion);

        // On an ApiResponse success the push-code update is sent and navigation is scheduled right
        // away without waiting for it. onError and onCancel only hide progress, leaving the screen
        // with neither navigation nor the login layout.
        UserApi.requestMemberStartUpUpdateCheck(SplashActivity.this, params, new LineqCommonHttpListener(
                SplashActivity.this) {

            @Override
            public void onSuccessOfStatusCode(Object response) {
                SplashActivity.this.hideProgressDialog();

                if (response instanceof ApiResponse) {

                    if (response != null) {

                        LineQLog.d("splash", "requestUdpateNnicode call");
                        requestUpdateGcmCode();
                        LineQLog.d("splash", "requestUdpateNnicode next");

                        goMainActivity();
                    }
                }
            }

            @Override
            public void onError(int statusCode, InputStream errorStream) {
                SplashActivity.this.hideProgressDialog();
            }

            @Override
            public void onCancel() {
                SplashActivity.this.hideProgressDialog();
            }

            @Override
            public void onErrorWithMessage(int statusCode, String errorMessage) {
                SplashActivity.this.hideProgressDialog();

                // An INVALID_LINE_TOKEN shows the LINE error dialog and keeps the login layout hidden. Any other
                // status shows the login layout.
                if (ErrorCodeConstants.INVALID_LINE_TOKEN == statusCode) {
                    // 팝업 적용
                    SplashActivity.this.showLineErrorDialog(statusCode, errorMessage);
                } else {
                    loginVisible();
                }
            }
        });
    }

    /** 라인 연동 여부를 가져옵니다. */
    private void requestLineIsConnected() {

        // Outcomes: not connected leads to the login layout. Connected with an expired token also
        // leads to the login layout. Connected during refresh time hands off to MemberRenew, and
        // otherwise the update check runs. A message error shows a toast, clears the app's shared
        // preferences and shows the login layout.
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);

        UserRegApi.requestLineIsConnected(SplashActivity.this, params, new LineqCommonHttpListener(
                SplashActivity.this) {

            @Override
            public void onSuccessOfStatusCode(Object response) {

                // A success whose response is not a LineConnectedDto takes no branch and only
                // hides the progress dialog below.
                if (response instanceof LineConnectedDto) {
                    LineQLog.d("requestLineIsConnected!!");

                    boolean isLineConnected = ((LineConnectedDto) response).getReturnValue();
                    LineQLog.d("requestLineIsConnected!! ==> lineConnected ==> " + isLineConnected);

                    if (isLineConnected) {

                        LineQLog.d("isLineConnectied userno true !!!");
                        MemberRenew memberRenew = new MemberRenew(SplashActivity.this);

                        // Expiry is checked before refresh time, so an expired token never reaches
                        // the refresh path even if the refresh-time check would pass.
                        if (memberRenew.isTokenExpire()) {
                            LineQLog.d("token Expire resign!");
                            loginVisible();
                        } else {
                            LineQLog.d("아직 40일이 안지나서 expire가 아닌경우 ");
                            if (memberRenew.checkIsRefreshTokenTime()) {
                                LineQLog.d("refresh able time ");
                                // This branch does not call requestMemberStartUpdateCheckAndGoMain
                                // itself; what happens next depends on MemberRenew, which receives
                                // the login layout.
                                memberRenew.getMemberRenewTaskResult(introLoginLayout);
                            } else {
                                requestMemberStartUpdateCheckAndGoMain();
                            }
                        }
                    } else {
                        // lineq 계정은 있고, disconnected 상태.
                        loginVisible();
                    }
                }

                // Placed after the branch logic so the progress dialog is hidden on every success
                // path, including the unmatched response type.
                SplashActivity.this.hideProgressDialog();
            }

            @Override
            public void onError(int statusCode, InputStream errorStream) {
                SplashActivity.this.hideProgressDialog();
            }

            @Override
            public void onErrorWithMessage(int statusCode, String errorMessage) {
                LineQLog.d("onErrorWithMessage requestLineIsConnected onError getResult=>" + statusCode);
                Toast.makeText(SplashActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                // The stored login data is cleared before the login layout appears, so the user
                // must sign in again from the button.
                LineqSharedPreferences.clearLineqApplicationSharedPreferences();
                // 로그인 정보 다 지운 상태로 로그인 버튼 띄운다.
                loginVisible();

                SplashActivity.this.hideProgressDialog();
            }

            @Override
            public void onCancel() {
                SplashActivity.this.hideProgressDialog();
            }

        });
    }

    /**
     * 단말 푸쉬 ID를 업데이트합니다.
     */
    private void requestUpdateGcmCode() {

        LineQLog.d("call requestUpdateGcmCode");
        String deviceId = LineqSharedPreferences.getDeviceId();
        String gcmCode = LineqSharedPreferences.readAppicationSpString("lineq_gcm_key");

        LineQLog.d("deviceId==> " + deviceId);
        LineQLog.d("gcmCode==> " + gcmCode);

        // With an empty push code the request is not sent; the error is logged once and there is
        // no retry here.
        if (StringUtils.isEmpty(gcmCode)) {

            // gcmCode가 없으면 API 요청을 보내지 않고 오류만 기록
            Exception nniException = new Exception("gcmCode is null");
            NeloLog.error(nniException, String.valueOf(NO_NNI_ERROR_CODE) + ", " + gcmCode, nniException.getMessage());

        } else {

            LineQLog.d("gcmCode is not null ==> " + gcmCode);

            HashMap<String, Object> params = new HashMap<String, Object>();
            ParameterUtils.addDefaultParams(params);

            params.put("deviceId", deviceId);
            params.put("gcmCode", gcmCode);

            // Its callbacks only log or do nothing, so a failed push-code update never changes
            // navigation, which goMainActivity has already scheduled.
            UserApi.requestUpdateNniCode(this, params, new LineqCommonHttpListener(this) {

                @Override
                public void onError(int statusCode, InputStream errorStream) {
                }

                @Override
                public void onSuccessOfStatusCode(Object response) {
                    // 업데이트 완료 시 별도 처리 없음
                    LineQLog.d("nniCode is success");
                }

                @Override
                public void onCancel() {
                }
            });

        }
    }

}
