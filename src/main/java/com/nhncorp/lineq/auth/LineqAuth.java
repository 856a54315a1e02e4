/*
 * Drives LINE login and then signs the user in to the Lineq server through one shared instance
 * whose static fields hold the base activity, the agree screen and the login state.
 * initBaseActivityInstance must run before a login starts, because the SDK login, the progress
 * display, the dialogs and every navigation use that activity. A successful LINE login stores its
 * tokens in SharedPreferences and then sends a member check. An existing member signs up again to
 * refresh the Lineq user key and goes to the main or home screen. A new member has their profile
 * and locale saved and goes to nickname registration, or back to the terms screen when the terms
 * country differs from the saved locale. Each of these exits finishes the current activity and, if
 * one is set, the agree activity.
 */
package com.nhncorp.lineq.auth;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineQConfig;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ErrorCodeConstants;
import com.nhncorp.lineq.api.UserApi;
import com.nhncorp.lineq.api.dto.lineuser.LineProfileContentsDto;
import com.nhncorp.lineq.api.dto.lineuser.LineProfileResponseDto;
import com.nhncorp.lineq.api.dto.lineuser.MemberCheckDto;
import com.nhncorp.lineq.api.dto.lineuser.MemberSignUpDto;
import com.nhncorp.lineq.application.LineqApplication;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.lineuser.Channel;
import com.nhncorp.lineq.lineuser.ChannelType;
import com.nhncorp.lineq.lineuser.LineServerConfig;
import com.nhncorp.lineq.sharedpreferences.LineUserSP;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.sharedpreferences.UserInfoSP;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.nelo2.android.NeloLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import jp.quatenex.line.android.sdk.LinePhase;
import jp.quatenex.line.android.sdk.LineSdkConfig;
import jp.quatenex.line.android.sdk.auth.AuthException;
import jp.quatenex.line.android.sdk.auth.LineAuth;
import jp.quatenex.line.android.sdk.auth.LineAuthManager;
import jp.quatenex.line.android.sdk.auth.LoginListener;

public class LineqAuth {

    /**
     * Phase applied to LineServerConfig at the start of each login, before the SDK hosts are
     * configured from it.
     */
    private static final LinePhase LINE_PHASE = LineQConfig.LINE_PHASE;
    /**
     * Terms agreement screen registered by setAgreeActivitiy; it may be null, and each navigation
     * out of the login flow finishes it when it is set.
     */
    private static Activity agreeActivity;
    /**
     * Activity shared by all callbacks for the SDK login, progress, dialogs, toasts and
     * navigation; it must be set before any login method is called.
     */
    private static LineqBaseActivity lineqActivity;

    /**
     * Created eagerly when the class loads; the constructor also assigns itself here, so the field
     * holds this single instance.
     */
    private static LineqAuth lineqAuth = new LineqAuth();

    /**
     * Null after initLineUserAuth; when non-empty, goMainActivity opens the main screen with this
     * target instead of home, and it is also passed to nickname registration.
     */
    private String loginTarget;
    private LineAuth auth = null;
    /**
     * Created anew by each login start and released by authDestroy, which also sets it back to
     * null.
     */
    private LineAuthManager authManager;
    /**
     * Compared without regard to case against the saved locale for new members; because
     * equalsIgnoreCase is called on it, it must not be null when that comparison runs.
     */
    private String termsCountry;

    private LineqAuth() {
        lineqAuth = this;
    }
    /**
     * Must be called before initLineUserAuth or initLineUserAuthLoginTarget, since login and every
     * later callback act on this activity.
     */
    public static void initBaseActivityInstance(LineqBaseActivity ac){
    	lineqActivity =ac;
    }
    public static LineqAuth getInstanceLineqAuth(){
    	return lineqAuth;
    }
    /**
     * Keeps the terms screen so that the navigation methods can finish it once login moves on.
     */
    public static void setAgreeActivitiy(Activity activity) {
    	LineQLog.d("LineqAuth","setAgreeActivitiy=>"+activity);
    	agreeActivity=activity;

    }

