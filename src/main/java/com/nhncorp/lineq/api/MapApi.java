/*
 * Asks the app server to turn a coordinate into an address, and asks the Google Places text search
 * for places matching a query. Each call builds an HttpWorker with the GET method, empty headers,
 * a Gson processor and the caller's listener. Neither call adds the ParameterUtils defaults. Each
 * checks its inputs, logs at debug level and returns without sending when a required one is
 * missing, so the listener is not called.
 */
package com.nhncorp.lineq.api;

import com.google.android.gms.maps.model.LatLng;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.api.dto.map.AddressResponseDto;
import com.nhncorp.lineq.api.dto.map.PlaceSearchDto;
import com.nhncorp.lineq.util.LineQLog;
import com.galredor.android.base.worker.http.HttpWorker;
import com.galredor.android.base.worker.http.listener.HttpListener;
import com.galredor.android.base.worker.http.processor.GsonResponseProcessor;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.quatenex.line.android.sdk.commons.StringUtils;

/**
 * This <code>MapApi</code> class requests map and place data.
 * 
 */
public class MapApi extends BaseApi {

    /**
     *
     * Requests the reverse geocoding API.
     *
     * @param activity A LineqBaseActivity
     * @param latLng location to look up
     * @param httpListener callback
     *
     */
    public static void requestMap(LineqBaseActivity activity, LatLng latLng, HttpListener httpListener) {
        // A coordinate with either part exactly 0.0 is treated as missing: (0.0, 127.0) is
        // rejected and logged, while (37.5, 127.0) goes on to the request.
        if (activity == null || latLng == null || latLng.latitude == 0d || latLng.longitude == 0d) {
            LineQLog.d(MapApi.class.getSimpleName(), "requestMap Required parameter is null");
            return;
        }
        
        String url = API_DOMAIN + "/map/reverseGeocode";
        Map<String, Object> params = new HashMap<String, Object>();
        addParams(params, "lat", latLng.latitude);
        addParams(params, "lng", latLng.longitude);

        HttpWorker worker = HttpWorker.createWorker();
        worker.setMethod(HttpWorker.HttpMethods.GET);
        worker.setHeaders(new HashMap<String, String>());
        worker.setUrl(url);
        worker.setParams(params);
        worker.setResponseProcessor(new GsonResponseProcessor<AddressResponseDto>(AddressResponseDto.class));
        worker.addListener(httpListener);
        
        // The timeout is set through a static HttpWorker method, not on this worker instance,
        // after the worker is built and before it is executed.
        HttpWorker.setConnectionTimeout(10 * 1000);

        activity.executeWorker(worker);
    }
    
    /**
     * Searches places by text with the Google Places API.
     */
    public static void requestLocalMap(LineqBaseActivity activity, LatLng loc, String query, HttpListener httpListener) {
        if (activity == null || StringUtils.isBlank(query)) {
            LineQLog.d(MapApi.class.getSimpleName(), "requestLocalMap Required parameter is null");
            return;
        }

        String url = "https://maps.googleapis.com/maps/api/place/textsearch/json";
        Map<String, Object> params = new HashMap<String, Object>();
        addParams(params, "query", query);
        addParams(params, "key", "YOUR_GOOGLE_PLACES_API_KEY");
        addParams(params, "sensor", "false");
        if (loc != null) {
            // The location is optional; for (37.5, 127.0) it is sent as the single string
            // 37.5,127.0.
            addParams(params, "location", loc.latitude + "," + loc.longitude);
        }
        // The Places text search reads radius in meters.
        addParams(params, "radius", "50000");
        // Results are requested in the device's default language code, for example en for an
        // English locale.
        addParams(params, "language", Locale.getDefault().getLanguage());

        HttpWorker worker = HttpWorker.createWorker();
        worker.setMethod(HttpWorker.HttpMethods.GET);
        worker.setHeaders(new HashMap<String, String>());
        worker.setUrl(url);
        worker.setParams(params);
        worker.setResponseProcessor(new GsonResponseProcessor<PlaceSearchDto>(PlaceSearchDto.class));
        worker.addListener(httpListener);
        
        HttpWorker.setConnectionTimeout(10 * 1000);

        activity.executeWorker(worker);
    }
}
