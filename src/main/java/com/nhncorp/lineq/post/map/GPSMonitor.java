package com.nhncorp.lineq.post.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import com.nhncorp.lineq.R;

/**
 * Finds the device's current location from the GPS or the network provider. The location is read
 * when the monitor is made and again on checkLocation.
 */
public class GPSMonitor implements LocationListener {

	/** Updates are asked for at most every minute or every 10 meters. */
	private static final long MIN_TIME_BW_UPDATES = 60 * 1000;
	private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

	private final Context context;
	private final LocationManager locationManager;
	private Location location;

	public GPSMonitor(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		checkLocation();
	}

	/**
	 * Reads the last known location of the enabled providers, GPS first.
	 */
	public void checkLocation() {
		location = null;
		try {
			String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
			for (String provider : providers) {
				if (locationManager.isProviderEnabled(provider)) {
					locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
					Location last = locationManager.getLastKnownLocation(provider);
					if (last != null && location == null) {
						location = last;
					}
				}
			}
		} catch (SecurityException e) {
			// Without the location permission no location can be read.
			location = null;
		}
	}

	/** True once a location has been found. */
	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		return location == null ? 0.0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0.0 : location.getLongitude();
	}

	public void stopUsingGPS() {
		locationManager.removeUpdates(this);
	}

	/**
	 * Asks the user to turn location on and opens the location settings on consent.
	 */
	public void showSettingsAlert() {
		new AlertDialog.Builder(context)
				.setMessage(R.string.gps_message)
				.setPositiveButton(R.string.gps_setting, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton(R.string.dialog_cancel, null)
				.show();
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