    /**
     * SP에 Lineq 유저 키가 저장되어 있는지 검사합니다.
     */
    public boolean existLineqUserKey() {
        // Returns true only when a non-empty user key is stored; retrySignUpMember and MemberRenew
        // write that key.
        String key = LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key");
        if (StringUtils.isEmpty(key)) {
            return false;
        }
        return true;
    }
    /**
     * 로그인 타겟을 지정하여 LINE 로그인을 시작한다.
     */
    public void initLineUserAuthLoginTarget(String termsCountry,String loginTarget) {
    	this.loginTarget=loginTarget;
    	comonInitLineUserAuth(termsCountry);
    }
    
    /**
     * LINE 로그인을 시작한다.
     */
    public void initLineUserAuth(String termsCountry) {
    	// Clears any target left by an earlier targeted login, so that a plain login ends on the
    	// home screen.
    	this.loginTarget = null;
    	comonInitLineUserAuth(termsCountry);
    }
   
    /**
     * 위 두개의 코드의 중복을 방지하기 위해 공통 호출 메소드 생성
     */
    private void comonInitLineUserAuth(String termsCountry) {

    	// Phase and channel type are set before initAuthManager, which reads the phase back from
    	// LineServerConfig to set the SDK hosts.
    	this.termsCountry=termsCountry;
    	LineServerConfig.setPhaseType(LINE_PHASE);
        LineServerConfig.setChannelType(ChannelType.LINE_Q);
        initAuthManager();
        LineQLog.d("LineqAuth","comonInitLineUserAuth 1=>"+lineqActivity);
        // The outcome arrives asynchronously in LoginListenerImpl, which continues the flow on
        // success.
        authManager.login(lineqActivity, new LoginListenerImpl());
        LineQLog.d("LineqAuth","comonInitLineUserAuth 2=>"+lineqActivity);
    }
    
    private void initAuthManager() {
        LineSdkConfig.setUseProgress(true);
        LineSdkConfig.setHosts(LineServerConfig.getPhaseType());
        authManager = LineAuthManager.getInstance(Channel.getChannelId(), Channel.getAuthScheme());
    }

    /**
     * Only the exact, case-sensitive "TW" is stored as it is; any other value, including null or
     * "tw", stores "JP", so the stored locale is always one of these two.
     */
    private void saveLineqLocale(String regionCode){
    	
    	if ("TW".equals(regionCode)) {
    	    LineQLog.d("locale","member check regionCode tw:"+regionCode);
    	    LineqSharedPreferences.saveAppicationSpString("lineq_locale_key", regionCode);
    	}
    	else
  	    	LineqSharedPreferences.saveAppicationSpString("lineq_locale_key", "JP");    	
    }
    
    
    /**
     * LINE 인증 정보로 Lineq 서버에 회원 여부를 확인한다.
     */
    private void requestLineqMemberCheck(final LineAuth auth) {

        // Sends the LINE mid and access token, together with the default parameters, so the Lineq
        // server can say whether this LINE user is already a member.
        LineQConfig.setApiDomain();
        lineqActivity.showProgressDialog();

        // 메모리 변수 선언
        HashMap<String, Object> params = new HashMap<String, Object>();

        // SDK공통 사용등록 및 LINEQ SVC 개별 값 추가
        ParameterUtils.addDefaultParams(params);
        params.put("mid", auth.getMid());
        params.put("accessToken", auth.getAccessToken());

        UserApi.requestLineqMemberCheck(lineqActivity, params,new LineqCommonHttpListener(lineqActivity) {

            @Override
            public void onSuccessOfStatusCode(Object object) {

                if (object instanceof MemberCheckDto ){

                    MemberCheckDto memberCheckDto = (MemberCheckDto) object;
                    LineQLog.d("LineqAuth","call requestLineqMemberCheck");
                    LineProfileContentsDto data = ((MemberCheckDto) object).getReturnValue();
    		    	
                    // 기회원
                    if ( data.getIsExistingMember() ) {

                    	// The locale is saved before retrySignUpMember, which ends by leaving for
                    	// the main screen.
                    	saveLineqLocale (memberCheckDto.getReturnValue().getLineProfileResponseDto().getRegionCode());
                        retrySignUpMember(memberCheckDto);

                    } else{ 

                        // 비회원 - 신규 회원가입 진행
                        LineQLog.d("LineqAuth","requestLineqMemberCheck - isLineqUser 등록된 lineq 유저가 아닐경우");
                        LineQLog.d("LineqAuth","memberCheckDto.getReturnValue().getLineProfileResponseDto()=>"+memberCheckDto.getReturnValue().getLineProfileResponseDto() );
                        // Name, mid and picture URL are stored before moving to nickname
                        // registration or back to the terms screen.
                        saveUserProfile (memberCheckDto.getReturnValue().getLineProfileResponseDto());
                        
                        
                        saveLineqLocale (memberCheckDto.getReturnValue().getLineProfileResponseDto().getRegionCode());

                        LineQLog.d("locale", "비로그인 lang=>"+LineqSharedPreferences.readAppicationSpString("lineq_not_login_language_key"));
                        LineQLog.d("locale", "로그인 LOCALE=>"+LineqSharedPreferences.readAppicationSpString("lineq_locale_key"));
                        LineQLog.d("locale", "this.termsCountry=>"+LineqAuth.this.termsCountry);
                        // 약관 국가와 저장된 로케일이 다르면 약관 동의 화면으로 되돌아간다
                        if ( LineqAuth.this.termsCountry.equalsIgnoreCase(LineqSharedPreferences.readAppicationSpString("lineq_locale_key"))){
                            // For example, terms country "jp" with saved locale "JP" leads to
                            // nickname registration, while saved locale "TW" sends the user back
                            // to the terms screen to check the terms again.
                            goNickNameRegActivity(lineqActivity, memberCheckDto);
                        }else{
                        	goBackLineqAgreeActivity(lineqActivity, memberCheckDto);
                        }
                    }
                }
            }

            @Override
            public void onErrorWithMessage(int errorCode, String statusMessage) {

                super.onErrorWithMessage(errorCode, statusMessage);
                // isAuthFail always shows exactly one dialog after the superclass handling has
                // run, so this branch has nothing left to do.
                if ( isAuthFail(errorCode, statusMessage) ){

                }
            }

            @Override
            public void onCancel() {
                // Hides the progress shown when the request started.
                lineqActivity.hideProgressDialog();
            }
        });
    }

