/*
 * Sends one log request for an API response that carries an lqdid. A lazily built singleton holds
 * a ClientInfo created from the first Context. call checks its inputs, gathers app version, lqdid,
 * user key, device id, network, resolution, locale and a timestamp into a parameter map, and
 * passes it to CommonApi.requestLCALog. Optional fields go through appendIfNotNull, so empty
 * values are left out.
 */
package com.nhncorp.lineq.nstat;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.nhncorp.lineq.LineQConfig;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.api.BaseApi;
import com.nhncorp.lineq.api.CommonApi;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.util.NetworkStateUtil;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.nstatlog.ClientInfo;
import com.nhncorp.nstatlog.util.EncodeUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 쪽지에 대한 LCA LogManager Class
 */
public class LOLManager {

    /**
     * Log용 Debug TAG
     */
    private static final String TAG = "LOLManager";
    /**
     * LOLManager Instance
     */
    private static LOLManager INSTANCE;
    /**
     * client info
     */
    private static ClientInfo clientInfo;

    /**
     * LOLManager Instance 가져오기
     *
     * @param context Context
     * @return LOLManger
     */
    public static LOLManager getInstance(Context context) {
        // A null context is rejected before init, because ClientInfo is built from it.
        if (context == null) {
            throw new IllegalArgumentException();
        }

        if (INSTANCE == null) {
            // init checks for null again inside the lock, so two threads that both pass the outer
            // check still create one instance.
            synchronized (LOLManager.class) {
                init(context);
            }
        }

        // Later calls return the first instance; the context they pass is not used.
        return INSTANCE;
    }

    /**
     * private 생성자
     */
    private LOLManager() {
    }

    /**
     * 초기화
     *
     * @param context Context
     */
    private static void init(Context context) {
        // ClientInfo is built once, from the first context only.
        if (INSTANCE == null) {
            INSTANCE = new LOLManager();
            clientInfo = new ClientInfo(context);
        }
    }

    /**
     * 호출 API 날리기
     *
     * @param activity LineQ Activity
     * @param response ApiResponse
     */
    public void call(LineqBaseActivity activity, ApiResponse response) {
        // A missing activity or response ends the call silently with no request.
        if (Validator.isEmpty(activity) || Validator.isEmpty(response)) {
            return;
        }

        // Without an lqdid nothing is sent.
        if (Validator.isEmpty(response.getLqdid())) {
            return;
        }

        Map<String, Object> paramMap = new HashMap<String, Object>();

        long currentTime = System.currentTimeMillis();

        // The stored user key is added as "un" only when it is not empty.
        String userNo = LineqSharedPreferences.readAppicationSpString("lineq_pref_user_key");

        // ver, appver, lqdid, app, ni and nt go to addParams unconditionally; the other fields
        // depend on their values.
        BaseApi.addParams(paramMap, "ver", 1);
        // For app version 1.2.0 this gives "A1.2.0".
        BaseApi.addParams(paramMap, "appver", "A" + clientInfo.getAppVersion());
        BaseApi.addParams(paramMap, "lqdid", response.getLqdid());
        BaseApi.addParams(paramMap, "app", LineQConfig.ACE_APP_NAME);

        appendIfNotNull(paramMap, "un", userNo);
        BaseApi.addParams(paramMap, "ni", urlEncode(clientInfo.getDeviceId()));
        boolean isWifiConnected = NetworkStateUtil.isWifiConnected(activity);
        // wi is "1" on Wi-Fi and "0" otherwise; the operator name np is added only when not on
        // Wi-Fi.
        appendIfNotNull(paramMap, "wi", Integer.toString(isWifiConnected ? 1 : 0));

        if (!isWifiConnected) {
            appendIfNotNull(paramMap, "np", urlEncode(clientInfo.getNetworkOperatorName()));
        }

        appendIfNotNull(paramMap, "sr", urlEncode(clientInfo.getResolution()));
        appendIfNotNull(paramMap, "ln", urlEncode(Locale.getDefault().toString()));
        // The timestamp is taken once, before the map is built, and reused in the test-mode log.
        BaseApi.addParams(paramMap, "nt", currentTime);

        CommonApi.requestLCALog(activity, paramMap);

        if (LineQConfig.isTestMode()) {
            // This log leaves out un, wi and np.
            Log.d(TAG, "ver : 1"
                    + " , appver : A" + clientInfo.getAppVersion()
                    + " , lqdid : " + response.getLqdid()
                    + " , app : " + LineQConfig.ACE_APP_NAME
                    + " , ni : " + urlEncode(clientInfo.getDeviceId())
                    + " , sr : " + urlEncode(clientInfo.getResolution())
                    + " , ln : " + urlEncode(Locale.getDefault().toString())
                    + " , nt : " + currentTime);
            Toast.makeText(activity, "LOL lqdid : " + response.getLqdid(), Toast.LENGTH_SHORT).show();
        }
    }

    private static void appendIfNotNull(Map<String, Object> paramMap, String field, String value) {
        // A value is added only when Validator.isNotEmpty accepts it.
        if (Validator.isNotEmpty(value)) {
            BaseApi.addParams(paramMap, field, value);
        }
    }

    private String urlEncode(String originalStr) {
        // A null value stays null so appendIfNotNull can drop it; other values are UTF-8
        // URL-encoded.
        return originalStr != null ? EncodeUtils.encodeUtf8(originalStr) : originalStr;
    }
}
