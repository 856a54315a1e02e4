/*
 * Requests the friend-invite popup check and confirms an entered invite code, each by passing the
 * default params, a URL on API_DOMAIN and a reply DTO class to the inherited getResponse.
 */
package com.nhncorp.lineq.api;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.friendinvite.FriendInvitePopupDto;
import com.nhncorp.lineq.util.ParameterUtils;
import com.galredor.android.base.worker.http.listener.HttpListener;

import java.util.HashMap;
import java.util.Map;

public class FriendInviteApi extends BaseApi {
    public static void requestShowPopup(LineqBaseActivity activity, HttpListener httpListener) {
        String url = API_DOMAIN + "/invite/check/popup";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, FriendInvitePopupDto.class, httpListener);
    }

    public static void requestInputCode(LineqBaseActivity activity, String inviteCode,HttpListener httpListener) {
        String url = API_DOMAIN + "/invite/confirm/code";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        // Put after the defaults, so inviteCode replaces any default entry with the same key.
        params.put("inviteCode", inviteCode);
        getResponse(activity, url, params, ApiResponse.class, httpListener);
    }
}
