/*
 * Lets the user pick a place on a Google map and returns it to the caller as a MapDto extra named
 * "location" with RESULT_OK. onCreate takes any incoming MapDto, checks Play services and wires
 * the search box. onResume sets the map up once, centered on the incoming place or on the device
 * position from GPSMonitor. Map taps and the current-location button place one reverse-geocoded
 * marker through MapApi.requestMap, while text search through requestLocalMap adds a flag marker
 * per result. Tapping a marker's info window sets the result and finishes. The fields marker,
 * isCurrentLocationDrawn, isShowSettingsAlert and currentLocationLatLng carry state between these
 * steps.
 */
package com.nhncorp.lineq.post.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.MapApi;
import com.nhncorp.lineq.api.dto.map.AddressResponseDto;
import com.nhncorp.lineq.api.dto.map.PlaceSearchDto;
import com.nhncorp.lineq.api.dto.map.PlaceSearchDto.Results;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;

import java.util.ArrayList;
import java.util.List;

public class AttachLocationActivity extends LineqBaseActivity {
	/**
	 * Location passed in by the caller. When present, the map opens on it instead of the device
	 * position.
	 */
	private MapDto mapDto;

	private GoogleMap map;

	private GPSMonitor monitor;
	/**
	 * Set when no location was available and the settings alert was shown. onResume then retries
	 * showCurrentLocationMap once the user comes back.
	 */
	private boolean isShowSettingsAlert = false;

	/**
	 * True while the reverse-geocoded marker is the map's marker. searchLocationDrawMarker removes
	 * that marker once before drawing search results.
	 */
	private boolean isCurrentLocationDrawn = false;

	/**
	 * Last device position read from GPSMonitor. It stays null until one is obtained and serves as
	 * the search center and the current-location button's target.
	 */
	private LatLng currentLocationLatLng;

	private LinearLayout searchCancelLayout;
	private EditText searchEditText;
	/**
	 * Holds the single marker placed by currentLocationDrawMarker. Search result markers are not
	 * kept here.
	 */
	private Marker marker;

