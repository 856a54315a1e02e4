/*
 * Gives activities a shared base for locale setup, server error and login dialogs, HTTP request
 * headers and launch control. On creation it applies the stored locale config, compares a
 * URL-scheme locale parameter against the stored locale settings, wires the tutorial callback,
 * reports startup to the server for VIEW intents, and initializes the ACE client. The dialog
 * helpers share one CommonDialog field, and most of them dismiss and replace it before showing a
 * new one through a fragment transaction. executeWorker stamps HttpWorker requests with user
 * agent, version, locale and timezone headers before passing them on. The startActivity overloads
 * let only one launch through until onResume or onActivityResult resets the onStartActivity flag.
 * Guest, logged-in and missing users are told apart by the user key and locale keys in the
 * application shared preferences.
 */
package com.nhncorp.lineq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.UserApi;
import com.nhncorp.lineq.application.LineqApplication;
import com.nhncorp.lineq.auth.LineqAgreeActivity;
import com.nhncorp.lineq.auth.LineqAuth;
import com.nhncorp.lineq.common.dialog.CampaignPopupManager;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.locale.LineqLocaleConfig;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.sticker.AnimStickerSaveHelper;
import com.nhncorp.lineq.tutorial.TutorialManager;
import com.nhncorp.lineq.tutorial.TutorialType;
import com.nhncorp.lineq.util.AppIndexingManager;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.NetworkStateUtil;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.BaseActivity;
import com.galredor.android.base.worker.Worker;
import com.galredor.android.base.worker.http.HttpWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Subclasses get lifecycle overrides that keep onStartActivity, touchTarget and
 * isCalledOnSaveInstanceState in step, plus show and check helpers they call from their own
 * screens, and an onTutorialClosed hook they can override.
 */
public class LineqBaseActivity extends BaseActivity {

    /**
     * Assigned in initTutorialManager during onCreate, so removeTutorialView and anything else
     * that dereferences it must run after onCreate.
     */
    protected TutorialManager tutorialManager;
    /**
     * True means the next startActivity or startActivityForResult call may go through. A
     * successful launch sets it false, and onResume and onActivityResult set it back to true.
     */
    private volatile boolean onStartActivity = true;
    /**
     * Set true in onSaveInstanceState and cleared in onResume and onActivityResult. This class
     * only writes it, so subclasses can read it to learn whether state has been saved since the
     * last resume.
     */
    protected volatile boolean isCalledOnSaveInstanceState = false;

    /**
     * ユーザーエージェントの接頭語
     * LINEQ Android [アプリバージョン]
     */
    public final static String LINEQ_USER_AGENT = "LINEQ Android ";

    // formatは「接頭語（A） + マジョＶ.マイナーV.ビルドＶ」とする
    public final static String LINEQ_HEADER_VERSION = "lineqVer";
    public final static String LINEQ_HEADER_VERSION_PREFIX = "A";

    /**
     * Passed as a string error code to NeloLog.warn when lineqUserCheckAndGuestPopup finds no
     * stored user key.
     */
    private static final int INVALID_USER_ERROR_CODE = 10200;

    /**
     * The one CommonDialog this activity keeps track of. The show helpers replace the reference
     * each time, so only the latest dialog can be dismissed through it.
     */
    public CommonDialog dialog;
    /**
     * Value of the "from" query parameter that makes checkLocaleValidate and
     * isBackPressGoHomePopup skip their checks.
     */
    public static final String FROM_VALUE_MESSAGE_LIST = "msg";
    /**
     * When non-null, dispatchTouchEvent hands every event straight to this view and skips normal
     * dispatch. It is cleared in onResume and as soon as the view declines an event.
     */
    public View touchTarget;

    /**
     * The login popup created by showLoginPopup or isLoginPopupFromScheme. dismissLoginPopup
     * closes it before a replacement is built, so only one stays open.
     */
    private Dialog userLoginDialog;

