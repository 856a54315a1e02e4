/*
 * Fetches a question's answer images, pages of images for a tag, and a single image by tag. Each
 * fills a parameter map with the ParameterUtils defaults plus its own keys, then builds an
 * HttpWorker by hand. That worker gets the GET method, an empty header map, a URL under
 * API_DOMAIN, a Gson processor for the matching response DTO and the caller's listener, and the
 * activity runs it. A null activity makes any of the three return without sending anything, so the
 * listener is not called.
 */
package com.nhncorp.lineq.api;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.api.dto.viewer.AnswerImageListResponseDto;
import com.nhncorp.lineq.api.dto.viewer.ImageListResponseDto;
import com.nhncorp.lineq.api.dto.viewer.ImageResponseDto;
import com.nhncorp.lineq.util.ParameterUtils;
import com.galredor.android.base.worker.http.HttpWorker;
import com.galredor.android.base.worker.http.listener.HttpListener;
import com.galredor.android.base.worker.http.processor.GsonResponseProcessor;

import java.util.HashMap;
import java.util.Map;

/**
 * This <code>ImageApi</code> class requests images from the server API.
 *
 */
public class ImageApi extends BaseApi {

    public enum ImageTargetType {QUESTION, ANSWER, AMA}

    /**
     * This is the page size sent as count by both list requests; requestImageByTag adds no count
     * of its own.
     */
    private static final int REQUEST_IMAGE_LIST_COUNT = 30;

    /**
     * Requests the answer image list of a question.
     *
     * @param activity         LineqBaseActivity
     * @param qid              question피드 id
     * @param timeId           페이징을 위한 파라미터 (null이면 생략)
     * @param httpListener callback
     */
    public static void requestAnswerImageList(LineqBaseActivity activity, long qid,
                                              String timeId, HttpListener httpListener) {
        if (activity != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            ParameterUtils.addDefaultParams(params);
            params.put("qid", qid);
            params.put("count", REQUEST_IMAGE_LIST_COUNT);
            // Only null omits the key; an empty string is still sent as timeid.
            if (timeId != null) {
                params.put("timeid", timeId);
            }
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpWorker.HttpMethods.GET);
            worker.setHeaders(new HashMap<String, String>());
            String url = API_DOMAIN + "/viewer/answer/image/list";
            worker.setUrl(url);
            worker.setParams(params);
            // The DTO class is passed explicitly because the generic type argument is erased at
            // runtime, and Gson needs the class to build the response object.
            worker.setResponseProcessor(new GsonResponseProcessor<AnswerImageListResponseDto>(
                    AnswerImageListResponseDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Requests the image list by tag id.
     *
     * @param activity         LineqBaseActivity
     * @param tagId            tag id
     * @param timeId           페이징을 위한 파라미터 (null이면 생략)
     * @param httpListener callback
     */
    public static void requestTagImageList(LineqBaseActivity activity, int tagId, String timeId, HttpListener httpListener) {

        if (activity != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            ParameterUtils.addDefaultParams(params);
            params.put("tagId", tagId);
            if (timeId != null) {
                params.put("timeid", timeId);
            }
            // Here count is added after timeid, the reverse of the answer list; HashMap iteration
            // does not follow insertion order, so this makes no difference to the parameters sent.
            params.put("count", REQUEST_IMAGE_LIST_COUNT);
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpWorker.HttpMethods.GET);
            worker.setHeaders(new HashMap<String, String>());
            String url = API_DOMAIN + "/viewer/tag/image/list";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<ImageListResponseDto>(ImageListResponseDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Requests the image by tag id
     *
     * @param activity         LineqBaseActivity
     * @param params           request parameters
     * @param httpListener callback
     */
    public static void requestImageByTag(LineqBaseActivity activity, Map<String, Object> params, HttpListener httpListener) {
        if (activity != null) {

            // The caller's map is filled in place, so the defaults stay in it afterwards. Apart
            // from the defaults, the only keys sent are those the caller put in.
            ParameterUtils.addDefaultParams(params);

            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpWorker.HttpMethods.GET);
            worker.setHeaders(new HashMap<String, String>());
            String url = API_DOMAIN + "/viewer/tag/image";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<ImageResponseDto>(ImageResponseDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }
}