    /**
     * 에러처리시 이 함수를 아래와 같이 사용
     * 
     * if ( isAuthFail(errorCode, statusMessage) ){ // 작업 }
     */
    private boolean isAuthFail(int errorCode, String statusMessage) {

        // Always returns true after showing exactly one dialog: TOKEN_BAN_USER_ERROR with a message gives the
        // permanent ban dialog, any other code with a message gives a plain dialog, and an empty
        // message gives the server error dialog whatever the code.
        if ( StringUtils.isNotEmpty(statusMessage) ){

            if ( errorCode == ErrorCodeConstants.TOKEN_BAN_USER_ERROR ){
                lineqActivity.showPenaltyBanWarnPermanentDialog(statusMessage);

            } else{ // TOKEN_BAN_USER_ERROR제외

                // Shows the server's message in a dialog with a single submit button.
                CommonDialog dialog = CommonDialog.newInstance(DialogConstants.CommonSubmitButton);
                dialog.setMessage(statusMessage);
                dialog.show(lineqActivity.getSupportFragmentManager(), "CommonDialog");
            }
        } else{ 
            // 그외 에러코드, 메시지 없는 경우

            lineqActivity.showServerErrorDialog();
        }

        return true;
    }
        
    /**
     * Stored in LineUserSP under the LINE user profile, separately from the tokens kept by
     * saveLineAuthInSp.
     */
    private void saveUserProfile(LineProfileResponseDto lineProfileResponseDto){

    	LineUserSP userSp = new LineUserSP(lineqActivity);
    	userSp.putLineUserProfile(lineProfileResponseDto.getDisplayName(), lineProfileResponseDto.getMid(), lineProfileResponseDto.getPictureUrl());
    }
    
