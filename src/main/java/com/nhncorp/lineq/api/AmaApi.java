/*
 * Static request helpers for AMA server calls. Each builds a URL from API_DOMAIN and, given a
 * non-null activity, passes its parameters to a shared sender. With a null activity nothing is
 * sent and the listener is never called. Most methods put an amaId, add the default parameters and
 * call BaseApi.getResponse with the response class to parse into. Posting a new AMA goes through
 * QuestionApi.saveQuestion, and reports are sent by an HttpWorker configured here.
 */
package com.nhncorp.lineq.api;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.ama.AmaListResponse;
import com.nhncorp.lineq.api.dto.ama.AmaQuestionResponse;
import com.nhncorp.lineq.api.dto.ama.AmaResponse;
import com.nhncorp.lineq.api.dto.common.SubscribeStateCancelResponse;
import com.nhncorp.lineq.api.dto.common.SubscribeStateResponse;
import com.nhncorp.lineq.api.dto.question.SaveQuestionRequestDto;
import com.nhncorp.lineq.util.ParameterUtils;
import com.galredor.android.base.worker.http.HttpWorker;
import com.galredor.android.base.worker.http.listener.HttpListener;
import com.galredor.android.base.worker.http.processor.GsonResponseProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class AmaApi extends BaseApi {
    public static void requestAma(LineqBaseActivity activity, int amaId, LineqCommonHttpListener listener) {
        if (activity != null) {
            String requestUrl = API_DOMAIN + "/ama";

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("amaId", amaId);

            // Default parameters are added after amaId, into the same map that is passed to
            // getResponse.
            ParameterUtils.addDefaultParams(params);
            BaseApi.getResponse(activity, requestUrl, params, AmaResponse.class, listener);
        }
    }

    /**
     * The caller's map is passed on unchanged, so the default parameters go into the caller's own
     * map, not a copy.
     */
    public static void requestAmaQuestionList(LineqBaseActivity activity, Map<String, Object> params, LineqCommonHttpListener listener) {
        if (activity != null) {
            String requestUrl = API_DOMAIN + "/ama/question";

            ParameterUtils.addDefaultParams(params);
            BaseApi.getResponse(activity, requestUrl, params, AmaQuestionResponse.class, listener);
        }
    }

    public static void requestAmaPost(LineqBaseActivity activity, SaveQuestionRequestDto saveQuestionRequestDto, LineqCommonHttpListener httpListener) {
        if (activity != null) {
            String requestUrl = API_DOMAIN + "/ama/insert";
            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            // completeDate is sent only when positive, as its decimal string; infiniteYn is always
            // sent.
            if (saveQuestionRequestDto.getCompleteDate() > 0) {
                postParams.add(basicNameValuePair("completeDate", "" + saveQuestionRequestDto.getCompleteDate()));
            }
            postParams.add(basicNameValuePair("infiniteYn", saveQuestionRequestDto.getInfiniteYn()));
            // The AMA URL and these extra post parameters are handed to QuestionApi.saveQuestion
            // along with the DTO and listener.
            QuestionApi.saveQuestion(activity, saveQuestionRequestDto, httpListener, requestUrl, postParams);
        }
    }

    public static void requestAmaComplete(LineqBaseActivity activity, int amaId, LineqCommonHttpListener listener) {
        if (activity != null) {
            String requestUrl = API_DOMAIN + "/ama/complete";

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("amaId", amaId);

            ParameterUtils.addDefaultParams(params);
            // Completing and deleting an AMA both parse the reply as AmaListResponse.
            BaseApi.getResponse(activity, requestUrl, params, AmaListResponse.class, listener);
        }
    }

    public static void requestAmaDelete(LineqBaseActivity activity, int amaId, LineqCommonHttpListener listener) {
        if (activity != null) {
            String requestUrl = API_DOMAIN + "/ama/delete";

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("amaId", amaId);

            ParameterUtils.addDefaultParams(params);
            BaseApi.getResponse(activity, requestUrl, params, AmaListResponse.class, listener);
        }
    }

    public static void requestCheckAmaQuestionInsert(LineqBaseActivity activity, int amaId, LineqCommonHttpListener httpListener) {
        if (activity != null) {
            String requestUrl = API_DOMAIN + "/ama/check/questionInsert";

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("amaId", amaId);

            ParameterUtils.addDefaultParams(params);

            // Parsed as the base ApiResponse, so ApiResultValidator.isInValid counts any non-null
            // result as valid.
            BaseApi.getResponse(activity, requestUrl, params, ApiResponse.class, httpListener);
        }
    }

    public static void requestCheckAmaInsert(LineqBaseActivity activity, LineqCommonHttpListener httpListener) {
        if (activity != null) {
            String requestUrl = API_DOMAIN + "/ama/check/insert";

            // This check sends only the default parameters.
            Map<String, Object> params = new HashMap<String, Object>();

            ParameterUtils.addDefaultParams(params);

            BaseApi.getResponse(activity, requestUrl, params, ApiResponse.class, httpListener);
        }
    }

    public static void requestAmaSubscribe(LineqBaseActivity activity, int amaId, LineqCommonHttpListener listener) {
        if (activity != null) {
            String requestUrl = API_DOMAIN + "/ama/subscribe";

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("amaId", amaId);

            ParameterUtils.addDefaultParams(params);
            BaseApi.getResponse(activity, requestUrl, params, SubscribeStateResponse.class, listener);
        }
    }

    public static void requestAmaSubscribeCancel(LineqBaseActivity activity, int amaId, LineqCommonHttpListener listener) {
        if (activity != null) {
            String requestUrl = API_DOMAIN + "/ama/subscribe/cancel";

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("amaId", amaId);

            ParameterUtils.addDefaultParams(params);
            BaseApi.getResponse(activity, requestUrl, params, SubscribeStateCancelResponse.class, listener);
        }
    }

    /**
     * Like requestAmaQuestionList, this adds the default parameters to the caller's map;
     * RecentAmaListActivity builds a fresh map for each call.
     */
    public static void requestRecentAmaList(LineqBaseActivity activity, Map<String, Object> params, LineqCommonHttpListener listener) {
        if (activity != null) {
            String requestUrl = API_DOMAIN + "/ama/recent";

            ParameterUtils.addDefaultParams(params);
            BaseApi.getResponse(activity, requestUrl, params, AmaListResponse.class, listener);
        }
    }

    /**
     * Unlike the other methods, this one builds the request itself. It is a POST with an empty
     * header map and the caller's params, with no default parameters added. A Gson processor
     * parses the reply into ApiResponse for a plain HttpListener, and the activity then runs the
     * worker.
     */
    public static void requestAmaReport(LineqBaseActivity activity, HashMap<String, Object> params, HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headerMap = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpWorker.HttpMethods.POST);
            worker.setHeaders(headerMap);
            String url = API_DOMAIN + "/report/ama";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));

            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }
}