	private ImageButton currentLocationButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_fragment);

		initDatas();

		int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// A recoverable error shows the Play services dialog, and cancelling that dialog finishes
		// the activity. Other errors fall through, and setUpMapIfNeeded then leaves map null if no
		// map is obtained.
		if (errorCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
				Dialog d = GooglePlayServicesUtil.getErrorDialog(errorCode, this, 0, new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
				d.show();
			}
		}

		searchEditText = (EditText) findViewById(R.id.search_edit_text);
		searchEditText.addTextChangedListener(searchTextWatcher);
		searchEditText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Returning false lets the EditText still handle the touch itself, for focus
					// and cursor placement.
					searchEditText.setHint("");
				}

				return false;
			}
		});

		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Keyboard go action or Enter key starts the search
				if (actionId == EditorInfo.IME_ACTION_GO || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
					if (v.getText() != null) {
						onClickSearch(v);
					}
				}
				// Returning true consumes every editor action, including those that do not start a
				// search.
				return true;
			}
		});

		searchCancelLayout = (LinearLayout) findViewById(R.id.search_cancel_layout);
		searchCancelLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires searchTextWatcher, which hides this cancel button again.
				searchEditText.setText(null);
			}
		});

		currentLocationButton = (ImageButton) findViewById(R.id.currentLocationButton);
	}

	private void initDatas() {
		if (getIntent() != null && getIntent().hasExtra("location")) {
			mapDto = (MapDto) getIntent().getParcelableExtra("location");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
    protected void onResume() {
        super.onResume();
        // Runs before setUpMapIfNeeded. On the first resume map is still null, so only setup
        // happens. After a settings alert, a later resume retries reading the device position.
        if (map != null && isShowSettingsAlert) {
            showCurrentLocationMap();
        }
        setUpMapIfNeeded();
    }
	
	private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (map == null) {
            // Try to obtain the map from the SupportMapFragment.
        	map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                                .getMap();
            // Check if we were successful in obtaining the map.
            if (map != null) {
                // The Map is verified. It is now safe to manipulate the map.
                map.getUiSettings().setZoomControlsEnabled(false);	// Hide zoom button
                // The monitor is created only once a map exists, and showCurrentLocationMap relies
                // on it.
                monitor = new GPSMonitor(this);
    			if (mapDto == null) {
    				showCurrentLocationMap();
    			} else {
    				LatLng latlng = new LatLng(mapDto.getLatitude(), mapDto.getLongitude());
    				currentLocationDrawMarker(latlng, false);
    			}
            }
        }
    }


	private void showCurrentLocationMap() {
		if (isShowSettingsAlert) {
			// After a settings alert, the location is rechecked so that a newly enabled provider
			// is picked up.
			monitor.checkLocation();
		}

		if (monitor.canGetLocation()) {
			isShowSettingsAlert = false;
			currentLocationButton.setVisibility(View.VISIBLE);
			currentLocationLatLng = new LatLng(monitor.getLatitude(), monitor.getLongitude());
			currentLocationDrawMarker(currentLocationLatLng, false);
		} else {
			isShowSettingsAlert = true;
			monitor.showSettingsAlert();
		}
		// GPS is stopped after every attempt, so the position is read once per call rather than
		// tracked.
		monitor.stopUsingGPS();
	}

	/**
	 * Adds the marker only inside the requestMap callback, and only when the address is non-blank.
	 * The camera moves at once, before the response arrives. Each call also re-registers the
	 * info-window and map-click listeners.
	 */
	private void currentLocationDrawMarker(LatLng latlng, boolean isMapClicked) {
		if (latlng == null) {
			LineQLog.i(getClass().getSimpleName(), "currentLocationDrawMarker latlng is null");
			return;
		}
		isCurrentLocationDrawn = true;
		final MarkerOptions markerOptions = new MarkerOptions().position(latlng);
		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.q_write_default_location));
		markerOptions.title(getResources().getString(R.string.writepost_map_share));

		map.setInfoWindowAdapter(new MyInfoWindowAdapter(this));

		// The first marker uses LOCALITY zoom (13). Later ones keep the current zoom, so a tap
		// while zoomed to 16 stays at 16.
		float zoomLevel = MapZoomLevel.LOCALITY.getLevel();
		if (marker != null) {
			zoomLevel = map.getCameraPosition().zoom;
			// The old marker is removed before the request, so a blank response leaves no marker
			// on the map.
			marker.remove();
		}

		showProgressDialog(true, true);
		MapApi.requestMap(AttachLocationActivity.this, latlng, new LineqCommonHttpListener(AttachLocationActivity.this) {
			@Override
			public void onSuccessOfStatusCode(Object response) {
				AttachLocationActivity.this.hideProgressDialog(true);
				AddressResponseDto result = (AddressResponseDto) response;
				if (StringUtils.isNotBlank(result.getReturnValue())) {
					// The current marker is removed again here, so when requests overlap, the
					// response that arrives last decides the single marker shown.
					if (marker != null) {
						marker.remove();
					}
					marker = map.addMarker(markerOptions);
					marker.setSnippet(result.getReturnValue());
					marker.showInfoWindow();
				}
			}
		});

		CameraPosition cp = new CameraPosition.Builder().target(latlng).zoom(zoomLevel).build();
		map.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
		map.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				// The returned place has no title and uses the geocoded address as its snippet. If
				// MapDto.isValid() is false, the tap is ignored and the activity stays open.
				MapDto intentMapDto = new MapDto(marker.getPosition().latitude, marker.getPosition().longitude, null, marker.getSnippet());
				if (!intentMapDto.isValid()) {
					return;
				}

				Intent intent = new Intent();
				intent.putExtra("location", intentMapDto);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		// Every map tap goes back through this method, which reverse-geocodes and moves the marker
		// to the tapped point.
		map.setOnMapClickListener(new OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				currentLocationDrawMarker(latLng, true);
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(Activity.RESULT_CANCELED);
	}

	public void onClickCurrentLocationButton(View view) {
		// Re-centers on the last known device position if one exists, otherwise asks GPSMonitor
		// again.
		if (currentLocationLatLng != null) {
			currentLocationDrawMarker(currentLocationLatLng, true);
		} else {
			showCurrentLocationMap();
		}
	}

	public void onClickSearch(View view) {
		String placeName = searchEditText.getText().toString();
		// Blank or whitespace-only text starts no request.
		if (StringUtils.isBlank(placeName)) {
			return;
		}
		showProgressDialog(true, true);
		// currentLocationLatLng is passed as is. It is still null when the device position was
		// never read, for example when the activity opened on an incoming location.
		MapApi.requestLocalMap(AttachLocationActivity.this, currentLocationLatLng, placeName, new LineqCommonHttpListener(AttachLocationActivity.this) {
			@Override
			public void onSuccessOfStatusCode(Object response) {
				AttachLocationActivity.this.hideProgressDialog(true);
				PlaceSearchDto result = (PlaceSearchDto) response;
				if (result != null && !Validator.isEmpty(result.getResults())) {
					List<MapDto> mapDtoList = new ArrayList<MapDto>();
					for (Results results : result.getResults()) {
						// This local variable shadows the mapDto field, which the search leaves
						// unchanged.
						MapDto mapDto = new MapDto();
						mapDto.setLatitude(results.getGeometry().getLocation().getLat());
						mapDto.setLongitude(results.getGeometry().getLocation().getLng());
						mapDto.setTitle(results.getName());
						mapDto.setAddress(results.getFormatted_address());
						mapDtoList.add(mapDto);
					}
					searchLocationDrawMarker(mapDtoList);
				} else {
					LineQLog.i(getClass().getSimpleName(), "LocalMap data is null");
				}
			}
		});
	}

	/**
	 * Removes the reverse-geocoded marker once, then adds a flag marker for each result. Markers
	 * from earlier searches are not tracked, so they stay on the map.
	 */
	private void searchLocationDrawMarker(List<MapDto> mapDtoList) {
		if (isCurrentLocationDrawn) {
			if (marker != null) {
				marker.remove();
			}
			isCurrentLocationDrawn = false;
		}
		// When the marker was not removed above, only its info window is hidden.
		if (marker != null) {
			marker.hideInfoWindow();
		}

		for (MapDto dto : mapDtoList) {
			MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(dto.getLatitude(), dto.getLongitude()));
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.q_write_location_flag));
			markerOptions.title(StringUtils.isNotBlank(dto.getTitle()) ? dto.getTitle() : getResources().getString(R.string.writepost_map_share));
			if (StringUtils.isNotBlank(dto.getAddress())) {
				markerOptions.snippet(dto.getAddress());
			}
			map.addMarker(markerOptions);
			// The camera always targets the first result at LOCALITY zoom. This call and the
			// listener setup below repeat on every loop pass with the same values.
			CameraPosition cp = new CameraPosition.Builder().target(new LatLng(mapDtoList.get(0).getLatitude(), mapDtoList.get(0).getLongitude()))
					.zoom(MapZoomLevel.LOCALITY.getLevel()).build();
			map.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
			map.setOnMarkerClickListener(new OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					marker.showInfoWindow();
					// Returning true skips the map's default marker-click handling, so only the
					// info window opens.
					return true;
				}
			});

			map.setInfoWindowAdapter(new MyInfoWindowAdapter(this));

			map.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick(Marker marker) {
					// Unlike the tapped-point marker, this result carries the marker's title and
					// is returned without an isValid check.
					MapDto intentMapDto = new MapDto(marker.getPosition().latitude, marker.getPosition().longitude, marker.getTitle(), marker.getSnippet());
					Intent intent = new Intent();
					intent.putExtra("location", intentMapDto);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			});
		}
	}

	private TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String searchText = s.toString();
			// INVISIBLE, unlike GONE, keeps the cancel button's space reserved in the layout.
			searchCancelLayout.setVisibility(StringUtils.isNotBlank(searchText) ? View.VISIBLE : View.INVISIBLE);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
}