    /**
     * 기 회원인 경우 lineqUserKey값을 한번 더 갱신하는 코드
     */
    private void retrySignUpMember(MemberCheckDto memberCheckDto) {

        // Reads back the tokens that saveLineAuthInSp stored in the login success callback; if
        // they are missing, empty strings and an expire time of 0 are sent.
        LineQLog.d("LineqAuth","retrySignUpMember!");
        LineQConfig.setApiDomain();
        lineqActivity.showProgressDialog(false);
        new UserInfoSP(LineqApplication.getInstance().getContext());
        LineUserSP userSp = new LineUserSP(LineqApplication.getInstance().getContext());
        final String mid = userSp.getValueLineAuth("mid_key", "");
        final String accessToken = userSp.getValueLineAuth("access_token_key", "");
        // The expire time is read as a long and sent as its decimal string.
        final long expire= userSp.getValueLineAuthLong("expire_key", 0L);
        final String refreshToken = userSp.getValueLineAuth("refresh_token_key", "");
        // Device id and GCM code identify this install, so the server can tie the user key to the
        // device.
        String deviceId=LineqSharedPreferences.getDeviceId();
        String gcmCode= LineqSharedPreferences.readAppicationSpString("lineq_gcm_key");

        HashMap<String, Object> params =new  HashMap<String, Object>();
        params.put("mid", mid);
        params.put("accessToken", accessToken);
        params.put("refreshToken", refreshToken);
        params.put("expireTimestamp", String.valueOf(expire));
        params.put("deviceId", deviceId);
        params.put("gcmCode", gcmCode);
        
        UserApi.requestLineqMemberSignUp(lineqActivity, params, null, new LineqCommonHttpListener(lineqActivity) {

            @Override
            public void onSuccessOfStatusCode(Object object) {

                if ( object instanceof MemberSignUpDto ){

                    MemberSignUpDto responseData = (MemberSignUpDto) object;
                    LineQLog.d("LineqAuth","retrySignUpMember call requestLineqMemberSignUp()");

                    LineQLog.d("LineqAuth","이미 가입한 사용자인 경우 lineq에 한번더 singup을 한다!![responseData.getStatusMessage()] =>"+responseData.getStatusMessage());

                    // The nickname comes from the earlier member check result, not from this
                    // sign-up response.
                    LineqSharedPreferences.saveAppicationSpString("lineq_pref_nickname", memberCheckDto.getReturnValue().getNickname());
                    String expireTimestamp=responseData.getReturnValue().getExpireTimestamp();
                    String usernoToken=responseData.getReturnValue().getUsernoToken();
                    // The user key and its expire time are what existLineqUserKey and MemberRenew
                    // read back later.
                    LineqSharedPreferences.saveAppicationSpString("lineq_pref_user_key", usernoToken);
                    LineqSharedPreferences.saveAppicationSpString("lineq_pref_expire_timestamp_key", expireTimestamp);
                    // The profile is optional in the response, and the user number is stored only
                    // when it is present.
                    if (responseData.getProfile()!=null){
                    	LineqSharedPreferences.saveAppicationSpInt("lineq_pref_user_no",  responseData.getProfile().getUserno());                    	
                    }
                    goMainActivity(lineqActivity);
                }
            }

            @Override
            public void onCancel() {
                lineqActivity.hideProgressDialog();
            }

            @Override
            public void onErrorWithMessage(int errorCode, String statusMessage) {

                super.onErrorWithMessage(errorCode, statusMessage);

                if ( isAuthFail(errorCode, statusMessage) ){

                }
            }
        });
    }

    /**
     * LineAuth에서 받은 정보를 SP에 저장한다.
     */
    private void saveLineAuthInSp(LineAuth auth) {

        LineUserSP userSp = new LineUserSP(lineqActivity);
        userSp.putLineAuth(auth.getMid(), auth.getAccessToken(), auth.getExpire(), auth.getRefreshToken());

    }

    /**
     * With a login target it opens the main screen for that target, otherwise the home screen; it
     * then finishes the caller, releases the auth manager and finishes the agree screen if one is
     * set.
     */
    private void goMainActivity(Activity uploadActivity) {
    	
    	
        if (StringUtils.isNotEmpty(loginTarget)) {
            ActivityStarter.startMainActivityWithLoginTarget(uploadActivity, loginTarget);

        } else {
            ActivityStarter.startHomeActivity(uploadActivity);
        }
        uploadActivity.finish();
        
        LineQLog.d("LineqAuth","LineqAuth goMainActivity agreeActivity=>"+agreeActivity);
        authDestroy();
        if (agreeActivity!=null){

        	agreeActivity.finish();
        }
    }