    // 削除したいActivityを集めておきリストを作成
    public static List<Activity> forDeleteActivityList = new ArrayList<Activity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. localeConfigSetting sets the locale config and API domain first.
        // checkLocaleValidate may then apply the not-login language and recompute the domain.
        // initStartUp sends its request only after both, and initAce runs last because it tests
        // the ACE app name set in localeConfigSetting.
        super.onCreate(savedInstanceState);
        localeConfigSetting();
        checkLocaleValidate();
        initTutorialManager();
        initStartUp();
        initAce();
    }

    /**
     * 言語設定
     */
    private void localeConfigSetting() {
        // Called from both onCreate and onResume, so the locale config, API domain and ACE app
        // name are refreshed each time the activity comes back to the foreground.
        LineqLocaleConfig.updateLocaleConfigByLocaleKey(this);
        LineQConfig.setApiDomain();
        LineQConfig.setAceAppName();
    }

    /**
     * Runs only for a VIEW intent with data that did not come from push or the message list and
     * that carries a locale parameter. A locale mismatch shows showLocaleDiscordanceDialog. Both
     * stored keys are read before setLocaleCheck may save a first not-login language, so a value
     * saved in this call is not seen by the comparisons below; a null notLoginlocaleKey skips the
     * logged-out branch.
     */
    private void checkLocaleValidate() {
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) { // URLスキームの場合のみチェック
            Uri uri = getIntent().getData();
            if (uri != null && !"push".equals(getIntent().getStringExtra("from_scheme"))) { // push 経由でない場合
                String messageListParam = uri.getQueryParameter("from");
                if (!FROM_VALUE_MESSAGE_LIST.equals(messageListParam)) { // メッセージリストからの遷移の場合はチェックしない
                    String locale = uri.getQueryParameter("locale");
                    if(locale != null) {
                        String localeKey = LineqSharedPreferences.readAppicationSpString("lineq_locale_key");
                        String notLoginlocaleKey= LineqSharedPreferences.readAppicationSpString("lineq_not_login_language_key");

                        LineQLog.d("ggg checkLocale","localeKey=>"+localeKey);
                        LineQLog.d("ggg checkLocale", "notLoginlocaleKey=>" + notLoginlocaleKey);
                        LineQLog.d("ggg checkLocale", "locale=>" + locale);

                        /*
                          locale  :   スキームのlocaleパラメータ
                          notLoginlocaleKey : 非ログインの言語設定
                          localeKey : ログインの言語設定
                        */
                        String compareSchemeLocale = "ja";

                        // 台湾
                        if("TW".equalsIgnoreCase(locale)) {
                            // Only TW maps to zh. Every other scheme value, JP or anything
                            // unrecognized, keeps the ja comparison value.
                            compareSchemeLocale = "zh";
                        }

                        LineQLog.d("ggg checkLocale", "compareSchemeLocale 2=>" + compareSchemeLocale);
                        LineQLog.d("ggg checkLocale", "LineqSharedPreferences.readAppicationSpString(LineqSharedPreferences.LINEQ_LOCALE_KEY)=>"+LineqSharedPreferences.readAppicationSpString("lineq_locale_key"));

                        LineQLog.d("ggg checkLocale", " API_DOMAIN 1=>" + LineQConfig.API_DOMAIN);

                        // 非ログインのため LINEQ_LOCALE_KEY が存在しない場合
                        if(LineqLocaleUtil.isNotExistLineqLocaleKey()) {
                            LineQLog.d("ggg checkLocale", " LINEQ_LOCALE_KEY \uac00 \uc5c6\ub2e4");
                            // With no stored locale key, the not-login language is applied first.
                            // setApiDomain is then called again so it runs against the updated
                            // locale config rather than the one set in localeConfigSetting.
                            setLocaleCheck();
                            LineQConfig.setApiDomain();
                            LineQLog.d("ggg checkLocale", " API_DOMAIN 2=>" + LineQConfig.API_DOMAIN);
                        }

                        // 非ログインのため LINEQ_LOCALE_KEY が存在しないがスキーマの日本／台湾が違う場合
                        if(localeKey == null && notLoginlocaleKey != null && !notLoginlocaleKey.equalsIgnoreCase(compareSchemeLocale)) {
                            // Logged-out check compares the mapped value. With locale=TW, a stored
                            // not-login language of zh matches and no dialog appears, while ja
                            // mismatches and the dialog shows.
                            LineQLog.d("ggg checkLocale", "\uc5ec\uae301");
                            showLocaleDiscordanceDialog();
                        }
                        // アプリ内にログイン状態である場合
                        else if(localeKey != null && !localeKey.equalsIgnoreCase(locale)) {
                            // Logged-in check compares the stored key with the raw parameter, not
                            // compareSchemeLocale, ignoring case. A key TW with locale=tw matches,
                            // and a key TW with locale=JP shows the dialog.
                            LineQLog.d("ggg checkLocale", "\uc5ec\uae302");
                            showLocaleDiscordanceDialog();
                        }
                    }
                }
            }
        }
    }

    private void initAce() {
        LineqApplication application = LineqApplication.getInstance();
        // Initializes only when an ACE app name is set, the application instance exists and no
        // aceClient exists yet. Later activities' onCreate calls therefore do not initialize it a
        // second time on the same application instance.
        if(LineQConfig.ACE_APP_NAME != null && (application != null && application.aceClient == null)) { // ACEアプリ名がnullの場合は、ACE初期化しない
            application.initAce();
        }
    }

    public static boolean isGuestUser() {
        // A user counts as a guest only when the stored user key equals GUEST_USER_KEY. isExistLineqUserKey
        // is also true for guests.
        return LineqConstants.GUEST_USER_KEY.equals(LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key"));
    }

    /**
     * After this write, isGuestUser and isExistLineqUserKey both return true.
     */
    public void setGuestUser() {
        LineqSharedPreferences.saveAppicationSpString("lineq_pref_user_key", LineqConstants.GUEST_USER_KEY);
    }

    public boolean isExistLineqUserKey() {
        // True for any non-empty stored key, the guest key included. lineqUserCheckAndGuestPopup
        // treats false as an invalid user.
        return !StringUtils.isEmpty(LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key"));
    }

    protected void initTutorialManager() {
        tutorialManager = TutorialManager.getInstance(this);
        // The listener forwards each close to the overridable onTutorialClosed, so subclasses
        // react through that hook instead of installing their own listener.
        tutorialManager.setOnTutorialListener(new TutorialManager.OnTutorialListener() {

            @Override
            public void onTutorialClosed(TutorialType type) {
                LineqBaseActivity.this.onTutorialClosed(type);
            }
        });
    }

    protected void initStartUp() {
        // Runs only when the activity was opened by a VIEW intent carrying data. It syncs
        // stickers, then sends device model, OS release and app version to the startup check
        // endpoint.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())
                && getIntent().getData() != null) {


            // URLスキームもしくはPUSHにより、Activityを起動させた場合のみ
            // MemberStartUpUpdateCheck を実施する


            AnimStickerSaveHelper.getInstance().syncSticker();


            LineQLog.d("call MemberStartUpCheck when on URL Scheme");

            // アプリケーション情報の取得（アプリバージョン）
            PackageInfo pi = null;
            try {
                // Looks up this app's own package. The failure case is only printed, so pi stays
                // null when the lookup throws.
                pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // デバイス情報の取得
            String deviceInfo = android.os.Build.MODEL;
            // A null model or release is sent as "unknown" rather than omitted.
            if(deviceInfo == null) {
                deviceInfo = "unknown";
            }

            // オペレーティングシステム情報の取得（OSバージョン）
            String osInfo = android.os.Build.VERSION.RELEASE;
            if(osInfo == null) {
                osInfo= "unknown";
            }

            String lineqVersion = pi.versionName;
            HashMap<String, Object> params = new HashMap<String, Object>();
            // Default parameters are filled in first, so the three puts below replace any default
            // that uses the same key.
            ParameterUtils.addDefaultParams(params);
            params.put("deviceInfo", deviceInfo);
            params.put("osInfo", osInfo);
            params.put("lineqVersion", lineqVersion);

            // Both callbacks are empty, so neither success nor error of the startup check changes
            // anything on screen.
            UserApi.requestMemberStartUpUpdateCheck(this, params, new LineqCommonHttpListener(this){

                @Override
                public void onSuccessOfStatusCode(Object response) {
                    // 何もしない
                }

                @Override
                public void onErrorWithMessage(int code, String message) {
                    // 何もしない
                }

            });
        }
    }

    protected void removeTutorialView() {
        // Removes the tutorial only when it is currently shown, so calling this with none visible
        // does nothing.
        if (tutorialManager.isShown()) {
            tutorialManager.removeTutorial();
        }
    }

    /**
     * Default does nothing. Called through the listener set in initTutorialManager with the type
     * of the tutorial that closed.
     */
    protected void onTutorialClosed(TutorialType type){
        //Override
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this activity re-enables launches, drops any touch redirection, clears the
        // saved-state flag and re-applies the locale config, in case it changed while another
        // screen was in front.
        onStartActivity = true;
        touchTarget = null;
        isCalledOnSaveInstanceState = false ;
        localeConfigSetting();

    }

    @Override
    protected void onPause() {
            // Hides the base class progress dialog before the pause reaches the superclass, so it
            // is not left showing when the user returns.
            hideProgressDialog();
            super.onPause();
    }

    @Override
    protected void onResumeNormally() {
        super.onResumeNormally();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set after the superclass saves state. showFragmentDialog commits with
        // commitAllowingStateLoss, so dialogs can still be added after this point.
        isCalledOnSaveInstanceState = true ;
    }

    public void dismissDialog() {
        // Only a visible dialog is dismissed. The field keeps its reference either way, and
        // callers overwrite it right after.
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        }
    }

    public void showNetworkErrorDialog() {
        // Shows NetworkError only when the network is unavailable. With a connection present
        // nothing happens and any current dialog stays up.
        if (!NetworkStateUtil.isNetworkAvailable(this)) {
            dismissDialog();
            DialogConstants dialogType = DialogConstants.NetworkError;
            dialog = CommonDialog.newInstance(dialogType);
            showFragmentDialog(dialogType);
        }
    }

    public void showNetworkErrorDialog(DialogInterface.OnClickListener retryListener) {
        if (!NetworkStateUtil.isNetworkAvailable(this)) {
            dismissDialog();
            
            DialogConstants dialogType;
            // The dialog type follows whether a retry listener was given. With null, plain
            // NetworkError is used and null is passed as its positive listener.
            if (retryListener != null) {
                dialogType = DialogConstants.RetryNetworkError;
            } else {
                dialogType = DialogConstants.NetworkError;
            }
            
            dialog = CommonDialog.newInstance(dialogType);
            dialog.setOnPositiveButtonListener(retryListener);
            showFragmentDialog(dialogType);
        }
    }

    public void showNetworkErrorDialog(
            DialogInterface.OnClickListener retryListener,
            DialogInterface.OnCancelListener cancelListener) {
        // Same network check and type choice as the one-argument variant, and also attaches the
        // cancel listener to the dialog.
        if (!NetworkStateUtil.isNetworkAvailable(this)) {
            dismissDialog();
            
            DialogConstants dialogType;
            if (retryListener != null) {
                dialogType = DialogConstants.RetryNetworkError;
            } else {
                dialogType = DialogConstants.NetworkError;
            }
            
            dialog = CommonDialog.newInstance(dialogType);
            dialog.setOnPositiveButtonListener(retryListener);
            dialog.setOnCancelListener(cancelListener);
            showFragmentDialog(dialogType);
        }
    }

    public void showServerErrorDialog() {
        // Shows without any network check, always as ServerError and with no listeners attached.
        dismissDialog();
        DialogConstants dialogType = DialogConstants.ServerError;
        dialog = CommonDialog.newInstance(dialogType);
        showFragmentDialog(dialogType);
    }
    
    public void showServerErrorDialog(DialogInterface.OnClickListener retryListener) {
        dismissDialog();
        
        DialogConstants dialogType;
        // A retry listener selects RetryServerError. Without one, plain ServerError is shown.
        if (retryListener != null) {
            dialogType = DialogConstants.RetryServerError;
        } else {
            dialogType = DialogConstants.ServerError;
        }
        
        dialog = CommonDialog.newInstance(dialogType);
        dialog.setOnPositiveButtonListener(retryListener);
        showFragmentDialog(dialogType);
    }
    
    public void showRequestErrorDialog(DialogInterface.OnClickListener retryListener) {
        dismissDialog();

        // Always uses the retry variant, even when retryListener is null, and clears any cancel
        // listener explicitly.
        DialogConstants dialogType = DialogConstants.RetryServerError;
        dialog = CommonDialog.newInstance(dialogType);
        dialog.setOnPositiveButtonListener(retryListener);
        dialog.setOnCancelListener(null);
        showFragmentDialog(dialogType);
    }
    
    public void showServerErrorDialog(
            DialogInterface.OnClickListener retryListener,
            DialogInterface.OnCancelListener cancelListener) {
        dismissDialog();

        DialogConstants dialogType;
        // Type choice matches the one-argument variant, plus a cancel listener for when the dialog
        // is dismissed without a button.
        if (retryListener != null) {
            dialogType = DialogConstants.RetryServerError;
        } else {
            dialogType = DialogConstants.ServerError;
        }
        
        dialog = CommonDialog.newInstance(dialogType);
        dialog.setOnPositiveButtonListener(retryListener);
        dialog.setOnCancelListener(cancelListener);
        showFragmentDialog(dialogType);
    }
    
    public void commonStatusMessageDialog(int code, String message) {
        // The code argument is ignored. A null or empty message shows nothing and leaves any
        // current dialog up.
        if (StringUtils.isNotEmpty(message)) {
            dismissDialog();
            DialogConstants dialogType = DialogConstants.CommonSubmitButton;
            dialog = CommonDialog.newInstance(dialogType);
            dialog.setMessage(message);
            showFragmentDialog(dialogType);
        }
    }


    public void showPenaltyBanWarnPermanentDialog(String message) {
        dismissDialog();
        DialogConstants dialogType = DialogConstants.CommonSubmitButton;
        dialog = CommonDialog.newInstance(dialogType);
        dialog.setMessage(message);
        // The positive button and cancelling both end the app through appFinish, so the user
        // cannot close this warning and keep using the screen.
        dialog.setOnPositiveButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                ActivityStarter.appFinish(LineqBaseActivity.this);
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                ActivityStarter.appFinish(LineqBaseActivity.this);
            }
        });
        showFragmentDialog(dialogType);

    }

    public void showLineErrorDialog(int code, String message) {
        // Duplicate user and the token errors go to the re-login dialog. Temporary and unknown
        // LINE errors show just the message. Any other code shows nothing.
        switch (code) {
        case ErrorCodeConstants.DUPLICATE_USER:
        case ErrorCodeConstants.INVALID_USER_TOKEN:
        case ErrorCodeConstants.EXPIRED_USER_TOKEN:
        case ErrorCodeConstants.INVALID_LINE_TOKEN:
            showLineInvalidTokenErrorDialog(message);
            break;
        case ErrorCodeConstants.TEMPORARY_LINE_ERROR:
        case ErrorCodeConstants.UNKNOWN_LINE_ERROR:
            showSubmitDialogWithMessage(message);
            break;
        default:
            // 未ハンドリング
            break;
        }
    }

    public void showSubmitDialogWithMessage(String message) {
        // Plain message dialog with no listeners, so closing it only dismisses it.
        dismissDialog();
        DialogConstants dialogType = DialogConstants.CommonSubmitButton;
        dialog = CommonDialog.newInstance(dialogType);
        dialog.setMessage(message);
        showFragmentDialog(dialogType);
    }

    public void showLineInvalidTokenErrorDialog(String message) {
        dismissDialog();
        DialogConstants dialogType = DialogConstants.CommonSubmitButton;
        dialog = CommonDialog.newInstance(dialogType);
        // The positive button wipes the application shared preferences and restarts from
        // SplashActivity, and cancelling ends the app. The launch goes through the guarded
        // startActivity, so it is dropped if a launch already happened since the last resume.
        dialog.setOnPositiveButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Preferences are cleared before SplashActivity is started, so the splash reads
                // the cleared state.
                LineqSharedPreferences.clearLineqApplicationSharedPreferences();
                Intent intent = new Intent(LineqBaseActivity.this, SplashActivity.class);
                startActivity(intent);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                ActivityStarter.appFinish(LineqBaseActivity.this);
            }
        });
        dialog.setMessage(message);
        showFragmentDialog(dialogType);
    }

    public void userPenaltyDialog(int code, String message) {
        // Only PENALTY_WARN_PERMANENT and PENALTY_WARN_PERIOD are handled, and other codes show nothing.
        if (code == ErrorCodeConstants.PENALTY_WARN_PERMANENT) {
            showPenaltyBanWarnPermanentDialog(message);
        } else if (code == ErrorCodeConstants.PENALTY_WARN_PERIOD) {
            showSubmitDialogWithMessage(message);
        }
    }

    public boolean isInvalidUserDialogFromUrlScheme(boolean isPossibleGuestPage, String loginTarget) {
        boolean lineqUserCheckAndGuestPopup = false;
        // Checks only when the activity was opened by a VIEW intent with data. Otherwise it
        // returns false without touching any dialog.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null) {
            LineQLog.d("isInvalidUserDialogFromUrlScheme");
            lineqUserCheckAndGuestPopup = lineqUserCheckAndGuestPopup(isPossibleGuestPage, loginTarget);
        }
        
        return lineqUserCheckAndGuestPopup;
    }
    
    public boolean isInvalidUserDialogFromActionSend(boolean isPossibleGuestPage, String loginTarget) {
        boolean lineqUserCheckAndGuestPopup = false;
        // Same check for ACTION_SEND intents. No data is required here, unlike the VIEW variant.
        if (getIntent() != null && Intent.ACTION_SEND.equals(getIntent().getAction())) {
            lineqUserCheckAndGuestPopup = lineqUserCheckAndGuestPopup(isPossibleGuestPage, loginTarget);
        }
        return lineqUserCheckAndGuestPopup;
    }
    
    /**
     * Returns true when the screen must not continue normally. With no user key, it logs a
     * warning, applies the not-login language if no locale key exists, and shows InvalidUserError.
     * With a key present, it returns true only when guests are not allowed and
     * isLoginPopupFromScheme finds a guest and shows the login popup. Otherwise it returns false.
     */
    private boolean lineqUserCheckAndGuestPopup(boolean isPossibleGuestPage, String loginTarget) {
        boolean result = false;

        if (!isExistLineqUserKey()) {
            Exception e = new Exception("isInvalidUserDialogFromUrlScheme");
            String userNickname = LineqSharedPreferences.readAppicationSpString("lineq_pref_nickname");
            // Sends the stack from a freshly created exception along with the stored user key and
            // nickname. In this branch the user key is null or empty by construction.
            NeloLog.warn(e, String.valueOf(INVALID_USER_ERROR_CODE),
                    e.getMessage() + ", userno:" + LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key")
                    + ", userNickname:" + userNickname);

            LineQLog.d("ggg lineqUserCheckAndGuestPopup()", "lineqUserCheckAndGuestPopup!!! LineqSharedPreferences.readAppicationSpString(LineqSharedPreferences.LINEQ_LOCALE_KEY)=>" + LineqSharedPreferences.readAppicationSpString("lineq_locale_key"));

            // Same not-login language fallback as checkLocaleValidate, but without recomputing the
            // API domain afterwards.
            if(LineqLocaleUtil.isNotExistLineqLocaleKey()) {
                LineQLog.d("ggg lineqUserCheckAndGuestPopup()", " lineqUserCheckAndGuestPopup!!! LINEQ_LOCALE_KEY \uac00 \uc5c6\ub2e4");
                setLocaleCheck();
            }

            dismissDialog();
            DialogConstants dialogType = DialogConstants.InvalidUserError;
            dialog = CommonDialog.newInstance(dialogType);
            // Positive restarts at the splash screen and closes this screen. Cancelling only
            // closes this screen.
            dialog.setOnPositiveButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityStarter.startSplashActivity(LineqBaseActivity.this);
                    finish();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            showFragmentDialog(dialogType);

            result = true;
            
        } else if (!isPossibleGuestPage && isLoginPopupFromScheme(loginTarget)) {
            // ゲスト不可能な場合のもので使用する想定
            result = true;
        }
        
        return result;
    }
    
    /**
     * The caller must assign the new instance to the dialog field first, because that field is
     * what gets added. A previous fragment with the same tag, the dialog type name, is removed in
     * the same transaction, so this path keeps at most one dialog per type.
     * commitAllowingStateLoss lets the commit happen after onSaveInstanceState.
     */
    private void showFragmentDialog(DialogConstants dialogType) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        CommonDialog prevDialog = (CommonDialog) getSupportFragmentManager().findFragmentByTag(dialogType.name());
        if (prevDialog != null) {
            fragmentTransaction.remove(prevDialog);
        }

        fragmentTransaction.add(dialog, dialogType.name());
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void executeWorker(Worker worker) {
        // Only HttpWorker instances get headers. Other workers go straight to the superclass.
        if(worker instanceof HttpWorker) {

            PackageInfo i;
            try {
                i = getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = i.versionName;
                // setUserAgent is called on the HttpWorker class, not on this worker instance. If
                // the package lookup throws, none of the headers are added, but the worker is
                // still executed below.
                HttpWorker.setUserAgent(LINEQ_USER_AGENT + version);

                addHeaderVersion(worker, version);
                // *** locale
                addHeaderLocaleAndLang(worker);
                // ***

                // **** Timezone追加
                addHeaderTimeZone(worker);
                // ****

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        super.executeWorker(worker);
    }

    private void addHeaderVersion(Worker worker, String version) {
        // The split pattern is a regex, so the dot is escaped to split on literal periods.
        String versionSplitText = "\\.";
        String headerVersion = "";
        if(version != null) {
            String versionArr[] = version.split(versionSplitText);
            if(versionArr != null && versionArr.length > 0) {

                for(int index = 0; index < versionArr.length; index++) {
                    if(index <= 2) { // マジョＶ.マイナーV.ビルドＶ
                        if(index == 0) {
                            headerVersion = headerVersion + versionArr[index];
                        } else {
                            headerVersion = headerVersion + "." + versionArr[index];
                        }
                    }
                }
            }

        }

        // When nothing was joined, the raw version string is appended instead. An empty
        // versionName splits into one empty part and gives just the A prefix.
        if(headerVersion != null && !headerVersion.equals("")) {
            ((HttpWorker) worker).addHeader(LINEQ_HEADER_VERSION, LINEQ_HEADER_VERSION_PREFIX + headerVersion);
        } else {
            ((HttpWorker) worker).addHeader(LINEQ_HEADER_VERSION, LINEQ_HEADER_VERSION_PREFIX + version);
        }
    }


    private void addHeaderTimeZone(Worker worker) {
        TimeZone timeZone = TimeZone.getDefault();
        // Sends the JVM default zone ID, such as Asia/Tokyo, under the lineqTimezone header.
        String timeZoneId = timeZone.getID();

        ((HttpWorker) worker).addHeader("lineqTimezone", timeZoneId);

    }


    /**
     * 多重起動を防ぐため、onResumeまたはonActivityResultまで次の起動を無視する
     */
    @Override
    public void startActivity(Intent intent) {
        // The first call launches and clears the flag. Later calls are silently dropped until
        // onResume or onActivityResult. If super.startActivity throws, the flag stays true because
        // it is cleared only after the call. The login, splash and agree screen launches in this
        // class go through this guard too.
        if(onStartActivity) {
            super.startActivity(intent);
            onStartActivity = false;
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Same guard for launches with an options bundle. It shares the flag with the other three
        // overloads, so any one launch blocks all of them.
        if(onStartActivity) {
            super.startActivity(intent, options);
            onStartActivity = false;
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same guard for result launches. onActivityResult resets the flag, so the next launch
        // works after the result comes back.
        if(onStartActivity) {
            super.startActivityForResult(intent, requestCode);
            onStartActivity = false;
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Same guard for result launches with options. A dropped call never receives a result.
        if(onStartActivity) {
            super.startActivityForResult(intent, requestCode, options);
            onStartActivity = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning with a result counts like a resume: launches are re-enabled and the
        // saved-state flag is cleared.
        onStartActivity = true;
        isCalledOnSaveInstanceState = false ;

        switch (requestCode) {
        case LineqConstants.REQUEST_CODE_SHARE:
            // 公式アプリのフォローから戻った場合、フォローポップアップを再度確認する
            CampaignPopupManager.newInstance(this).checkOfficialFollowPopup();
            break;

        default:
            break;
        }
    }

    // 使用しない
    protected void onSuccessPenaltyCheck() {

    }

    // touchTargetがある場合はタッチイベントを直接渡す
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consume = false ;
        // A redirected event bypasses normal dispatch. If the target returns false, it is dropped
        // and false is returned for that same event, so the window never sees it and later events
        // dispatch normally.
        if( touchTarget != null){
            consume = touchTarget.onTouchEvent(ev) ;
            if( ! consume){
               touchTarget = null ;
            }
        }
        else{
            try {
                // Any exception from normal dispatch is swallowed, and the event is reported as
                // not consumed.
                consume = super.dispatchTouchEvent(ev) ; ;
            }
            catch(Exception e) {
                // ignore exception
            }
        }
        return consume ;
    }

    /**
     * バックキーで　ホーム画面へ と表示する判定
     * @return
     */
    public boolean isBackPressGoHomePopup() {

        boolean result = false;

        // ***** URLスキームの場合のみ *****
        if(getIntent() != null && getIntent().getAction() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {

            String fromValue = null;
            Uri uri = getIntent().getData();

            if(uri != null) {
                fromValue = uri.getQueryParameter("from");

                // メッセージリスト、App Indexing、ディープリンクからの遷移は除外
                if (!FROM_VALUE_MESSAGE_LIST.equals(fromValue)
                        && ! "app_index".equals(fromValue)
                        && ! AppIndexingManager.fromDeepLink(getReferrer())){
                    result = true;
                }
            }
        }
        // **************
        return result;
    }

    @Override
    @Nullable
    public Uri getReferrer() {
        // API 22 and above use the platform referrer. Older devices read the referrer extras
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return super.getReferrer();
        } else {
            return getReferrerCompatible();
        }
    }

    private Uri getReferrerCompatible() {
        Uri referrer = null;
        Intent intent = getIntent();
        // EXTRA_REFERRER is only read on API 17 and above. When it is absent, the string
        // EXTRA_REFERRER_NAME is parsed as a fallback, and null is returned when neither is
        // present.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            referrer = intent.getParcelableExtra(Intent.EXTRA_REFERRER);
        }
        if (referrer == null) {
            String referrerName = intent.getStringExtra(Intent.EXTRA_REFERRER_NAME);
            if (referrerName != null) {
                try {
                    referrer = Uri.parse(referrerName);
                } catch (ParseException e) {
                    referrer = null;
                }
            }
        }
        return referrer;
    }

    /**
     * ホーム画面へ戻るか確認するダイアログ
     */
    public void showGoHomeDialog() {
        // The current dialog is dismissed even if not visible. The new dialog goes through
        // DialogFragment.show with the fixed tag CommonDialog, not showFragmentDialog, so no
        // earlier fragment with that tag is removed first.
        if (dialog != null) {
            dialog.dismiss();
        }
        // ダイアログのリスナ
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Positive opens home and then closes this screen, while negative only closes it.
                // Both end this activity.
                ActivityStarter.startHomeActivity(LineqBaseActivity.this);
                finish(); // Needed!!
            }
        };

        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish(); // Needed!!
            }
        };

        dialog = CommonDialog.newInstance(DialogConstants.DialogGoHomeMessage);
        dialog.setOnPositiveButtonListener(positiveListener);
        dialog.setOnNegativeButtonListener(negativeListener);
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }

    /**
     * Without a stored locale key, zh as the not-login language sends TW, and anything else sends
     * JP. With a stored key, any casing of TW is sent exactly as stored, so tw is sent lowercase,
     * and every other key is sent as JP. Both headers always carry the same value.
     */
    private void addHeaderLocaleAndLang(Worker worker) {
        // *** ヘッダー追加
        String lineqLocaleHeaderValue = LineqSharedPreferences.readAppicationSpString("lineq_locale_key");
        LineQLog.d("locale", "lineqLocaleHeaderValue 1=>"+ lineqLocaleHeaderValue);
        // 非ログインの場合
        if (StringUtils.isEmpty(lineqLocaleHeaderValue)) {
            // 非ログインの言語設定が中国語の場合はTWを設定
            String strNotLoginLang = LineqSharedPreferences.readAppicationSpString("lineq_not_login_language_key");
            if("zh".equals(strNotLoginLang)) {
                LineQLog.d("locale", "lineqLocaleHeaderValue not login key : header is TW!");
                ((HttpWorker) worker).addHeader("lineqLocale", "TW");
                ((HttpWorker) worker).addHeader("lineqLang", "TW");
            } else {
                ((HttpWorker) worker).addHeader("lineqLocale", "JP");
                ((HttpWorker) worker).addHeader("lineqLang", "JP");
            }
        } else { // ログインした場合は LINEQ_LOCALE_KEY を設定
            if("TW".equalsIgnoreCase(lineqLocaleHeaderValue)) {
                LineQLog.d("locale", "lineqLocaleHeaderValue TW=>"+lineqLocaleHeaderValue);
                ((HttpWorker) worker).addHeader("lineqLocale", lineqLocaleHeaderValue);
                ((HttpWorker) worker).addHeader("lineqLang", lineqLocaleHeaderValue);
            } else {
                // 日本、JP以外の場合も JPで設定
                LineQLog.d("locale", "lineqLocaleHeaderValue JP=>" + lineqLocaleHeaderValue);
                ((HttpWorker) worker).addHeader("lineqLocale", "JP");
                ((HttpWorker) worker).addHeader("lineqLang", "JP");
            }
        }
    }

    /**
     * ロケール不一致のアラートメッセージダイアログ
     */
    private void showLocaleDiscordanceDialog() {
        // The current dialog is dismissed first, and the new one is shown with the fixed tag
        // CommonDialog through DialogFragment.show.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = CommonDialog.newInstance(DialogConstants.InvalidLocale);
        // ダイアログのリスナ
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            // Positive restarts from SplashActivity through the guarded startActivity, then
            // finishes. Negative and cancel only finish, so the screen opened with the mismatched
            // locale never stays open.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // スプラッシュを再読み込み
                Intent intent = new Intent(LineqBaseActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
        };
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish(); // 画面終了
            }
        };

        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finish(); // 画面終了
            }
        };

        dialog.setOnPositiveButtonListener(positiveListener);
        dialog.setOnNegativeButtonListener(negativeListener);
        dialog.setOnCancelListener(cancelListener);
        dialog.show(getSupportFragmentManager(), "CommonDialog");
    }


    public boolean isLoginPopup() {
        boolean isLoginPopup = false;
        // Only the guest key triggers the popup. A logged-in user, or a missing user key, returns
        // false and nothing is shown.
        if (isGuestUser()) {
            isLoginPopup = true;

            View.OnClickListener positiveListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Starts the agree screen first, then closes the popup.
                    goLoginCheck();
                    dismissLoginPopup();
                }
            };

            showLoginPopup(CustomPopupConstants.USER_LOGIN, positiveListener);
        }

        return isLoginPopup;
    }

    private void showLoginPopup(CustomPopupConstants type, View.OnClickListener  positiveListener) {
        // Any open login popup is closed before a new one is built, so userLoginDialog never loses
        // track of a visible popup.
        dismissLoginPopup();

        CustomPopup.Builder popup = new CustomPopup.Builder(this, type, positiveListener);
        userLoginDialog = popup.create();
        userLoginDialog.show();
    }

    /**
     * 同意画面へ遷移してログインする
     */
    private void goLoginCheck() {
        // Hands this activity to LineqAuth before the agree screen starts. The from extra set to
        // LOGIN_POPUP marks the login as started from this popup.
        LineqAuth.initBaseActivityInstance(this);
        Intent agreeIntent = new Intent(this, LineqAgreeActivity.class);
        // 第三者同意画面側でログイン
        agreeIntent.putExtra("from", "LOGIN_POPUP");
        startActivity(agreeIntent);
    }

    private void dismissLoginPopup() {
        if (userLoginDialog != null && userLoginDialog.isShowing()) {
            userLoginDialog.dismiss();
        }
    }

    /**
     * ユーザーがゲストかチェックする
     * ゲストの場合、ログインするか確認するポップアップを表示する
     * @param loginTarget　ログイン後の遷移先
     * @return boolean ゲストユーザか否か
     */
    public boolean isLoginPopupFromScheme(final String loginTarget) {
        boolean isLoginPopup = false;
        // Same guest test as isLoginPopup. Here the popup is built with createByOption(false,
        // false) and a negative button that closes both the popup and this screen. The positive
        // button only starts the agree screen and leaves the popup open.
        if (isGuestUser()) {
            isLoginPopup = true;

            View.OnClickListener positiveListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goLoginCheckFromScheme(loginTarget);
                }
            };


            View.OnClickListener negativeListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // キャンセルなのでログインせず画面を終了する
                    dismissLoginPopup();
                    finish();
                }
            };

            dismissLoginPopup();

            CustomPopup.Builder popup = new CustomPopup.Builder(this, CustomPopupConstants.USER_LOGIN, positiveListener);
            popup.setOnNegativeListener(negativeListener);
            userLoginDialog = popup.createByOption(false,false);
            userLoginDialog.show();
        }

        return isLoginPopup;
    }

    /**
     * 同意画面へ遷移してログインする
     */
    private void goLoginCheckFromScheme(String loginTarget) {
        // Same launch as goLoginCheck, plus a LOGIN_TARGET extra carrying the caller's destination
        // after login, which may be null.
        LineqAuth.initBaseActivityInstance(this);
        Intent agreeIntent = new Intent(this, LineqAgreeActivity.class);
        // 第三者同意画面側でログイン
        agreeIntent.putExtra("from", "LOGIN_POPUP");
        // ログイン後の遷移先
        agreeIntent.putExtra("LOGIN_TARGET", loginTarget);
        startActivity(agreeIntent);
    }


    /**
     * language引数で言語設定を更新
     * @param language
     */
    private void updateLocaleConfig(String language) {

        // Builds a language-only locale, so zh gives Locale("zh") with no country. It is set as
        // the JVM default and on the base context resources, then
        // LineqLocaleConfig.updateLanLocaleConfig refreshes the app's config.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(getResources().getConfiguration());
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        
        // update configs
        LineqLocaleConfig.updateLanLocaleConfig();
    }

    /**
     * 非ログイン時の言語設定を適用する
     * 未保存の場合は端末の言語設定から決定して保存する
     */
    protected void setLocaleCheck() {
        // A saved not-login language is applied as is. Otherwise one is derived from the device
        // language, saved, and applied, so later calls take the first branch.
        if(LineqLocaleUtil.isExistLineqNotLoginLanguageKey()) {
            // 非ログインの言語設定がすでに存在する場合
            updateLocaleConfig(LineqSharedPreferences.readAppicationSpString("lineq_not_login_language_key"));
        } else {
            // usim、言語設定　取得
            String usimLocale = getUsimLanguage();
            LineQLog.d("locale", "usimLocale=>"+usimLocale);

            String langSetLocale = getLangSetLanguage();
            LineQLog.d("locale", "langSetLocale=>"+langSetLocale);

            LineqSharedPreferences.saveAppicationSpString("lineq_not_login_language_key", langSetLocale);
            updateLocaleConfig(langSetLocale);
        }
    }

    /**
     * USIMの国コードを元に　言語を返す
     * @return String アプリ言語（zh,ja,en）
     */
    protected String getUsimLanguage() {
        // Uses the application context's telephony service. SIM country TW gives zh, JP gives ja,
        // and anything else, including a null country with no SIM, gives en.
        TelephonyManager tm = (TelephonyManager) LineqApplication.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String usimCountryCode = tm.getSimCountryIso();
        LineQLog.d("locale", "LineqBaseActivity getUsimLanguage() phone usimCountryCode=>"+usimCountryCode);

        String strLanguage="en"; // デフォルト中国にしないように

        // 台湾
        if("TW".equalsIgnoreCase(usimCountryCode)) {
            strLanguage="zh";
        } else if("JP".equalsIgnoreCase(usimCountryCode)){
            strLanguage="ja";
        } else {
            strLanguage="en";
        }

        return strLanguage;
    }

    /**
     * 言語設定　言語を返す
     * @return String アプリ言語（zh,ja,en）
     */
    protected String getLangSetLanguage() {
        // 端末の言語取得
        Resources res = getBaseContext().getResources();
        // Compares only the language part of the device locale, so zh-TW and zh-CN both give zh.
        // Any language other than zh or ja gives en.
        Configuration conf = res.getConfiguration();
        Locale systemLocale = conf.locale;
        String systemLanguage = systemLocale.getLanguage();
        LineQLog.d("locale", "LineqBaseActivity getLangSetLanguage() phone strLanguage=>"+systemLanguage);

        String strLanguage="en";

        if("zh".equalsIgnoreCase(systemLanguage)) {
            strLanguage="zh";
        } else if("ja".equalsIgnoreCase(systemLanguage)){
            strLanguage="ja";
        } else {
            strLanguage="en";
        }

        return strLanguage;
    }

    /**
     * forDeleteActivityListに登録されたActivityを全て終了する
     */
    protected void finishStepAll() {
        // Finishes the entries in insertion order and then empties the list. Because the list is
        // static, it also finishes activities registered by other instances.
        for(int n = 0; n < forDeleteActivityList.size(); n++) {
            LineQLog.d("forDeleteActivityList call ===> "+forDeleteActivityList.get(n));
            forDeleteActivityList.get(n).finish();
        }

        forDeleteActivityList.clear();
    }

}
