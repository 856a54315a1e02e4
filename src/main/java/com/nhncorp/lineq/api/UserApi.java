/*
 * Builds member and account HTTP requests and returns the HttpWorker it created to the caller.
 * Each method makes a worker only when the activity is non-null. It sets the method, a path under
 * API_DOMAIN, the caller's params, a Gson processor for the reply DTO and the listener, then runs
 * the worker through the activity's executeWorker. With a null activity the method returns null,
 * so callers that keep the handle must check it. Every call here is a POST except the official
 * account list, which uses GET.
 */
package com.nhncorp.lineq.api;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.lineuser.LineProfileDto;
import com.nhncorp.lineq.api.dto.lineuser.MemberCheckDto;
import com.nhncorp.lineq.api.dto.lineuser.MemberCheckNickNameDto;
import com.nhncorp.lineq.api.dto.lineuser.MemberSignUpDto;
import com.nhncorp.lineq.api.dto.lineuser.OfficialAcountDto;
import com.galredor.android.base.worker.http.HttpWorker;
import com.galredor.android.base.worker.http.listener.HttpListener;
import com.galredor.android.base.worker.http.processor.GsonResponseProcessor;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

/** 
 * 사용자 정보 관련한 API
 */
public class UserApi extends BaseApi{

	
	
	/**
	 * 재가입
	 * @param lineqBaseActivity
	 * @param params
	 * @param listener
	 * @return
	 */
	public static HttpWorker requestMemberRenew(LineqBaseActivity lineqBaseActivity, HashMap<String, Object> params, HttpListener listener){
		
		// Stays null when the activity is null, and that null is what the method returns.
		HttpWorker worker = null;
				
		if(lineqBaseActivity != null){
			worker = HttpWorker.createWorker();
			worker.setMethod(HttpWorker.HttpMethods.POST);			
			
			String url = API_DOMAIN + "/member/renew";
			worker.setUrl(url);
			worker.setParams(params);
			// A renewal reply is parsed into MemberSignUpDto, the same class the sign-up call
			// uses, so both share one response shape.
			worker.setResponseProcessor(new GsonResponseProcessor<MemberSignUpDto>(MemberSignUpDto.class));
			worker.addListener(listener);
			
			lineqBaseActivity.executeWorker(worker);
		}
		
		return worker;
	}	
	
	/** 
	 * 유저의 라인 프로필 정보
	 * @param lineqBaseActivity
	 * @param params
	 * @param listener
	 * @return
	 */
	public static HttpWorker requestLineProfileInfo(LineqBaseActivity lineqBaseActivity, HashMap<String, Object> params, HttpListener listener){
		
		HttpWorker worker = null;
				
		if(lineqBaseActivity != null){
			worker = HttpWorker.createWorker();
			// The profile lookup is sent as POST, like the other member calls in this class except
			// the official account list.
			worker.setMethod(HttpWorker.HttpMethods.POST);			
			
			String url = API_DOMAIN + "/line/profile";
			worker.setUrl(url);
			worker.setParams(params);
			worker.setResponseProcessor(new GsonResponseProcessor<LineProfileDto>(LineProfileDto.class));
			worker.addListener(listener);
			
			lineqBaseActivity.executeWorker(worker);
		}
		
		return worker;
	}
	
	/**
	 * 라인큐 회원 체크 메소드
	 * @param listener
	 * @return
	 */
	public static HttpWorker requestLineqMemberCheck(LineqBaseActivity lineqBaseActivity, HashMap<String, Object> params, HttpListener listener){
		
		HttpWorker worker = null;
				
		if(lineqBaseActivity != null){
			worker = HttpWorker.createWorker();
			worker.setMethod(HttpWorker.HttpMethods.POST);			
			
			String url = API_DOMAIN + "/member/check";
			worker.setUrl(url);
			worker.setParams(params);
			// The member check reply is parsed into MemberCheckDto, which the caller reads in its
			// listener.
			worker.setResponseProcessor(new GsonResponseProcessor<MemberCheckDto>(MemberCheckDto.class));
			worker.addListener(listener);
			
			lineqBaseActivity.executeWorker(worker);
		}
		
		return worker;
	}
	
