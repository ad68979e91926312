/*
 * Base activity that obtains one location fix for a subclass. startLocate clears the previous
 * result and asks a lazily created LocationManagerProxy for "lbs" updates. Each AMapLocation
 * callback copies the "desc" extra into address along with the coordinates, and stops updates once
 * that description is non-empty. onLocated is called after every callback, fix or not. Updates
 * stop in onPause, and the proxy is destroyed in onDestroy.
 */
package com.lanleto.common;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.lanleto.app.apply.leave.LeaveHelper;

public abstract class LocationActivity extends CommonActivity implements
		AMapLocationListener {

	protected double longitude = 0.0D;

	protected double latitude = 0.0D;

	/**
	 * Stays empty until a fix arrives with a description, so subclasses can test it in onLocated.
	 */
	protected String address = "";

	private LocationManagerProxy locationManager = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public abstract void onLocated();

	public void onLocationChanged(Location location) {
	}

	public void onLocationChanged(AMapLocation amapLocation) {

		if (amapLocation != null) {
			String desc = "";
			Bundle locBundle = amapLocation.getExtras();
			if (locBundle != null) {
				desc = locBundle.getString("desc");
			}
			if (LeaveHelper.isNotEmpty(desc)) {
				address = desc;
				longitude = amapLocation.getLongitude();
				latitude = amapLocation.getLatitude();
				if (locationManager != null) {
					locationManager.removeUpdates(this);
				}
			}
		}
		// Also reached for a null location or one without a description, with address empty and
		// the coordinates at the 0.0 that startLocate set.
		onLocated();
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onPause() {
		// Updates are not restarted on resume; startLocate must be called again.
		super.onPause();
		if (locationManager != null)
			locationManager.removeUpdates(this);
	}

	public void onDestroy() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		// Cleared so a later startLocate would create a new proxy.
		locationManager = null;
		super.onDestroy();
	}

	public final void startLocate() {
		longitude = 0.0D;
		latitude = 0.0D;
		address = "";
		// The proxy is created once and reused by later calls.
		if (locationManager == null)
			locationManager = LocationManagerProxy.getInstance(this);
		// Requests updates at most every 5000 ms and after a minimum distance of 10, delivered to
		// this activity.
		locationManager.requestLocationData("lbs", 5000L, 10, this);
	}

}