    /**
     * Passes the login target, which may be null, plus the LINE display name and user id to
     * nickname registration, then closes the login screens and releases the auth manager.
     */
    private void goNickNameRegActivity(Activity uploadActivity, MemberCheckDto memberCheckDto) {

        Intent intent = new Intent(uploadActivity, NickNameRegActivity.class);
        intent.putExtra("LOGIN_TARGET", loginTarget);
        intent.putExtra("displayName", memberCheckDto.getReturnValue().getLineProfileResponseDto().getDisplayName());
        intent.putExtra("userId", memberCheckDto.getReturnValue().getLineProfileResponseDto().getUserId());
        uploadActivity.startActivity(intent);
        uploadActivity.finish();
        authDestroy();
        LineQLog.d("LineqAuth","LineqAuth goNickNameRegActivity agreeActivity=>"+agreeActivity);
        if (agreeActivity!=null){
        	
        	agreeActivity.finish();
        }
    }

    /**
     * Reopens the terms screen marked as a terms re-check, carrying the LINE display name and user
     * id, and finishes both the caller and any registered agree screen.
     */
    private void goBackLineqAgreeActivity(Activity uploadActivity, MemberCheckDto memberCheckDto) {

        Intent intent = new Intent(uploadActivity, LineqAgreeActivity.class);
        intent.putExtra(LineqAuthConstants.KEY_FROM, LineqAuthConstants.EXTRA_FROM_VALUE_RE_CHECK_TERMS);
        intent.putExtra("displayName", memberCheckDto.getReturnValue().getLineProfileResponseDto().getDisplayName());
        intent.putExtra("userId", memberCheckDto.getReturnValue().getLineProfileResponseDto().getUserId());
        uploadActivity.startActivity(intent);
        uploadActivity.finish();
       

	      LineQLog.d("locale","LineqAuth lineqAgreeIntent agreeActivity=>"+agreeActivity);
	        if (agreeActivity!=null){
	        	
	        	agreeActivity.finish();
	        }
      
    }

    /**
     * Disposes the manager only when one exists and then nulls it, so a second call does nothing.
     */
    private void authDestroy() {
    	LineQLog.i("LineqAuth","authDestroy()1 authManager=>"+authManager);
        if ( authManager != null ){
            LineAuthManager.dispose(authManager);
            LineQLog.i("LineqAuth","authDestroy()2 authManager=>"+authManager);
            authManager =null;
            LineQLog.i("LineqAuth","authDestroy()3 authManager=>"+authManager);
        }
        
        
    }

    // 로그인 리스너
    private class LoginListenerImpl implements LoginListener {

        /**
         * Saves the tokens to SharedPreferences before the member check, because retrySignUpMember
         * later reads them from there and not from this object.
         */
        @Override
        public void onSuccess(LineAuth auth) {

            LineQLog.d("LineqAuth","onSuccess 1=>[LoginListenerImpl] onSuccess()");
            LineqAuth.this.auth = auth; 
             
            saveLineAuthInSp(LineqAuth.this.auth); // LINE 로그인 다음 SP에 저장
            LineQLog.d("LineqAuth","onSuccess 2=>requestLineqMemberCheck(auth) call ");
            requestLineqMemberCheck(LineqAuth.this.auth); // Lineq서버 회원체크 및 사용자등록
        }

        @Override
        public void onCancel() {
            // 취소 시 별도 처리 없음
        }

        @Override
        public void onFail(AuthException e) {

            // Tells the user that web login failed; there is no retry here, so a new login must be
            // started.
            Toast.makeText(lineqActivity, lineqActivity.getResources().getString(R.string.line_weblogin_error), Toast.LENGTH_LONG).show();
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            e.printStackTrace();
            LineQLog.d("auth", "e.getMessage()=>" + e.getMessage());
            
            // The message goes through String.valueOf, so a null message is reported as "null"
            // rather than failing.
            Exception excError = new Exception("LoginListenerImpl onFail");
      	    NeloLog.warn(excError, "LoginListenerImplFail", String.valueOf(e.getMessage()));
        }
    }
}
