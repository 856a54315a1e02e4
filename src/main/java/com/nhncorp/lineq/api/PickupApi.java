/*
 * Builds paged list requests for pickup contents, pickup users, a tag-level user list and an
 * official list, each keyed by a startKey cursor from the caller, and hands them with a response
 * class to BaseApi.getResponse. Each method creates a fresh parameter map, adds the cursor and,
 * for the first two, a page size, then lets ParameterUtils.addDefaultParams fill in the shared
 * fields before dispatch.
 */
package com.nhncorp.lineq.api;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.api.dto.pickup.PickupContentsResponse;
import com.nhncorp.lineq.api.dto.pickup.PickupResponse;
import com.nhncorp.lineq.api.dto.pickup.ProfileListResponseDto;
import com.nhncorp.lineq.util.ParameterUtils;
import com.galredor.android.base.util.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class PickupApi {

    /**
     * Page sizes sent as count; 10 is used only by requestPickupContentsList when
     * UIUtils.hasHoneycomb() is false.
     */
    public static final int REQUEST_COUNT_10 = 10;
    public static final int REQUEST_COUNT_30 = 30;
    
    public static void requestPickupContentsList(final LineqBaseActivity activity, String nextStartKey, final LineqCommonHttpListener listener) {
        // A null activity makes the call a silent no-op, so nothing is dispatched and the listener
        // is never handed on.
        if (activity != null) {
            final String url = BaseApi.API_DOMAIN + "/pickup";
            final Map<String, Object> params = new HashMap<String, Object>();
            params.put("startKey", nextStartKey);
            // For example, true from hasHoneycomb sends count=30 and false sends count=10.
            params.put("count", UIUtils.hasHoneycomb() ? REQUEST_COUNT_30 : REQUEST_COUNT_10);
            ParameterUtils.addDefaultParams(params);
            
            BaseApi.getResponse(activity, url, params, PickupContentsResponse.class, listener);
        }
    }
    
    public static void requestPickupUserList(final LineqBaseActivity activity, String nextStartKey, final LineqCommonHttpListener listener) {
        if (activity != null) {
            final String url = BaseApi.API_DOMAIN + "/pickup/user";
            final Map<String, Object> params = new HashMap<String, Object>();
            params.put("startKey", nextStartKey);
            params.put("count", REQUEST_COUNT_30);
            ParameterUtils.addDefaultParams(params);

            BaseApi.getResponse(activity, url, params, PickupResponse.class, listener);
        }
    }

    /**
     * Unlike the two pickup methods, this and requestOfficialList send no count and do not check
     * activity for null before dispatch.
     */
    public static void requestExpertList(final LineqBaseActivity activity, String nextStartKey, final LineqCommonHttpListener listener) {
        final String url = BaseApi.API_DOMAIN + "/tag/user/maxlevel";
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("startKey", nextStartKey);
        ParameterUtils.addDefaultParams(params);

        BaseApi.getResponse(activity, url, params, ProfileListResponseDto.class, listener);
    }

    public static void requestOfficialList(final LineqBaseActivity activity, String nextStartKey, final LineqCommonHttpListener listener) {
        final String url = BaseApi.API_DOMAIN + "/pickup/official";
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("startKey", nextStartKey);
        ParameterUtils.addDefaultParams(params);

        BaseApi.getResponse(activity, url, params, ProfileListResponseDto.class, listener);
    }
}
