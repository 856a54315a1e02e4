/*
 * Queries and joins the friend-invite, daily-visit and free-coin events. Each method fills a map
 * with the default params, adding an event number in one case, and passes it, a URL on API_DOMAIN
 * and the reply's DTO class to the inherited getResponse. No method checks the activity for null
 * before building the request.
 */
package com.nhncorp.lineq.api;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.api.dto.event.DailyVisitEventDto;
import com.nhncorp.lineq.api.dto.event.DailyVisitEventJoinDto;
import com.nhncorp.lineq.api.dto.event.EventPeriodDto;
import com.nhncorp.lineq.api.dto.event.MissionStickerEventDto;
import com.nhncorp.lineq.api.dto.friendinvite.InviteCompleteCountDto;
import com.nhncorp.lineq.util.ParameterUtils;
import com.galredor.android.base.worker.http.listener.HttpListener;

import java.util.HashMap;
import java.util.Map;

public class EventApi extends BaseApi {

    //친구 초대 관련
    public static void requestCheckInvitePeriod(LineqBaseActivity activity, HttpListener listener) {
        String url = API_DOMAIN + "/invite/check/period";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, EventPeriodDto.class, listener);
    }

    public static void requestInviteCompleteCount(LineqBaseActivity activity, HttpListener listener) {
        String url = API_DOMAIN + "/invite/cnt/complete";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, InviteCompleteCountDto.class, listener);
    }

    /**
     * eventno is accepted as any Object and put into the map unconverted; the reply is parsed into
     * the same InviteCompleteCountDto as the count request.
     */
    public static void requestEventApplyByFriendInvite(LineqBaseActivity activity, Object eventno, HttpListener listener) {
        String url = API_DOMAIN + "/invite/join/event";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("eventno", eventno);
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, InviteCompleteCountDto.class, listener);
    }

    /* 일일방문 이벤트 */
    public static void requestDailyVisitEventInfo(LineqBaseActivity activity, HttpListener listener) {
        String url = API_DOMAIN + "/event/dailyVisit/check";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, DailyVisitEventDto.class, listener);
    }

    /* 일일방문 이벤트에 응모하기 */
    public static void requestJoinDailyVisitEvent(LineqBaseActivity activity, HttpListener listener) {
        // Joining the daily-visit event also goes through getResponse; only the URL and the reply
        // type DailyVisitEventJoinDto differ from the check above.
        String url = API_DOMAIN + "/event/dailyVisit";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, DailyVisitEventJoinDto.class, listener);
    }

    /* 무료 코인 지급 이벤트 */
    public static void requestFreeCoinEvent(LineqBaseActivity activity, HttpListener listener) {
        // The free-coin check's reply is parsed into MissionStickerEventDto.
        String url = API_DOMAIN + "/event/freeCoin/check";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, MissionStickerEventDto.class, listener);
    }
}
