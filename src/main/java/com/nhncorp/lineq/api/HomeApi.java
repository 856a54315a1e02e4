/*
 * Sends the home timeline, new-post check, tag shortcut, status board and active user requests.
 * Each builds a parameter map that starts from the ParameterUtils defaults. It then passes that
 * map, a URL under API_DOMAIN and a response DTO class to the inherited getResponse, along with
 * the caller's listener. The timeline and new-post calls add timeid only when it is positive, so
 * zero or a negative value sends no timeid. Only the status board and active user calls skip the
 * request when the activity is null.
 */
package com.nhncorp.lineq.api;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.api.dto.home.ActiveUserListDto;
import com.nhncorp.lineq.api.dto.home.HomeNewPostReturnValueDto;
import com.nhncorp.lineq.api.dto.home.HomeReturnValueDto;
import com.nhncorp.lineq.api.dto.home.HomeTagShortCutDto;
import com.nhncorp.lineq.api.dto.home.StatusBoardTimeLineDto;
import com.nhncorp.lineq.home.HomeFragment;
import com.nhncorp.lineq.util.ParameterUtils;
import com.galredor.android.base.BaseFragment;
import com.galredor.android.base.worker.http.listener.HttpListener;

import java.util.HashMap;
import java.util.Map;

public class HomeApi extends BaseApi {

    /**
     * The page size comes from the load type. The blocking progress is shown only for DEFAULT_DATA
     * loads, and nothing in this method hides it again.
     */
    public static void requestHomeTimeLine(BaseFragment baseFragment, HomeFragment.PostLoadType type, long timeid, HttpListener httpListener) {
        String url = API_DOMAIN + "/timeline/home";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        if (timeid > 0) {
            addParams(params, "timeid", timeid);
        }
        addParams(params, "count", type.getDisplayCount());
        if(HomeFragment.PostLoadType.DEFAULT_DATA == type){
            baseFragment.showProgress(true, true);
        }
        // The cast throws ClassCastException if the hosting activity is not a LineqBaseActivity;
        // the tag list request casts the same way.
        getResponse((LineqBaseActivity) baseFragment.getActivity(), url, params, HomeReturnValueDto.class, httpListener);
    }

    public static void requestNewPost(LineqBaseActivity activity, long timeid, HttpListener httpListener) {
        String url = API_DOMAIN + "/timeline/hasNew";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        if (timeid > 0) {
            addParams(params, "timeid", timeid);
        }
        getResponse(activity, url, params, HomeNewPostReturnValueDto.class, httpListener);
    }

    public static void requestTimelineTagList(BaseFragment baseFragment, HttpListener httpListener) {
        String url = API_DOMAIN + "/timeline/tagList";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        getResponse((LineqBaseActivity) baseFragment.getActivity(), url, params, HomeTagShortCutDto.class, httpListener);
    }

    public static void requestStatusBoardTimeLine(LineqBaseActivity activity, HttpListener httpListener) {
        if (activity != null) {
            String url = API_DOMAIN + "/statusBoard/timeline";
            Map<String, Object> params = new HashMap<String, Object>();
            ParameterUtils.addDefaultParams(params);
            getResponse(activity, url, params, StatusBoardTimeLineDto.class, httpListener);
        }
    }

    public static void requestActiveUserList(LineqBaseActivity activity, Map<String, Object> params, LineqCommonHttpListener listener) {
        if (activity != null) {
            String url = API_DOMAIN + "/statusBoard/activeUser";
            // params is the caller's own map, so whatever the defaults add is written into it and
            // remains there after the call.
            ParameterUtils.addDefaultParams(params);
            getResponse(activity, url, params, ActiveUserListDto.class, listener);
        }
    }
}
