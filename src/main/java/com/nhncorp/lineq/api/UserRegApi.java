/*
 * Sends two GET requests used during sign-up: one for recommended tags and one to
 * "/line/connected". Each is built as an HttpWorker with an empty header map, the caller's params
 * and a Gson processor for its DTO. The worker is then handed to the activity's executeWorker, but
 * only when the activity is non-null. Nothing is returned, so results reach the caller only
 * through the listener.
 */
package com.nhncorp.lineq.api;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.api.dto.lineuser.LineConnectedDto;
import com.nhncorp.lineq.api.dto.lineuser.UserRegTagDto;
import com.galredor.android.base.worker.http.HttpWorker;
import com.galredor.android.base.worker.http.listener.HttpListener;
import com.galredor.android.base.worker.http.processor.GsonResponseProcessor;

import java.util.HashMap;

/**
 * 가입 관련한 API
 *
 */
public class UserRegApi extends BaseApi{
		
	/**
	 * 가입 화면에서 추천 태그 목록 조회
	 * @param lineqBaseActivity
	 * @param params
	 * @param listener
	 */
	public static void requestRecommandTag(LineqBaseActivity lineqBaseActivity ,HashMap<String, Object> params,HttpListener listener){
		
		// A null activity means no request and no listener callback.
		if(lineqBaseActivity != null){
			
			String url = null;
			HashMap<String, String> headerMap = new HashMap<String, String>();
			
			HttpWorker worker = HttpWorker.createWorker();					
			worker.setMethod(HttpWorker.HttpMethods.GET);
			worker.setHeaders(headerMap);
			url = API_DOMAIN + "/member/signup/recommand/tag";
			worker.setUrl(url);
			
			worker.setParams(params);
			// Recommended tags are parsed into UserRegTagDto.
			worker.setResponseProcessor(new GsonResponseProcessor<UserRegTagDto>(UserRegTagDto.class));
			worker.addListener(listener);
		
			lineqBaseActivity.executeWorker(worker);
		}
	}
	
	/**
	 * 라인을 링크시킨 유저의 정보 조회 API
	 * @param lineqBaseActivity
	 * @param params
	 * @param listener
	 */
	public static void requestLineIsConnected(LineqBaseActivity lineqBaseActivity ,HashMap<String, Object> params,HttpListener listener){
		
		// Same guard as requestRecommandTag; a null activity sends nothing.
		if(lineqBaseActivity != null){
			
			String url = null;
			HashMap<String, String> headerMap = new HashMap<String, String>();
			
			HttpWorker worker = HttpWorker.createWorker();					
			worker.setMethod(HttpWorker.HttpMethods.GET);
			worker.setHeaders(headerMap);
			url = API_DOMAIN + "/line/connected";
			worker.setUrl(url);
			
			worker.setParams(params);
			// The connected-user reply is parsed into LineConnectedDto.
			worker.setResponseProcessor(new GsonResponseProcessor<LineConnectedDto>(LineConnectedDto.class));
			worker.addListener(listener);
		
			lineqBaseActivity.executeWorker(worker);
		}
	}
}
