/*
 * Requests ranking data from the server: top-ranked questions and more of them, the answerer
 * ranking, and the AMA participant and expert rankings. Each method builds an API_DOMAIN URL, adds
 * the default parameters to the map, and hands URL, map, target DTO class and listener to
 * getResponse from BaseApi. The three ranker lists share RankerDto and differ only in path.
 */
package com.nhncorp.lineq.api;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.api.dto.ranking.RankTopDto;
import com.nhncorp.lineq.api.dto.ranking.RankTopQuestionListDto;
import com.nhncorp.lineq.api.dto.ranking.RankerDto;
import com.nhncorp.lineq.util.ParameterUtils;
import com.galredor.android.base.worker.http.listener.HttpListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 랭킹 서버 API를 호출한다.
 */
public class RankingApi extends BaseApi {
    /**
     * Adds the default parameters directly into the caller's map, so the map is changed after the
     * call. The top ranking is parsed into RankTopDto, and a null activity sends nothing.
     */
    public static void requestRankTop(LineqBaseActivity activity, Map<String, Object> params,
                                      HttpListener httpListener) {
        if (activity != null) {
            String url = API_DOMAIN + "/rank/top";
            ParameterUtils.addDefaultParams(params);
            getResponse(activity, url, params, RankTopDto.class, httpListener);
        }
    }

    /**
     * Paging companion of requestRankTop, using /rank/top/more and parsing into
     * RankTopQuestionListDto. Like requestRankTop, it writes the default parameters into the
     * caller's map.
     */
    public static void requestMoreRankQuestion(LineqBaseActivity activity,
                                               Map<String, Object> params,
                                               LineqCommonHttpListener httpListener) {
        if (activity != null) {
            String url = API_DOMAIN + "/rank/top/more";
            ParameterUtils.addDefaultParams(params);
            getResponse(activity, url, params, RankTopQuestionListDto.class, httpListener);
        }
    }

    /**
     * 답변상위 사용자 랭킹 API를 요청한다.
     *
     * @param httpListener HTTP 콜백
     */
    public static void requestRespondentRankingList(LineqBaseActivity activity,
                                                    HttpListener httpListener) {
        // Unlike the two methods above, this one has no null check on activity, which is passed on
        // to getResponse as received. The same holds for both AMA methods below.
        String url = API_DOMAIN + "/rank/ranker/answer/list";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, RankerDto.class, httpListener);
    }

    /**
     * AMA 참여자 랭킹 정보를 가져온다.
     *
     * @param activity     AMA 액티비티
     * @param httpListener 콜백
     */
    public static void requestAmaUserRankingList(LineqBaseActivity activity,
                                                 HttpListener httpListener) {
        String url = API_DOMAIN + "/ama/rank";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, RankerDto.class, httpListener);
    }

    /**
     * AMA 전문가 랭킹 정보를 가져온다.
     *
     * @param activity     전문가 AMA 액티비티
     * @param httpListener 콜백
     */
    public static void requestAmaExpertRankingList(LineqBaseActivity activity,
                                                   HttpListener httpListener) {
        String url = API_DOMAIN + "/ama/expert";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, RankerDto.class, httpListener);
    }

}
