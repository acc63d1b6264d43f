/*
 * Finds the device location in two ways that race each other: it registers network and GPS update
 * listeners, and it polls the last known fix on the calling thread. Whichever path stores a fix
 * writes it to the shared static currentLocation, to preferences through saveLocation, and to a
 * cookie through saveLocationCookie. Each LocationUpdater listener calls back into this helper,
 * removes both listeners, quits the helper's looper and sets locationFound. The polling path
 * checks locationFound so that it does not overwrite a live update. requestLocationUpdates passes
 * the looper field to the manager, so that field must hold a Looper before it is called.
 */
package com.brinetec.android.plugin.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.brinetec.android.plugin.util.PluginUtils;

public final class LocationHelper {
	/**
	 * Static, so it is shared by every helper. Both readLastKnownLocation and LocationUpdater
	 * write it, and it stays null until one of them stores a fix.
	 */
	static LocationPoint currentLocation;
	/**
	 * Counts polls in readLastKnownLocation and is never reset, so a second call on the same
	 * helper continues from the count the first call reached.
	 */
	int attempts;
	LocationListener gpsListener;
	private Context context;
	LocationManager locationManager;
	LocationListener networkListener;
	/**
	 * LocationUpdater sets this after it stores an update, and readLastKnownLocation then skips
	 * its own store.
	 */
	boolean locationFound;
	Looper looper;
	private Thread locationThread;

	public LocationHelper(Context context) {
		this.context = context;
		this.locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
	}

	public static LocationPoint getCurrentLocation() {
		return currentLocation;
	}

	/**
	 * Unregisters only the listeners that are currently set and nulls them, so a second call does
	 * nothing.
	 */
	static void removeListeners(LocationHelper helper) {
		if (helper.gpsListener != null) {
			helper.locationManager.removeUpdates(helper.gpsListener);
			helper.gpsListener = null;
		}
		if (helper.networkListener != null) {
			helper.locationManager.removeUpdates(helper.networkListener);
			helper.networkListener = null;
		}
	}

	/**
	 * Stores the cookie as "PPI_location=<value>" for the configured URL, then syncs so that
	 * WebViews can read it.
	 */
	public static void saveLocationCookie(String cookie) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(PluginConfig.getCookieUrl(), "PPI_location=" + cookie);
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Coordinates are turned into decimal strings by concatenation, so a latitude of 31.5 is saved
	 * as "31.5".
	 */
	final void saveLocation(LocationPoint location) {
		PluginUtils.savePreference(this.context, PluginConfig.getPreferencesName(), "brinetecLat",
				location.latitude + "");
		PluginUtils.savePreference(this.context, PluginConfig.getPreferencesName(), "brinetecLon",
				location.longitude + "");
	}

	static void markLocationFound(LocationHelper helper) {
		helper.locationFound = true;
	}

	static void requestLocationUpdates(LocationHelper helper) {
		// The interval is in milliseconds. It stays at 1000 when the LbsTime setting is missing or
		// is not an integer, because the parse then throws.
		int interval = 1000;
		try {
			interval = Integer.parseInt(PluginConfig.getConfig("LbsTime"));
		} catch (Exception e) {
			// keeps the default interval
		}
		// Each enabled provider gets its own LocationUpdater, with a minimum distance of 1 metre,
		// and its callbacks are delivered on helper.looper.
		if (helper.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			helper.networkListener = new LocationUpdater(helper);
			helper.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, interval, 1.0F,
					helper.networkListener, helper.looper);
		}
		if (helper.isGpsEnabled()) {
			helper.gpsListener = new LocationUpdater(helper);
			helper.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 1.0F,
					helper.gpsListener, helper.looper);
		}
	}

	final boolean isGpsEnabled() {
		return locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	static void readLastKnownLocation(LocationHelper helper) {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// Because enabledOnly is true, the call returns null when no enabled provider matches the
		// criteria.
		String bestProvider = helper.locationManager.getBestProvider(criteria, true);
		// GPS is used whenever it is enabled. It is also the fallback when no provider matched,
		// even if GPS is disabled then, in which case polling finds nothing.
		if (bestProvider == null || helper.isGpsEnabled()) {
			bestProvider = LocationManager.GPS_PROVIDER;
		}
		Location location = null;
		// polls the last known location up to 1000 times, 10 ms apart
		while (location == null && helper.attempts < 1000) {
			location = helper.locationManager.getLastKnownLocation(bestProvider);
			helper.attempts++;
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
				// An interrupt is only logged, and polling goes on until the attempt limit is
				// reached.
				e.printStackTrace();
			}
		}
		// The poll result is dropped when an update listener has already stored a fix.
		if (location != null && !helper.locationFound) {
			currentLocation = new LocationPoint();
			currentLocation.longitude = location.getLongitude();
			currentLocation.latitude = location.getLatitude();
			// The cookie value puts longitude first, as "longitude,latitude", and is encoded by
			// PluginConfig.encode before it is stored.
			saveLocationCookie(PluginConfig.encode(currentLocation.longitude + ","
					+ currentLocation.latitude));
			helper.saveLocation(currentLocation);
		}
	}

	/**
	 * Starts two background threads that both receive this helper; the method returns at once
	 * without waiting for a fix.
	 */
	public final void startLocating() {
		locationThread = new LocationThread(this);
		locationThread.start();
		new Thread(new LocationRunnable(this)).start();
	}
}
