package com.nhncorp.lineq.home.map;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nhncorp.lineq.R;

/**
 * <pre>
 * 맵에서 사용할 Handler
 * </pre>
 */
public class MyLocationHandler extends Handler {
    /** resid */
    private static final int[] resid = {R.drawable.ic_maps_indicator_current_position, R.drawable.ic_maps_indicator_current_position_anim1, R.drawable.ic_maps_indicator_current_position_anim2, R.drawable.ic_maps_indicator_current_position_anim3};
    /** index */
    int index = 0;
    /**
     * marker
     */
    private Marker marker;
    /**
     * map
     */
    private GoogleMap map;
    /**
     * latlng
     */
    private LatLng latlng;

    /**
     * 생성자
     * 
     * @param map map
     * @param marker marker
     * @param latlng 위치좌표
     */
    public MyLocationHandler(GoogleMap map, Marker marker, LatLng latlng) {
        // marker may be null. The first message then simply adds a new marker at latlng.
        this.map = map;
        this.marker = marker;
        this.latlng = latlng;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleMessage(Message msg) {
        // 다음 프레임을 위해 동일 메세지를 다시 예약
        super.sendEmptyMessageDelayed(0, 200);
        // 이전 마커가 있다면 제거
        if (marker != null) {
            // Each message re-posts what 0 after 200 ms, so the loop runs until removeMessages(0)
            // is called. Only one marker is on the map at a time.
            marker.remove();
        }
        // 인덱스값 변경
        index++;
        // Index is incremented before use. Starting from 0 the icons go 1, 2, 3, 0, 1, so the
        // first frame drawn is anim1.
        index = index % resid.length;
        MarkerOptions markerOptions = new MarkerOptions().position(latlng);
        int iconResourceId = resid[index];
        // 아이콘 이미지 변경하여 동작하는 것 처럼보이게 마커 변경
        markerOptions.icon(BitmapDescriptorFactory.fromResource(iconResourceId));
        // 마커 추가
        marker = map.addMarker(markerOptions);
    }
}
