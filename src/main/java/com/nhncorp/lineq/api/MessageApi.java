/*
 * Sends the message list and badge count requests plus five LINE event requests: master, star
 * expert, legend expert, rank first and level up. All seven are GET requests to paths under
 * API_DOMAIN, each built on a fresh HttpWorker with an empty header map. Every method hands the
 * caller's params map to the worker unchanged and adds no ParameterUtils defaults, so only what
 * the caller put in the map is sent. All seven return without sending anything when the activity
 * is null. The message list and badge count decode into their own DTOs, while the five LINE calls
 * decode into ApiResponse.
 */
package com.nhncorp.lineq.api;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.message.BadgeCountDto;
import com.nhncorp.lineq.api.dto.message.MessageListDto;
import com.galredor.android.base.worker.http.HttpWorker;
import com.galredor.android.base.worker.http.listener.HttpListener;
import com.galredor.android.base.worker.http.processor.GsonResponseProcessor;

import java.util.HashMap;

/**
 * This <code>MessageApi</code> class requests messages, badge counts and LINE events.
 * 
 */
public class MessageApi extends BaseApi {
    /**
     * Requests the message list API
     * @param activity An LineqBaseActivity
     * @param params request parameters
     * @param httpListener callback
     */
    public static void requestMessageList(LineqBaseActivity activity, HashMap<String, Object> params, HttpListener httpListener) {
        // With a null activity nothing is sent and httpListener is never invoked, so a caller
        // waiting for a result gets no callback.
        if (activity != null) {
            HashMap<String, String> headerMap = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpWorker.HttpMethods.GET);
            worker.setHeaders(headerMap);
            String url = API_DOMAIN + "/mypage/message";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<MessageListDto>(MessageListDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Requests the badge count API
     * @param activity An LineqBaseActivity
     * @param params request parameters
     * @param httpListener callback
     */
    public static void requestBadgeCount(LineqBaseActivity activity, HashMap<String, Object> params, HttpListener httpListener) {
        // The badge count request follows the message list's steps exactly, changing only the path
        // and the DTO class. A change to how these requests are built therefore has to be made in
        // each method.
        if (activity != null) {
            HashMap<String, String> headerMap = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpWorker.HttpMethods.GET);
            worker.setHeaders(headerMap);
            String url = API_DOMAIN + "/badge/count";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<BadgeCountDto>(BadgeCountDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }


    /**
     * The five LINE event methods differ only in their path. Each decodes into ApiResponse, so
     * listeners receive an ApiResponse rather than a request-specific DTO.
     */
    public static void requestLineMaster(LineqBaseActivity activity, HashMap<String, Object> params, HttpListener httpListener) {
        if(activity != null) {
            HashMap<String,String> headerMap = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpWorker.HttpMethods.GET);
            worker.setHeaders(headerMap);
            String url = API_DOMAIN + "/line/master";
            worker.setUrl(url);
            worker.setParams(params);
            // The listener and processor are set in the opposite order from the first two methods.
            // Both are set before executeWorker, so the worker has both when it runs.
            worker.addListener(httpListener);
            worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
            activity.executeWorker(worker);
        }
    }

    /**
     * Unlike requestLineMaster, the empty header map is created inline; the request sent has the
     * same shape.
     */
    public static void requestLineStarExpert(LineqBaseActivity activity, HashMap<String, Object> params, HttpListener httpListener) {
        if(activity != null) {
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpWorker.HttpMethods.GET);
            worker.setHeaders(new HashMap<String, String>());
            String url = API_DOMAIN + "/line/become/starExpert";
            worker.setUrl(url);
            worker.setParams(params);
            worker.addListener(httpListener);
            worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
            activity.executeWorker(worker);
        }
    }

    /**
     * This matches requestLineStarExpert except for the legendExpert path; both paths share the
     * /line/become prefix.
     */
    public static void requestLineLegendExpert(LineqBaseActivity activity, HashMap<String, Object> params, HttpListener httpListener) {
        if(activity != null) {
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpWorker.HttpMethods.GET);
            worker.setHeaders(new HashMap<String, String>());
            String url = API_DOMAIN + "/line/become/legendExpert";
            worker.setUrl(url);
            worker.setParams(params);
            worker.addListener(httpListener);
            worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
            activity.executeWorker(worker);
        }
    }
    public static void requestLineRankFirst(LineqBaseActivity activity, HashMap<String, Object> params, HttpListener httpListener) {
        if(activity != null) {
            HashMap<String,String> headerMap = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpWorker.HttpMethods.GET);
            worker.setHeaders(headerMap);
            String url = API_DOMAIN + "/line/rankFirst";
            worker.setUrl(url);
            worker.setParams(params);
            worker.addListener(httpListener);
            worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
            activity.executeWorker(worker);
        }
    }
    public static void requestLineLevelUp(LineqBaseActivity activity, HashMap<String, Object> params, HttpListener httpListener) {
        if(activity != null) {
            HashMap<String,String> headerMap = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpWorker.HttpMethods.GET);
            worker.setHeaders(headerMap);
            String url = API_DOMAIN + "/line/levelUp";
            worker.setUrl(url);
            worker.setParams(params);
            worker.addListener(httpListener);
            worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
            activity.executeWorker(worker);
        }
    }
}
