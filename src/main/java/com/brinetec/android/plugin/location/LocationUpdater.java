/*
 * Listens for location updates for a LocationHelper. On the first fix it unregisters both of the
 * helper's listeners, stores the fix in LocationHelper.currentLocation, in preferences and in the
 * cookie, then quits the helper's looper and sets locationFound. The provider status callbacks do
 * nothing.
 */
package com.brinetec.android.plugin.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdater implements LocationListener {

	/** The helper this updater belongs to. */
	final LocationHelper helper;

	LocationUpdater(LocationHelper helper) {
		// The byte argument is ignored; this constructor only passes the helper on.
		this(helper, (byte) 0);
	}

	private LocationUpdater(LocationHelper helper, byte b) {
		this.helper = helper;
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public final void onLocationChanged(Location location) {
		// Removing both listeners first, whichever provider delivered this fix, means later fixes
		// from either provider are no longer requested.
		if (helper.gpsListener != null) {
			helper.locationManager.removeUpdates(helper.gpsListener);
			helper.gpsListener = null;
		}
		if (helper.networkListener != null) {
			helper.locationManager.removeUpdates(helper.networkListener);
			helper.networkListener = null;
		}
		try {
			// This locks only this listener, so the GPS and network listeners, being separate
			// objects, do not exclude each other.
			synchronized (this) {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				LocationHelper.currentLocation = new LocationPoint();
				LocationHelper.currentLocation.latitude = latitude;
				LocationHelper.currentLocation.longitude = longitude;
				// 保存位置
				helper.saveLocation(LocationHelper.currentLocation);
				// 写cookie
				LocationHelper
						.saveLocationCookie(PluginConfig
								.encode(LocationHelper.currentLocation.longitude + ","
										+ LocationHelper.currentLocation.latitude));

				// Quitting ends the loop the listener callbacks run on. If any step above throws,
				// the catch only logs, and neither the quit nor locationFound happens.
				helper.looper.quit();
				helper.locationFound = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
