// Stand-in for Google Play services' LocationClient: hands location requests on to Android's LocationManager and reads geofence intents' extras.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Connects at once. Updates come from LocationManager.GPS_PROVIDER on the requesting thread's
 * looper, so a run feeds fixes the Android way.
 */
public class LocationClient {

    /** Stand-in only: int extra of a geofence intent that reports an error. */
    public static final String EXTRA_ERROR_CODE = "com.google.android.gms.location.EXTRA_ERROR_CODE";
    /** Stand-in only: int extra of a geofence intent, GEOFENCE_TRANSITION_ENTER or _EXIT. */
    public static final String EXTRA_TRANSITION = "com.google.android.gms.location.EXTRA_TRANSITION";
    /** Stand-in only: String[] extra of a geofence intent, the triggering geofences' request ids. */
    public static final String EXTRA_GEOFENCE_IDS = "com.google.android.gms.location.EXTRA_GEOFENCE_IDS";

    private final LocationManager locationManager;
    private final GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks;
    private final Map<LocationListener, android.location.LocationListener> listeners =
            new HashMap<LocationListener, android.location.LocationListener>();
    private boolean connected;

    /**
     * The failure listener is ignored, so it is never called, unlike Play services, which reports
     * a failed connection to it.
     */
    public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
            GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.connectionCallbacks = connectionCallbacks;
    }

    /**
     * Calls onConnected before it returns.
     */
    public void connect() {
        connected = true;
        connectionCallbacks.onConnected(new Bundle());
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public Location getLastLocation() {
        // Reads only the GPS provider's last fix, while Play services' fused provider also draws
        // on other location sources.
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(listener);
        android.location.LocationListener forwarder = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        listeners.put(listener, forwarder);
        // Only the request's fastest interval is passed on, with no minimum distance. The
        // request's priority, interval and smallest displacement are ignored, unlike Play
        // services, which applies them.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getFastestInterval(), 0f, forwarder);
    }

    public void removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener forwarder = listeners.remove(listener);
        if (forwarder != null) {
            locationManager.removeUpdates(forwarder);
        }
    }

    public static boolean hasError(Intent intent) {
        return intent.hasExtra(EXTRA_ERROR_CODE);
    }

    /**
     * @return the error code, or -1 when there is none
     */
    public static int getErrorCode(Intent intent) {
        return intent.getIntExtra(EXTRA_ERROR_CODE, -1);
    }

    /**
     * @return GEOFENCE_TRANSITION_ENTER or _EXIT, or -1 when the intent has none
     */
    public static int getGeofenceTransition(Intent intent) {
        return intent.getIntExtra(EXTRA_TRANSITION, -1);
    }

    /**
     * @return the triggering geofences, or null when the intent names none
     */
    public static List<Geofence> getTriggeringGeofences(Intent intent) {
        String[] ids = intent.getStringArrayExtra(EXTRA_GEOFENCE_IDS);
        if (ids == null) {
            return null;
        }
        List<Geofence> geofences = new ArrayList<Geofence>();
        for (final String id : ids) {
            geofences.add(new Geofence() {
                @Override
                public String getRequestId() {
                    return id;
                }
            });
        }
        return geofences;
    }
}
