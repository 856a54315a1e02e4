/*
 * Decides from the stored expire timestamp whether the Lineq user key needs a refresh or a fresh
 * LINE login, and renews the key with the server. The constructor reads the timestamp once, and
 * both time checks compare the current time against that copy. getMemberRenewTaskResult sends the
 * renew request with the device id. On success it stores the new key and expire time and opens the
 * home screen, and on an error with a message it shows the login layout handed to it.
 */
package com.nhncorp.lineq.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.api.UserApi;
import com.nhncorp.lineq.api.dto.lineuser.MemberSignUpDto;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.nelo2.android.NeloLog;

import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class MemberRenew {
	
    /**
     * Read once in the constructor and treated as epoch milliseconds; keys renewed later update
     * SharedPreferences but not this copy.
     */
    private String expireTimestamp;

	/**
	 * Stays null until getMemberRenewTaskResult is called, which must happen before loginVisible
	 * can run.
	 */
	private LinearLayout loginButton;

	private LineqBaseActivity lineqActivity;
	
	public MemberRenew (LineqBaseActivity activity){
		this.expireTimestamp = LineqSharedPreferences.readAppicationSpString("lineq_pref_expire_timestamp_key");		
		this.lineqActivity=activity;
	}
	
	/**
	 * Keeps the layout to reveal on failure, then renews using the stored device id.
	 */
	public void getMemberRenewTaskResult(LinearLayout layout){
		this.loginButton=layout;
		String deviceId =LineqSharedPreferences.getDeviceId();
		String userKey = LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key");
		requestMemberRenew(deviceId, userKey);
	}
	
	// 만료 시각에서 10일이 지났으면 토큰 만료로 본다.
	  public boolean isTokenExpire(){
		  boolean isTokenExpire;
	        long currentTime = System.currentTimeMillis();
	        // Long.parseLong throws NumberFormatException when no timestamp is stored or it is not
	        // numeric.
	        long before10day= Long.parseLong(expireTimestamp);
	        // Ten days is 864,000,000 ms, which fits in an int. For example, expire
	        // 1,000,000,000,000 gives a limit of 1,000,864,000,000, and any time after that counts
	        // as expired.
	        long after10day=before10day+ 1000*60*60*24*10;
	        if ( currentTime > after10day){
	        	LineQLog.d("MemberRenew","TokenExpire!! 만료되서 다시 라인 인증을 받아야 한다!");
	        	isTokenExpire=true;
	        }else{
	        	LineQLog.d("MemberRenew","ReSign 안해도 된다. renew만 한번 더 체크");
	        	isTokenExpire=false;
	        }
	        return isTokenExpire;
	    }
	  
	  // 만료 5일 전부터 만료 10일 후 사이면 리프래쉬 타임이다.
	    public boolean checkIsRefreshTokenTime(){
	    	boolean isRefreshTokenTime;
	    	
	        long before10day= Long.parseLong(expireTimestamp);
	        long currentTime = System.currentTimeMillis();
	        // The window runs from 5 days (432,000,000 ms) before expiry to 10 days after, with
	        // both ends excluded.
	        long before5day=before10day- 1000*60*60*24*5;
	        long after10day=before10day+ 1000*60*60*24*10;
	        String textBefore10day=timestampToSimpleDate (before10day);
	        String textBefore5day=timestampToSimpleDate (before5day);
	        String textAfter10day=timestampToSimpleDate (after10day);
	            LineQLog.d("MemberRenew","expireTimeStr=>"+textBefore10day);
                LineQLog.d("MemberRenew","before5dayStr=>"+textBefore5day);
                LineQLog.d("MemberRenew","after10dayStr=>"+textAfter10day);	                
                
                // For expiry T, T minus 4 days is inside the window and T minus 6 days is not; at
                // exactly T plus 10 days both this check and isTokenExpire return false.
                if ( currentTime > before5day &&  (  currentTime <after10day )){
                   LineQLog.d("MemberRenew","Refresh token Time 이다!");
                   isRefreshTokenTime=true;
                }else{
                   LineQLog.d("MemberRenew","NO!!! Refresh token Time이 아니다!");
                   isRefreshTokenTime=false;
                }
         
	      return isRefreshTokenTime;
	    }
	    
	    
        @SuppressLint("SimpleDateFormat")
		public static String timestampToSimpleDate (long thisTime){
            // Each part is formatted in the default time zone and joined as yyyy-MM-dd HH:mm:ss;
            // it is used here only for log output.
            String year2 =new SimpleDateFormat("yyyy").format(new Date(thisTime));
            String MM2 = new SimpleDateFormat("MM").format(new Date(thisTime));
            String dd2 = new SimpleDateFormat("dd").format(new Date(thisTime));
            String HH2 = new SimpleDateFormat("HH").format(new Date(thisTime));
            String mm2 = new SimpleDateFormat("mm").format(new Date(thisTime));
            String ss2 = new SimpleDateFormat("ss").format(new Date(thisTime));
                        
            String textCurrentTime=year2+"-" + MM2+ "-"+dd2+" "+HH2 +":"+ mm2 +":"+ss2;
            
            return textCurrentTime;
            
      }
	
	private void requestMemberRenew (String deviceId, String userKey){

		lineqActivity.showProgressDialog();
		
		HashMap<String,Object> params = new HashMap<String,Object>();
		
		//SDK공통 사용등록 및 LINEQ SVC 개별 값 추가
		ParameterUtils.addDefaultParams(params);
		// Only the device id is added to the default parameters.
		params.put("deviceId",deviceId);
		
	      UserApi.requestMemberRenew(lineqActivity,params, new LineqCommonHttpListener(lineqActivity) {
	            
	            @Override
	            public void onSuccessOfStatusCode(Object object) {
	                // Any other result type skips saving and navigation but still hides the
	                // progress.
	                if ( object instanceof MemberSignUpDto ){
	                    
	                MemberSignUpDto memberSignUpDto=(MemberSignUpDto) object;
	                	
	                	String expireTimestamp=memberSignUpDto.getReturnValue().getExpireTimestamp();
	                	String usernoToken=memberSignUpDto.getReturnValue().getUsernoToken();
	                	LineqSharedPreferences.saveAppicationSpString("lineq_pref_user_key", usernoToken);
	                    LineqSharedPreferences.saveAppicationSpString("lineq_pref_expire_timestamp_key", expireTimestamp);	
	                	LineQLog.d("갱신 성공");
	                	goMainActivity( lineqActivity);
	                }
	                // Runs after navigation has started, so the progress dialog does not stay on
	                // the finishing activity.
	                lineqActivity.hideProgressDialog();
	                

	            }
	            
	            @Override
	            public void onErrorWithMessage(int statusCode, String statusMessage) {
	            	
	            	// The superclass is not called, so only this handling runs: a toast, a log
	            	// entry, a report and the login layout shown again.
	            	Toast.makeText(lineqActivity, statusMessage, Toast.LENGTH_LONG).show();
	            
	                LineQLog.d("auth","statusCode=>"+statusCode+", statusMessage=>"+statusMessage);
	                Exception excError = new Exception("MemberRenew");
	          	    NeloLog.warn(excError, "MemberRenewFail", "statusCode=>"+statusCode+", statusMessage=>"+statusMessage);
	            
	            	loginVisible();
	                lineqActivity.hideProgressDialog();
	                
	            }
	            
	            @Override
	            public void onError(int statusCode, InputStream errorStream) {
	            	
	            	// Only hides the progress; the login layout is not shown in this case.
	            	lineqActivity.hideProgressDialog();
	                
	            }
	            @Override
	            public void onCancel() {
	            	lineqActivity.hideProgressDialog();
	            }
	            
	        });
	}

    private void loginVisible() {
    	loginButton.setVisibility(View.VISIBLE); 
    	
    }

		
	/**
	 * Always opens the home screen with no login target, unlike the login flow's navigation.
	 */
	private void goMainActivity(Activity uploadActivity) {

        ActivityStarter.startHomeActivity(uploadActivity);
        uploadActivity.finish();
        
	  }

}
