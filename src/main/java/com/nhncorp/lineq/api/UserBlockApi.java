/*
 * Sends requests about blocked users: fetching the block list, releasing a block, adding a block
 * and checking block state. Each is built as an HttpWorker and handed to the activity's
 * executeWorker, but only when the activity is non-null. The list and check calls use GET, while
 * release and insert use POST. Only the list reply has its own DTO, BlockListDto; the others parse
 * into ApiResponse. No headers are set and nothing is returned to the caller.
 */
package com.nhncorp.lineq.api;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.block.BlockListDto;
import com.galredor.android.base.worker.http.HttpWorker;
import com.galredor.android.base.worker.http.listener.HttpListener;
import com.galredor.android.base.worker.http.processor.GsonResponseProcessor;

import java.util.HashMap;

/**
 * 사용자 차단 관련한 API
 *
 */
public class UserBlockApi extends BaseApi{
	
	/**
	 * 사용자 차단 리스트 받아오는 메소드
	 * @param listener
	 */
	public static void requestBlockList(LineqBaseActivity lineqBaseActivity ,HashMap<String, Object> params,HttpListener listener){
		
		// With a null activity the request is dropped silently and the listener gets no callback.
		if(lineqBaseActivity != null){
			HttpWorker worker = HttpWorker.createWorker();			
			worker.setMethod(HttpWorker.HttpMethods.GET);
			
			String url = API_DOMAIN + "/block/list";
			
			worker.setUrl(url);
			worker.setParams(params);
			
			// The block list is the only reply in this class parsed into its own DTO.
			worker.setResponseProcessor(new GsonResponseProcessor<BlockListDto>(BlockListDto.class));
			worker.addListener(listener);
		
			lineqBaseActivity.executeWorker(worker);
		}
	}
	
	/**
	 * 사용자 차단 해제 api 메소드
	 * @param lineqBaseActivity
	 * @param params
	 * @param listener
	 */
	public static void requestBlockRelease(LineqBaseActivity lineqBaseActivity ,HashMap<String, Object> params,HttpListener listener){
		
		if(lineqBaseActivity != null){
			HttpWorker worker = HttpWorker.createWorker();			
			worker.setMethod(HttpWorker.HttpMethods.POST);
			
			// Release posts to "/block/user/delete", while answerInsertBlock posts to
			// "/block/user/insert"; both pass the caller's params unchanged.
			String url = API_DOMAIN + "/block/user/delete";
			
			worker.setUrl(url);
			worker.setParams(params);
			
			worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
			worker.addListener(listener);
		
			lineqBaseActivity.executeWorker(worker);
		}
	}
	/**
	 * 답변 차단 하기 메소드
	 * @param lineqBaseActivity
	 * @param params
	 * @param listener
	 */
	public static void answerInsertBlock(LineqBaseActivity lineqBaseActivity ,HashMap<String, Object> params,HttpListener listener){
		
		if(lineqBaseActivity != null){
			HttpWorker worker = HttpWorker.createWorker();			
			worker.setMethod(HttpWorker.HttpMethods.POST);
			
			String url = API_DOMAIN + "/block/user/insert";
			
			worker.setUrl(url);
			worker.setParams(params);
			
			worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
			worker.addListener(listener);
		
			lineqBaseActivity.executeWorker(worker);
		}
	}
	

	/**
	 * 차단당한 상태 체크하는 api
	 * @param lineqBaseActivity
	 * @param params
	 * @param listener
	 */
	public static void checkAnswerBlock(LineqBaseActivity lineqBaseActivity, HashMap<String, Object> params, HttpListener listener){
		if(lineqBaseActivity != null){
			HttpWorker worker = HttpWorker.createWorker();			
			worker.setMethod(HttpWorker.HttpMethods.GET);
			
			// The block-state check is under "/answer", not "/block". Its reply is a plain
			// ApiResponse, so the state has to be read from that generic response.
			String url = API_DOMAIN + "/answer/check/block";
			
			worker.setUrl(url);
			worker.setParams(params);
			
			worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
			worker.addListener(listener);
		
			lineqBaseActivity.executeWorker(worker);
		}
	}
}
