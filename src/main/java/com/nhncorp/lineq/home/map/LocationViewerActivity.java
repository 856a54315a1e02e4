/*
 * Shows a map for a location passed in the launching Intent under LocationConstants.KEY_LOCATION,
 * with an optional address line and title above it. onCreate checks Google Play services, binds
 * the views and reads the Intent into mapDto. onResume obtains the map once and, if the passed
 * coordinates are both nonzero, draws a flag marker there. The current-location button asks
 * GPSMonitor for a fix and draws a second marker, or shows a settings prompt and remembers that it
 * did, so that the next press re-checks the location first. Each marker drawn also moves the
 * camera to its position at the locality zoom level.
 */
package com.nhncorp.lineq.home.map;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.post.map.GPSMonitor;
import com.nhncorp.lineq.post.map.MapDto;
import com.nhncorp.lineq.post.map.MapZoomLevel;
import com.nhncorp.lineq.util.StringUtils;

/**
 * <pre>
 * 지도에 위치를 표시하는 Activity
 * </pre>
 */
public class LocationViewerActivity extends LineqBaseActivity {
    /** map */
    private GoogleMap map;
    /** currentLocationButton */
    private ImageButton currentLocationButton;
    /** currentLocationMarker */
    private Marker currentLocationMarker;
    /** handler */
    private MyLocationHandler handler;
    /** monitor */
    private GPSMonitor monitor;
    /** mapDto */
    private MapDto mapDto;
    /** locatioMarker */
    private Marker locatioMarker;
    /** addressLayout */
    private LinearLayout addressLayout;
    /** addressTextView */
    private TextView addressTextView;
    /** addressTitleTextView */
    private TextView addressTitleTextView;
    /** isShowSettingsAlert GPS 설정 Dialog 호출 여부 */
    private boolean isShowSettingsAlert = false;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_VIEWR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_viewer);
        // Google Play 서비스 연결 가능 여부 체크
        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // A dialog is shown only for user-recoverable errors; any other failure falls through, and
        // later steps already tolerate a null map.
        if (errorCode != ConnectionResult.SUCCESS && GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
            // Request code 0 is passed. Cancelling the dialog finishes the activity, because the
            // screen has nothing to show without the map.
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this, 0, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // 구글 플레이 서비스 연결 오류시
                    finish();
                }
            });
            errorDialog.show();
        }
        ((TextView) findViewById(R.id.common_title_text)).setText(R.string.map);
        currentLocationButton = (ImageButton) findViewById(R.id.currentLocationButton);
        addressLayout = (LinearLayout) findViewById(R.id.address_layout);
        addressTitleTextView = (TextView) findViewById(R.id.address_title_text_view);
        addressTextView = (TextView) findViewById(R.id.address_text_view);
        // This must run after the views above are bound, since parseIntent writes into
        // addressLayout and both address text views.
        parseIntent(getIntent());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (handler != null) {
            // MyLocationHandler re-posts message 0 every 200 ms, so removing what 0 is what ends
            // that animation loop.
            handler.removeMessages(0);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Intent 를 파싱하는 메소드
     * 
     * @param intent intent
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            mapDto = (MapDto) intent.getParcelableExtra(LocationConstants.KEY_LOCATION);
            if (mapDto != null) {
                // The whole address block depends only on the address. A blank address hides it
                // even when a title is present, because the title is set only inside the branch
                // below.
                addressLayout.setVisibility(StringUtils.isNotBlank(mapDto.getAddress()) ? View.VISIBLE : View.GONE);
                if (StringUtils.isNotBlank(mapDto.getAddress())) {
                    addressTextView.setText(mapDto.getAddress());
                    // 기본 지도 타이틀과 다른 타이틀일 때만 표시
                    if (StringUtils.isNotBlank(mapDto.getTitle())
                            && !getResources().getString(R.string.map_title).equalsIgnoreCase(mapDto.getTitle())) {
                        // The title is shown only when it is non-blank and differs
                        // case-insensitively from the default map_title string. Otherwise it keeps
                        // its layout visibility.
                        addressTitleTextView.setVisibility(View.VISIBLE);
                        addressTitleTextView.setText(mapDto.getTitle());
                    }
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume but does work only while map is still null, so a map that was
        // not ready earlier is retried here.
        setUpMapIfNeeded();
    }

    /**
     * 지도가 없다면 객체를 생성하는 메소드
     */
    private void setUpMapIfNeeded() {
        if (map == null) {
            // map 객체 얻기
            map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            if (map != null) {
                map.getUiSettings().setZoomControlsEnabled(false);
                monitor = new GPSMonitor(this);
                // 전달받은 값이 있으면 위치를 표시하기 위해 메소드 호출
                if (mapDto != null && mapDto.getLatitude() != 0.0 && mapDto.getLongitude() != 0.0) {
                    // null is passed because the click method never reads its View argument.
                    onClickDrawLocation(null);
                }
            }
        }
    }

    /**
     * 전달받은 위치를 표시하는 메소드
     * 
     * @param v v
     */
    public void onClickDrawLocation(View v) {
        // This can be reached from a layout click before the map exists, so it returns silently in
        // that case.
        if (map == null) {
            return;
        }
        // 이전 위치가 있으면 지움
        if (locatioMarker != null) {
            locatioMarker.remove();
        }
        // Keeps at most one flag marker. Requires mapDto to be non-null.
        locatioMarker = drawMarker(new LatLng(mapDto.getLatitude(), mapDto.getLongitude()), false);
    }

    /**
     * currentLocationButton 을 click시 호출되는 메소드
     * 
     * @param v v
     */
    public void onClickCurrentLocationButton(View v) {
        // The monitor is created only together with the map, so the button does nothing until the
        // map setup has succeeded.
        if (monitor == null) {
            return;
        }
        showCurrentLocationMap();
    }

    /**
     * 현재 위치를 얻어 표시하는 메소드
     */
    private void showCurrentLocationMap() {
        // After a settings alert was shown, checkLocation is called before canGetLocation is asked
        // again.
        if (isShowSettingsAlert) {
            monitor.checkLocation();
        }
        if (monitor.canGetLocation()) {
            isShowSettingsAlert = false;
            currentLocationButton.setVisibility(View.VISIBLE);
            // 이전 위치가 있으면 지움
            if (currentLocationMarker != null) {
                currentLocationMarker.remove();
            }
            currentLocationMarker = drawMarker(new LatLng(monitor.getLatitude(), monitor.getLongitude()), true);
        } else {
            // Records that the alert was shown, so the next button press takes the checkLocation
            // step first.
            isShowSettingsAlert = true;
            monitor.showSettingsAlert();
        }
        // Runs on both branches, so GPS use is stopped after every attempt.
        monitor.stopUsingGPS();
    }

    /**
     * 위치에 아이콘 이미지를 표시하는 메소드
     * 
     * @param latLng latitude, longitude
     * @param isCurrentLocation isCurrentLocation
     * @return latLng 로 만들어진 아이콘
     */
    private Marker drawMarker(LatLng latLng, boolean isCurrentLocation) {
        // The icon is chosen by the flag: true uses the current-location image, false uses the
        // location flag. The camera moves before the marker is added. The returned marker is kept
        // by the caller so it can be removed on the next draw.
        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
        // 위치가 현재 위치라면, 이미지를 변경
        markerOptions.icon(BitmapDescriptorFactory.fromResource(isCurrentLocation ? R.drawable.q_write_default_location : R.drawable.q_write_location_flag));
        // 중앙 위치 변경
        CameraPosition cp = new CameraPosition.Builder().target(latLng).zoom(MapZoomLevel.LOCALITY.getLevel()).build();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
        // 이미지 표시
        return map.addMarker(markerOptions);
    }
}