	/**
	 * 라인q 회원 가입 메소드 
	 * @param lineqBaseActivity
	 * @param params
	 * @param tagIds
	 * @param listener
	 * @return
	 */
	public static HttpWorker requestLineqMemberSignUp(LineqBaseActivity lineqBaseActivity, HashMap<String,Object> params, List<NameValuePair> tagIds, HttpListener listener){
		HttpWorker worker = null;
		
		if(lineqBaseActivity != null){
			
			// The header map is empty; only this method, requestMemberStartUpUpdateCheck and
			// requestUpdateNniCode in this class set one.
			HashMap<String, String> headerMap = new HashMap<String, String>();
			 
			worker = HttpWorker.createWorker();			
			worker.setMethod(HttpWorker.HttpMethods.POST);
			worker.setHeaders(headerMap);
			
			String url = API_DOMAIN + "/member/signup";
			worker.setUrl(url);
			worker.setParams(params);
			
			// tagIds is optional. When it is non-null, the pairs are passed to addParams after the
			// map is set. A null list is skipped, so the request goes out with the map alone.
			if(tagIds != null) worker.addParams(tagIds);
			worker.setResponseProcessor(new GsonResponseProcessor<MemberSignUpDto>(MemberSignUpDto.class));
			worker.addListener(listener);
			lineqBaseActivity.executeWorker(worker);
		}
		
		return worker;
	}
	
	
	/**
	 * 시작 시 회원 정보 업데이트 체크 
	 * @param lineqBaseActivity
	 * @param params
	 * @param listener
	 * @return
	 */
	public static HttpWorker requestMemberStartUpUpdateCheck(LineqBaseActivity lineqBaseActivity, HashMap<String, Object> params, HttpListener listener){
		
		HttpWorker worker = null;
		
		if(lineqBaseActivity != null){
			
			HashMap<String, String> headerMap = new HashMap<String, String>();
			 
			worker = HttpWorker.createWorker();			
			worker.setMethod(HttpWorker.HttpMethods.POST);
			worker.setHeaders(headerMap);
			
			// The startup update check returns only a generic ApiResponse, so the result is a
			// status, not member data.
			String url = API_DOMAIN + "/member/startup/update";
			worker.setUrl(url);
			worker.setParams(params);
			
			worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
			worker.addListener(listener);
			lineqBaseActivity.executeWorker(worker);
		}
		
		return worker;
	}
	
	/**
	 *  중복 닉네임 체크
	 * @param lineqBaseActivity
	 * @param params
	 * @param listener
	 * @return
	 */
	public static HttpWorker requestCheckDuplicateNickName(LineqBaseActivity lineqBaseActivity, HashMap<String, Object> params, HttpListener listener){
		HttpWorker worker = null;
				
		if(lineqBaseActivity != null){
			worker = HttpWorker.createWorker();
			worker.setMethod(HttpWorker.HttpMethods.POST);			
			
			// The nickname check has its own reply class, MemberCheckNickNameDto, separate from
			// the general member check.
			String url = API_DOMAIN + "/member/check/nickname";
			worker.setUrl(url);
			worker.setParams(params);
			worker.setResponseProcessor(new GsonResponseProcessor<MemberCheckNickNameDto>(MemberCheckNickNameDto.class));
			worker.addListener(listener);
			
			lineqBaseActivity.executeWorker(worker);
		}
		
		return worker;
	}
	
	/**
	 * 푸시 정보 업데이트
	 * @param lineqBaseActivity
	 * @param params
	 * @param listener
	 * @return
	 */
	public static HttpWorker requestUpdateNniCode(LineqBaseActivity lineqBaseActivity, HashMap<String, Object> params, HttpListener listener){
		
		HttpWorker worker = null;
		
		if(lineqBaseActivity != null){
			
			HashMap<String, String> headerMap = new HashMap<String, String>();
			 
			worker = HttpWorker.createWorker();			
			worker.setMethod(HttpWorker.HttpMethods.POST);
			worker.setHeaders(headerMap);
			
			// Posts the caller's params to "/member/update/pushinfo" and expects only an
			// ApiResponse back.
			String url = API_DOMAIN + "/member/update/pushinfo";
			worker.setUrl(url);
			worker.setParams(params);
			
			worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
			worker.addListener(listener);
			lineqBaseActivity.executeWorker(worker);
		}
		
		return worker;
	}
	
	
	/**
	 * 공식 계정 목록 가져오기
	 * @param lineqBaseActivity
	 * @param params
	 * @param listener
	 * @return
	 */
	public static HttpWorker requestOfficialAccountList(LineqBaseActivity lineqBaseActivity, HashMap<String, Object> params, HttpListener listener){
		HttpWorker worker = null;
				
		if(lineqBaseActivity != null){
			worker = HttpWorker.createWorker();
			// The only GET in this class; the reply is parsed into OfficialAcountDto.
			worker.setMethod(HttpWorker.HttpMethods.GET);			
			
			String url = API_DOMAIN + "/official";
			worker.setUrl(url);
			worker.setParams(params);
			worker.setResponseProcessor(new GsonResponseProcessor<OfficialAcountDto>(OfficialAcountDto.class));
			worker.addListener(listener);
			
			lineqBaseActivity.executeWorker(worker);
		}
		
		return worker;
	}
	
}
