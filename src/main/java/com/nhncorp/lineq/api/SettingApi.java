/*
 * Sends settings, invitation, point and exchange requests. Each method builds an API_DOMAIN URL
 * and a parameter map with the default parameters. It then passes them, with a response DTO class
 * and a listener, to getResponse or, for the two settings updates, to postResponse from BaseApi.
 * The settings updates supply their own LineqCommonHttpListener, so their callers get no callback.
 * A successful push-setting update finishes the calling activity.
 */
package com.nhncorp.lineq.api;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.question.friend.FriendDto;
import com.nhncorp.lineq.api.dto.setting.ExpectedPointDto;
import com.nhncorp.lineq.api.dto.setting.SettingInfoDto;
import com.nhncorp.lineq.api.dto.setting.SettingResponseDto;
import com.nhncorp.lineq.api.point.GiftCodeResponseDto;
import com.nhncorp.lineq.util.ParameterUtils;
import com.galredor.android.base.worker.http.listener.HttpListener;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class SettingApi extends BaseApi {

    /**
     * request settings.
     *
     * @param activity     if came from activity
     * @param httpListener callback
     */
    public static void requestSetting(LineqBaseActivity activity, HttpListener httpListener) {
        // Reads the current settings and parses the reply into SettingResponseDto.
        String url = API_DOMAIN + "/settings";
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, SettingResponseDto.class, httpListener);
    }

    public static void requestUpdateLineTimelineSetting(LineqBaseActivity activity,
                                                        String lineTimelineSetting) {
        String url = API_DOMAIN + "/settings/update/lineTimeline";

        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        ParameterUtils.addParams(params, "lineTimeline", lineTimelineSetting);
        // Sent with POST. The inline listener's onError only defers to LineqCommonHttpListener, so
        // error handling is the base listener's.
        postResponse(activity, url, params, ApiResponse.class,
                new LineqCommonHttpListener(activity) {
                    @Override
                    public void onError(int resultCode, InputStream errorStream) {
                        super.onError(resultCode, errorStream);
                    }
                });
    }


    /**
     * activity is final because the anonymous listener below captures it.
     */
    public static void requestUpdatePushSetting(final LineqBaseActivity activity,
                                                SettingInfoDto settingInfoDto) {
        final String url = API_DOMAIN + "/settings/update/push";

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The DTO's fields go in first, and the default parameters are added after them.
        params.putAll(converObjectToMap(settingInfoDto));
        ParameterUtils.addDefaultParams(params);
        postResponse(activity, url, params, SettingInfoDto.class,
                new LineqCommonHttpListener(activity) {
                    @Override
                    public void onSuccessOfStatusCode(Object dto) {
                        // The activity is closed only in the success callback; other outcomes use
                        // LineqCommonHttpListener's behaviour.
                        activity.finish();
                    }
                });
    }

    /**
     * 초대 요청 수행.
     *
     * @param activity     if call from param
     * @param senderMid    user mid's
     * @param httpListener callback
     */
    public static void requestInviteFriend(LineqBaseActivity activity, String senderMid,
                                           HttpListener httpListener) {
        String url = API_DOMAIN + "/invite/friend";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        // The sender's id goes under the key mid, next to the default parameters, and the result
        // is a plain ApiResponse.
        addParams(params, "mid", senderMid);

        getResponse(activity, url, params, ApiResponse.class, httpListener);
    }

    /**
     * get friends.
     *
     * @param activity     call from param
     * @param httpListener callback
     */
    public static void requestFriends(LineqBaseActivity activity, HttpListener httpListener) {
        // The friend list is read from /invite/list/friend and parsed into FriendDto.
        String url = API_DOMAIN + "/invite/list/friend";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, FriendDto.class, httpListener);
    }


    /**
     * get expected point.
     */
    public static void requestExpectedPoint(LineqBaseActivity activity, HttpListener httpListener) {
        // Reads the expected points and parses them into ExpectedPointDto.
        String url = API_DOMAIN + "/point/expected";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, ExpectedPointDto.class, httpListener);
    }

    /**
     * point exchange api.
     *
     * @param activity     call from param
     * @param params       exchange request params
     * @param httpListener callback
     */
    public static void requestPointExchange(LineqBaseActivity activity, Map<String, Object> params,
                                            HttpListener httpListener) {
        // The default parameters are written into the caller's map, so the map is changed after
        // the call. The exchange request goes through getResponse with an ApiResponse result.
        String url = API_DOMAIN + "/profile/exchange/request";
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, ApiResponse.class, httpListener);
    }

    /**
     * 기프트 코드 요청.
     *
     * @param activity     사용자 액티비티
     * @param startKey     페이징 시작 키
     * @param httpListener Http 응답을 리턴 받을 리스너
     */
    public static void requestGiftCodeList(LineqBaseActivity activity, long startKey,
                                           HttpListener httpListener) {
        String url = API_DOMAIN + "/profile/exchange/giftCode";

        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        // startKey carries the paging position and is stored in the map as a boxed Long.
        params.put("startKey", startKey);

        getResponse(activity, url, params, GiftCodeResponseDto.class, httpListener);
    }

    /**
     * 세븐 일레븐 요청.
     *
     * @param activity     사용자 액티비티
     * @param startKey     페이징 시작 키
     * @param httpListener Http 응답을 리턴 받을 리스너
     */
    public static void requestSevenEleven(LineqBaseActivity activity, long startKey,
                                          HttpListener httpListener) {
        // Identical to requestGiftCodeList except for the /profile/exchange/sevenEleven path. Both
        // methods parse into GiftCodeResponseDto.
        String url = API_DOMAIN + "/profile/exchange/sevenEleven";

        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("startKey", startKey);

        getResponse(activity, url, params, GiftCodeResponseDto.class, httpListener);
    }

}
