/*
 * Sends survey requests for an activity: ending, joining with a chosen item, subscribing and
 * cancelling, and listing, inserting, updating, deleting and reporting comments. Every method
 * returns without sending anything when the activity is null, then builds a URL on API_DOMAIN and
 * passes it, the params and the reply's DTO class to the inherited getResponse or postResponse.
 * Comment insert and update use postResponse; the rest use getResponse. The end, join and
 * subscription methods build their own map with default params, while the comment methods take a
 * map from the caller.
 */
package com.nhncorp.lineq.api;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.enquete.EnqueteCommentDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteCommentInsertDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteEndResponse;
import com.nhncorp.lineq.api.dto.enquete.EnqueteJoinDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteReportDto;
import com.nhncorp.lineq.api.dto.home.SubscriptionDto;
import com.nhncorp.lineq.util.ParameterUtils;

import java.util.HashMap;
import java.util.Map;

public class EnqueteApi extends BaseApi {
    public static void requestEnqueteEnd(LineqBaseActivity activity, int enqueteId, LineqCommonHttpListener listener) {
        if (activity != null) {
            String url = API_DOMAIN + "/enquete";
            Map<String, Object> params = new HashMap<String, Object>();
            // The id is placed in the map before the default params are added, the reverse of the
            // order used in CommonApi.
            params.put("enqueteId", enqueteId);
            ParameterUtils.addDefaultParams(params);
            getResponse(activity, url, params, EnqueteEndResponse.class, listener);
        }
    }

    public static void requestEnqueteJoin(LineqBaseActivity activity, int enqueteId, int itemNo, LineqCommonHttpListener listener) {
        if (activity != null) {
            String url = API_DOMAIN + "/enquete/join";
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("enqueteId", enqueteId);
            // Join sends both the survey id and itemNo, and the reply is parsed into
            // EnqueteJoinDto.
            params.put("itemNo", itemNo);
            ParameterUtils.addDefaultParams(params);
            getResponse(activity, url, params, EnqueteJoinDto.class, listener);
        }
    }


    /*
	 * 서베이구독
	 */
    public static void requestEnqueteSubscribe(LineqBaseActivity activity, int enqueteId, LineqCommonHttpListener listener) {
        // Subscribe and cancel differ only in URL; both parse the reply into SubscriptionDto.
        if (activity != null) {
            String url = API_DOMAIN + "/enquete/subscribe";
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("enqueteId", enqueteId);
            ParameterUtils.addDefaultParams(params);
            getResponse(activity, url, params, SubscriptionDto.class, listener);
        }
    }

    /*
     * 서베이구독 취소
     */
    public static void requestEnqueteSubscribeCancel(LineqBaseActivity activity, int enqueteId, LineqCommonHttpListener listener) {
        if (activity != null) {
            String url = API_DOMAIN + "/enquete/subscribe/cancel";
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("enqueteId", enqueteId);
            ParameterUtils.addDefaultParams(params);
            getResponse(activity, url, params, SubscriptionDto.class, listener);
        }
    }

    /**
     * enquete 댓글 목록
     */
    public static void requestEnqueteCommentList(LineqBaseActivity activity, Map<String, Object> params, LineqCommonHttpListener listener) {
        // The caller supplies the whole params map; no default params are added here.
        if (activity != null) {
            String url = API_DOMAIN + "/enquete/comment/list";
            getResponse(activity, url, params, EnqueteCommentDto.class, listener);
        }

    }

    /**
     * enquete 댓글 등록
     */
    public static void requestInsertComment(LineqBaseActivity activity, Map<String, Object> params, LineqCommonHttpListener listener) {
        if (activity != null) {
            String url = API_DOMAIN + "/enquete/comment/insert";
            // Posted through postResponse with the caller's map, and the reply is parsed into
            // EnqueteCommentInsertDto.
            postResponse(activity, url, params, EnqueteCommentInsertDto.class, listener);
        }
    }

    /**
     * 설문 댓글 삭제
     */
    public static void requestDeleteComment(LineqBaseActivity activity, Map<String, Object> params, LineqCommonHttpListener listener) {
        if (activity != null) {
            String url = API_DOMAIN + "/enquete/comment/delete";
            // Deletion goes through getResponse and yields only the generic ApiResponse.
            getResponse(activity, url, params, ApiResponse.class, listener);
        }
    }

    /**
     * 설문 댓글 수정하기
     */
    public static void requestModifyComment(LineqBaseActivity activity, Map<String, Object> params, LineqCommonHttpListener listener) {
        if (activity != null) {
            String url = API_DOMAIN + "/enquete/comment/update";
            // Update is posted like insert but yields only the generic ApiResponse.
            postResponse(activity, url, params, ApiResponse.class, listener);
        }
    }

    /**
     * 설문 댓글 신고하기
     */
    public static void requestReportComment(LineqBaseActivity activity, Map<String, Object> params, LineqCommonHttpListener listener) {
        if (activity != null) {
            // The report URL sits under /report rather than /enquete, and the reply is parsed into
            // EnqueteReportDto.
            String url = API_DOMAIN + "/report/enquete/comment";
            getResponse(activity, url, params, EnqueteReportDto.class, listener);
        }
    }
}
