package com.nhncorp.lineq.api;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.api.dto.lounge.LoungeDto;
import com.galredor.android.base.worker.http.HttpWorker;
import com.galredor.android.base.worker.http.listener.HttpListener;
import com.galredor.android.base.worker.http.processor.GsonResponseProcessor;

import java.util.HashMap;

/**
 * This <code>LoungeApi</code> class requests the lounge data from the server API.
 *
 */
public class LoungeApi extends BaseApi {

    /**
     * Requests the lounge main API
     *
     * @param activity LineqBaseActivity
     * @param params request parameters
     * @param httpListener callback
     */
    public static void requestLounges(LineqBaseActivity activity, HashMap<String, Object> params, HttpListener httpListener) {
        // No default parameters are added here. The request carries only what the caller put in
        // params, and the caller's map is used as it is.
        if (activity != null) {
            HashMap<String, String> headerMap = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpWorker.HttpMethods.GET);
            worker.setHeaders(headerMap);
            String url = API_DOMAIN + "/tag/home";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<LoungeDto>(LoungeDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }
}
