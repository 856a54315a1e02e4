/*
 * Builds and sends the question-detail screen's HTTP calls: loading a question and more of its
 * content, posting, liking, selecting, deleting and reporting answers, deleting and reporting
 * questions, and loading popup, private-question, single-answer and liked-user data. Most methods
 * set up a fresh HttpWorker with a method, an empty header map, an API_DOMAIN path, the caller's
 * parameters, a GsonResponseProcessor for the expected DTO class and the caller's listener, then
 * pass it to LineqBaseActivity.executeWorker. The last two methods instead hand URL, parameters
 * and DTO class to getResponse from BaseApi. When the activity is null, nothing is sent and the
 * listener is never called.
 */
package com.nhncorp.lineq.api;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.detail.AnswerDetailDto;
import com.nhncorp.lineq.api.dto.detail.AnswerGoodUserListDto;
import com.nhncorp.lineq.api.dto.detail.DetailDto;
import com.nhncorp.lineq.api.dto.detail.QuestionDetailAnswerDto;
import com.nhncorp.lineq.api.dto.detail.QuestionPopupDetailDto;
import com.nhncorp.lineq.util.ParameterUtils;
import com.galredor.android.base.worker.http.HttpWorker;
import com.galredor.android.base.worker.http.HttpWorker.HttpMethods;
import com.galredor.android.base.worker.http.listener.HttpListener;
import com.galredor.android.base.worker.http.processor.GsonResponseProcessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class QuestionEndApi extends BaseApi {


    /**
     * Loads a question's detail with GET /question. The caller's map becomes the request
     * parameters, and the body is parsed into DetailDto before it reaches httpListener. A null
     * activity skips the request, so no callback fires.
     */
    public static void requestQuestionEnd(LineqBaseActivity activity,
                                          HashMap<String, Object> params,
                                          HttpListener httpListener) {
        if (activity != null) {
            // A new, empty header map is made for each request; this class adds no headers of its
            // own.
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/question";
            worker.setUrl(url);
            worker.setParams(params);
            // The diamond infers DetailDto, so the listener receives the object this processor
            // parses from the response body.
            worker.setResponseProcessor(new GsonResponseProcessor<>(DetailDto.class));
            worker.addListener(httpListener);
            // Running the configured worker is left to the activity.
            activity.executeWorker(worker);
        }

    }

    /**
     * Fetches further content from /question/more and parses it into the same DetailDto class as
     * requestQuestionEnd.
     */
    public static void requestQuestionEndViewMore(LineqBaseActivity activity,
                                                  HashMap<String, Object> params,
                                                  HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/question/more";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<>(DetailDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }

    }

    /**
     * Posts a new answer to /answer/insert. Unlike the other requests here, it takes a List of
     * NameValuePair, which unlike a map can hold the same name more than once. The reply is parsed
     * into QuestionDetailAnswerDto.
     */
    public static void requestAnswerInsert(LineqBaseActivity activity,
                                           List<NameValuePair> answerParams,
                                           HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.POST);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/answer/insert";
            worker.setUrl(url);
            // addParams takes the pair list, where the map-based methods call setParams.
            worker.addParams(answerParams);
            worker.setResponseProcessor(new GsonResponseProcessor<>(QuestionDetailAnswerDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }

    }

    /**
     * Marks an answer as good with GET /answer/good. Only the generic ApiResponse class is parsed,
     * so the listener receives an ApiResponse rather than answer details.
     */
    public static void requestAnswerGood(LineqBaseActivity activity,
                                         HashMap<String, Object> params,
                                         HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/answer/good";
            worker.setUrl(url);
            worker.setParams(params);
            worker.addListener(httpListener);
            worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
            activity.executeWorker(worker);
        }
    }

    /**
     * Set up exactly like requestAnswerGood, except that it uses the /answer/good/cancel path.
     */
    public static void requestAnswerGoodCancel(LineqBaseActivity activity,
                                               HashMap<String, Object> params,
                                               HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/answer/good/cancel";
            worker.setUrl(url);
            worker.setParams(params);
            worker.addListener(httpListener);
            worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
            activity.executeWorker(worker);
        }
    }

    /**
     * Selects an answer with GET /answer/select and parses the reply into ApiResponse. Which
     * answer and question are affected is carried only by the caller's params.
     */
    public static void requestAnswerSelect(LineqBaseActivity activity,
                                           HashMap<String, Object> params,
                                           HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/answer/select";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Deletes a question with a GET to /question/delete. The action is named only by the path, and
     * the result is parsed into ApiResponse.
     */
    public static void requestQuestionDelete(LineqBaseActivity activity,
                                             HashMap<String, Object> params,
                                             HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/question/delete";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Same as requestQuestionDelete but against /answer/delete. The target is given only through
     * params.
     */
    public static void requestAnswerDelete(LineqBaseActivity activity,
                                           HashMap<String, Object> params,
                                           HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/answer/delete";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Reports a question to /report/question. This method and requestAnswerReport are the only
     * map-based methods here that use POST, and the map still goes through setParams.
     */
    public static void requestQuestionReport(LineqBaseActivity activity,
                                             HashMap<String, Object> params,
                                             HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.POST);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/report/question";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Mirrors requestQuestionReport for answers, posting to /report/answer with the same
     * ApiResponse parsing.
     */
    public static void requestAnswerReport(LineqBaseActivity activity,
                                           HashMap<String, Object> params,
                                           HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.POST);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/report/answer";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Loads popup content from /question/popup and parses it into QuestionPopupDetailDto, a
     * different class from the DetailDto used for the full detail.
     */
    public static void requestQuestionPopup(LineqBaseActivity activity,
                                            HashMap<String, Object> params,
                                            HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/question/popup";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<>(QuestionPopupDetailDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Loads a question from /mypage/notopenquestiondetail and parses the response into the same
     * DetailDto class as requestQuestionEnd.
     */
    public static void requestPrivateQuestionEnd(LineqBaseActivity activity,
                                                 HashMap<String, Object> params,
                                                 HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/mypage/notopenquestiondetail";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<DetailDto>(DetailDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }

    }

    /**
     * Loads one answer by id, with the parameter map built here. The id goes in under "aid", the
     * default parameters are added, and getResponse receives the URL, the map, the AnswerDetailDto
     * class and the listener. For example, aid 42 yields a map holding aid=42 plus what
     * addDefaultParams puts in.
     */
    public static void requestAnswerEnd(LineqBaseActivity activity, long aid,
                                        LineqCommonHttpListener httpListener) {
        if (activity != null) {
            String url = API_DOMAIN + "/answer";
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("aid", aid);
            ParameterUtils.addDefaultParams(params);
            getResponse(activity, url, params, AnswerDetailDto.class, httpListener);
        }
    }

    /**
     * Loads the users who marked an answer good from /answer/good/list. The caller's map is passed
     * as given: unlike requestAnswerEnd, this method adds no default parameters. A null activity
     * skips the call.
     */
    public static void requestGoodUserList(LineqBaseActivity activity, Map<String, Object> params,
                                           LineqCommonHttpListener httpListener) {
        if (activity != null) {
            String url = API_DOMAIN + "/answer/good/list";
            getResponse(activity, url, params, AnswerGoodUserListDto.class, httpListener);
        }
    }
}
