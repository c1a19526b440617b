/*
 * Bound service that keeps a high-accuracy location subscription open and fans each fix out to
 * several consumers. onCreate sets up the request queue and location client and starts connecting.
 * Updates are requested only in onConnected, and onDestroy removes them while the client is still
 * connected. Each fix goes into a small record buffer, to the LocationSource listeners, to the bus
 * as a LocationChangedEvent and to a package-limited broadcast.
 */
package be.landeto.commons.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import be.landeto.commons.helpers.BusProvider;
import be.landeto.commons.http.model.position.GpsPositionRecord;
import be.landeto.commons.ottoevents.LocationChangedEvent;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.LocationSource;

import java.util.LinkedList;

public class GpsPositionService extends Service implements LocationListener, LocationSource,
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, Response.Listener<Boolean>, Response.ErrorListener {

	/**
	 * Buffer of position records. recordIndex marks the entry that can still be replaced, and
	 * recordLocation changes the list only under a lock on it.
	 */
	protected LinkedList<GpsPositionRecord> records;
	protected int  recordIndex;
	protected Location lastLocation;
	protected boolean connected;
	/**
	 * Set from elapsedRealtime, so it counts from boot and ignores wall-clock changes, unlike the
	 * fix times compared in recordLocation.
	 */
	protected long lastUpdateTime;
	protected RequestQueue requestQueue;
	private LocationRequest locationRequest;
	private LocationClient locationClient;
	private GpsBinder binder = new GpsBinder(this);
	private LinkedList<OnLocationChangedListener> listeners = new LinkedList<OnLocationChangedListener>();

	@Override
	public void onCreate() {
		this.requestQueue = Volley.newRequestQueue(getApplicationContext());
		locationRequest = LocationRequest.create();
		// Asks for fixes about every 4 seconds, but accepts them as often as every 1.5 seconds
		// when other requests produce them.
		locationRequest.setInterval(4000L);
		locationRequest.setFastestInterval(1500L);
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		locationClient = new LocationClient(getApplicationContext(), this, this);
		this.records = new LinkedList<GpsPositionRecord>();
		locationClient.connect();

	}

	@Override
	public void onDestroy() {
		// Updates are registered only after connecting, so they are removed only while still
		// connected, and the client is disconnected then.
		if (locationClient != null && locationClient.isConnected()) {
			locationClient.removeLocationUpdates(this);
			locationClient.disconnect();
		}
		requestQueue.stop();

		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	// ------------------------------------------
	// GooglePlayServiceClient Callbacks
	// ------------------------------------------
	@Override
	public void onConnected(Bundle bundle) {
		Log.i("info", "Location Client is Connected");
		locationClient.requestLocationUpdates(locationRequest, this);
		connected = true;
	    Log.i("info", "Service Connect status :: " + isPlayServicesAvailable());
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		if (connectionResult.hasResolution()) {
			try {
				// A service has no activity to start it for a result, so it opens in a task of its own.
				startIntentSender(connectionResult.getResolution().getIntentSender(), null, Intent.FLAG_ACTIVITY_NEW_TASK,
						Intent.FLAG_ACTIVITY_NEW_TASK, 0);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		} else {
			Log.i("GpsPositionService", "No resolution is available");
		}
		connected = false;
	}

	@Override
	public void onDisconnected() {
		Log.i("GpsPositionService", "Location Client is Disconnected");
		connected = false;
	}

	// ------------------------------------------
	// LocationListener Callbacks
	// ------------------------------------------

	@Override
	public void onLocationChanged(Location location) {

		lastUpdateTime = SystemClock.elapsedRealtime();
		// Recording runs before lastLocation is overwritten, so isBetterLocation compares the new
		// fix against the previous one.
		recordLocation(location);

		if (listeners != null) {
			for (OnLocationChangedListener listener : listeners) {
				listener.onLocationChanged(location);
			}
		}
		lastLocation = location;

		BusProvider.getBus().post(new LocationChangedEvent(location));

		Intent locationBroadcastIntent = new Intent("locationupdatesforyoumylove");
		locationBroadcastIntent.setAction("locationupdatesforyoumylove");
		// Setting the package keeps the broadcast to receivers inside this app.
		locationBroadcastIntent.setPackage(getPackageName());
		locationBroadcastIntent.putExtra("location",location);
		this.sendBroadcast(locationBroadcastIntent);
	}

	private void recordLocation(Location location) {

		GpsPositionRecord positionRecord = GpsPositionRecord.getFromLocation(location);
		// In this class recordIndex stays on the last element, so this branch runs only on an
		// empty list.
		if(records.size() <= recordIndex) {
			synchronized (records){
				records.addLast(positionRecord);
			}
		} else {
			synchronized (records) {
				GpsPositionRecord previousRecord = records.getLast();
				// Compares the fix time with the last record's time. A fix 25 000 ms later opens a
				// new slot; one 5 000 ms later may only replace the current slot.
				if (location.getTime() - previousRecord.getRecordedMillis() >= 20000L) {
					/* Wait at least 20 seconds before skipping */
					recordIndex++;
					records.addLast(positionRecord);
				} else {
					if (isBetterLocation(location, this.lastLocation)) {
						synchronized (records){
							records.remove(recordIndex);
							records.add(recordIndex,positionRecord);
						}
					}
				}

				// Trace: a first fix at 0 s fills slot 0, and fixes at 25 s and 50 s open slots 1
				// and 2. Reaching three entries empties the list and resets the index, so the next
				// fix starts over.
				if(records.size() == 3) {
					/**
					 * reset
					 */
					records.clear();
					recordIndex = 0;
				}
			}
		}
	}

	/**
	 * Judges a fix by age first, then by accuracy in metres. A fix more than 10 s newer wins, and
	 * one more than 10 s older loses. Inside that window, a more accurate fix wins, and a newer
	 * fix wins unless it is less accurate. A newer fix from the same provider also wins if it is
	 * at most 200 m worse: 2 s newer and 150 m worse gives true, 250 m worse gives false.
	 */
	protected boolean isBetterLocation(Location location, Location currentBestLocation)
	{
		final int tenSeconds = 1000 * 10;
		if (currentBestLocation != null)
		{
			// Check whether the new location fix is newer or older
			long timeDelta = location.getTime() - currentBestLocation.getTime();
			boolean isSignificantlyNewer = timeDelta > tenSeconds;
			boolean isSignificantlyOlder = timeDelta < -tenSeconds;
			boolean isNewer = timeDelta > 0;

			// If it's been more than ten seconds since the current location, use the new location
			if (isSignificantlyNewer)
			{
				return true;
				// If the new location is more than ten seconds older, it must be worse
			}
			else if (isSignificantlyOlder)
			{
				return false;
			}

			// Check whether the new location fix is more or less accurate
			int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
			boolean isLessAccurate = accuracyDelta > 0;
			boolean isMoreAccurate = accuracyDelta < 0;
			boolean isSignificantlyLessAccurate = accuracyDelta > 200;

			// Check if the old and new location are from the same provider
			boolean isFromSameProvider = equalsNullSafe(location.getProvider(), currentBestLocation.getProvider());

			// Determine location quality using a combination of timeliness and accuracy
			if (isMoreAccurate)
			{
				return true;
			}
			else if (isNewer && !isLessAccurate)
			{
				return true;
			}
			else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider)
			{
				return true;
			}
			return false;
		}
		// Without a previous location any new one is better
		return true;
	}

	private boolean equalsNullSafe(String provider1, String provider2)
	{
		// Two null providers count as equal, so fixes lacking a provider still match each other.
		return provider1 == null ? provider2 == null : provider1.equals(provider2);
	}


	/**
	 * Used only for the log line in onConnected; it does not gate connecting.
	 */
	private boolean isPlayServicesAvailable() {

		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) return true;

		return false;
	}

	// ------------------------------------------
	// LocationSource Callbacks
	// ------------------------------------------

	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		listeners.add(onLocationChangedListener);
	}

	@Override
	public void deactivate() {
		// Drops every registered listener at once, since the callback does not say which one
		// stopped.
		listeners.clear();

	}

	@Override
	public void onResponse(Boolean result) {
		if(result) {
			Log.i("GpsPositionService", "Queue has been succesfully reported to the server");
		}

	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {

		Log.i("GpsPositionService", "Error while reporting to the server.");
	}

	public LocationClient getLocationClient() {
		return locationClient;
	}

	/**
	 * Returned from onBind so in-process clients can reach the running service object directly.
	 */
	public static class GpsBinder extends Binder
	{
		final GpsPositionService service;

		public GpsBinder(GpsPositionService service)
		{
			this.service = service;
		}

		public GpsPositionService getService()
		{
			return service;
		}
	}
}
