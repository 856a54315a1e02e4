/*
 * Sends profile account requests: a GET that reads the account into PointProfileAccountDto and a
 * POST that updates it and parses an ApiResponse. Both build an HttpWorker by hand and run it on
 * the activity, using the caller's map as the request parameters as given, with no default
 * parameters added.
 */
package com.nhncorp.lineq.api;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.pointmanage.PointProfileAccountDto;
import com.galredor.android.base.worker.http.HttpWorker;
import com.galredor.android.base.worker.http.listener.HttpListener;
import com.galredor.android.base.worker.http.processor.GsonResponseProcessor;

import java.util.HashMap;

public class PointManageApi extends BaseApi {

    /**
     * The map parameter named HashMap is passed straight to the worker, and a null activity skips
     * the request entirely.
     */
    public static void requestProfileAccount(final LineqBaseActivity activity, HashMap<String,Object> HashMap, HttpListener httpListener) {
        if (activity != null) {
            HttpWorker httpWorker = HttpWorker.createWorker();
            httpWorker.setMethod(HttpWorker.HttpMethods.GET);
            String url = API_DOMAIN + "/profile/account";
            httpWorker.setUrl(url);
            httpWorker.setParams(HashMap);
            httpWorker.setResponseProcessor(new GsonResponseProcessor<PointProfileAccountDto>(PointProfileAccountDto.class));
            httpWorker.addListener(httpListener);
            activity.executeWorker(httpWorker);
        }
    }
    public static void requestProfileAccountUpdate(final LineqBaseActivity activity, HashMap<String,Object> HashMap, HttpListener httpListener) {
        if (activity != null) {
            // The parameter named HashMap does not hide the HashMap type here, since Java keeps
            // type names and variable names apart; this empty map is set as the request headers.
            HashMap<String, String> headerMap = new HashMap<String, String>();
            HttpWorker httpWorker = HttpWorker.createWorker();
            httpWorker.setMethod(HttpWorker.HttpMethods.POST);
            httpWorker.setHeaders(headerMap);
            String url = API_DOMAIN + "/profile/account/update";
            httpWorker.setUrl(url);
            httpWorker.setParams(HashMap);
            httpWorker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
            httpWorker.addListener(httpListener);
            activity.executeWorker(httpWorker);
        }
    }

}
