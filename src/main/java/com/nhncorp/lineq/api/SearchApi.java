/*
 * Calls the search endpoints for questions, tags, AMA, nicknames and notes. Each method builds a
 * parameter map, either from scratch with the default parameters or by converting a
 * SearchRequestDto through converObjectToMap. It then sets the query-specific keys and passes URL,
 * map, response class and listener to getResponse from BaseApi. For question and note search the
 * caller chooses the response class; the other three methods fix it.
 */
package com.nhncorp.lineq.api;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.api.dto.search.SearchAmaResponseDto;
import com.nhncorp.lineq.api.dto.search.SearchNicknameResponseDto;
import com.nhncorp.lineq.api.dto.search.SearchRequestDto;
import com.nhncorp.lineq.api.dto.search.SearchTagReponseDto;
import com.nhncorp.lineq.util.ParameterUtils;
import com.galredor.android.base.worker.http.listener.HttpListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Q&A 서버 API를 호출한다.
 */
public class SearchApi extends BaseApi {
    /**
     * Starts from the fields converObjectToMap takes from the DTO, then overwrites q and tagId
     * explicitly. searchRequestDto must not be null, because its getters are called directly. No
     * default parameters are added here.
     */
    public static void requestSearch(LineqBaseActivity activity, SearchRequestDto searchRequestDto,
                                     Class<?> returnClass, HttpListener httpListener) {
        String url = API_DOMAIN + "/search/question";
        Map<String, Object> params = converObjectToMap(searchRequestDto);
        params.put("q", searchRequestDto.getQ());
        // A tag id of 0 means no tag, and the key is kept with a null value rather than removed.
        // For example, tagId 0 gives tagId=null, while tagId 7 gives tagId=7.
        if (searchRequestDto.getTagId() == 0) {
            params.put("tagId", null);
        } else {
            params.put("tagId", searchRequestDto.getTagId());
        }
        getResponse(activity, url, params, returnClass, httpListener);
    }

    public static void requestSearchTagList(LineqBaseActivity activity, String q, int start,
                                            int display, boolean subscirbe, HttpListener httpListener) {
        String url = API_DOMAIN + "/search/tag";

        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        addParams(params, "q", q);
        addParams(params, "start", start);
        addParams(params, "display", display);
        // The flag is sent as the text "true" or "false" under the key subscribed.
        addParams(params, "subscribed", Boolean.toString(subscirbe));
        getResponse(activity, url, params, SearchTagReponseDto.class, httpListener);
    }

    /**
     * 라이브 검색 API를 호출한다.
     *
     * @param activity         액티비티
     * @param searchRequestDto 검색 정보 DTO
     * @param listener         콜백
     */
    public static void requestSearchAmaList(LineqBaseActivity activity,
                                            SearchRequestDto searchRequestDto,
                                            HttpListener listener) {
        String url = API_DOMAIN + "/search/ama";

        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        addParams(params, "q", searchRequestDto.getQ());
        addParams(params, "start", searchRequestDto.getStart());
        addParams(params, "display", searchRequestDto.getDisplay());
        // getSort() and getAmaFilter() must both return non-null values. Sort is sent as the enum
        // constant's name, and filter as the value from getFilter().
        addParams(params, "sort", searchRequestDto.getSort().name());
        addParams(params, "filter", searchRequestDto.getAmaFilter().getFilter());

        getResponse(activity, url, params, SearchAmaResponseDto.class, listener);
    }

    /**
     * 닉네임 검색 API를 호출한다.
     *
     * @param activity         액티비티
     * @param searchRequestDto 검색 정보 DTO
     * @param listener         콜백
     */
    public static void requestSearchNicknameList(LineqBaseActivity activity,
                                                 SearchRequestDto searchRequestDto,
                                                 HttpListener listener) {
        String url = API_DOMAIN + "/search/nickname";

        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        addParams(params, "q", searchRequestDto.getQ());
        addParams(params, "start", searchRequestDto.getStart());
        addParams(params, "display", searchRequestDto.getDisplay());

        getResponse(activity, url, params, SearchNicknameResponseDto.class, listener);
    }

    /**
     * 노트 검색 API를 호출한다.
     *
     * @param activity         액티비티
     * @param searchRequestDto 검색 정보 DTO
     * @param returnClass      리턴받을 DTO의 클래스
     * @param httpListener     콜백
     */
    public static void requestSearchNoteList(LineqBaseActivity activity,
                                             SearchRequestDto searchRequestDto,
                                             Class<?> returnClass,
                                             HttpListener httpListener) {
        String url = API_DOMAIN + "/search/note";

        // As in requestSearch, the map starts from the DTO's converted fields and no default
        // parameters are added. q, start, display and sort are then set again from the getters,
        // which requires a non-null getSort().
        Map<String, Object> params = converObjectToMap(searchRequestDto);
        addParams(params, "q", searchRequestDto.getQ());
        addParams(params, "start", searchRequestDto.getStart());
        addParams(params, "display", searchRequestDto.getDisplay());
        addParams(params, "sort", searchRequestDto.getSort().name());

        getResponse(activity, url, params, returnClass, httpListener);
    }

}
