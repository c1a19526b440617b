// Stand-in for Google Play services' GoogleMap (maps v2): keeps markers, polylines, tile overlays, camera, map type, my-location and listeners in memory.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nothing is drawn. While my-location is enabled and the map's fragment is resumed, fixes come from
 * Android's LocationManager (GPS_PROVIDER) and reach the OnMyLocationChangeListener.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final LocationManager locationManager;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final List<TileOverlay> tileOverlays = new ArrayList<TileOverlay>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private Location myLocation;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;
    private final android.location.LocationListener myLocationListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
            if (onMyLocationChangeListener != null) {
                onMyLocationChangeListener.onMyLocationChange(location);
            }
        }
    };
    private boolean resumed;
    private boolean listening;
    /** The fragment's view; its size is what a bounds update fits into. */
    View view;

    /**
     * @param context may be null; my-location then gets no fixes
     */
    GoogleMap(Context context) {
        locationManager = context == null ? null
                : (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        // The options, tile provider included, are ignored and no tile is ever requested, unlike
        // Play services, which asks the provider for tiles to draw.
        TileOverlay tileOverlay = new TileOverlay();
        tileOverlays.add(tileOverlay);
        return tileOverlay;
    }

    /**
     * Removes every marker, polyline and tile overlay.
     */
    public void clear() {
        markers.clear();
        polylines.clear();
        tileOverlays.clear();
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationListening();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * @return the last fix seen while my-location was enabled, or null
     */
    public Location getMyLocation() {
        return myLocation;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition, view);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Moves at once and then reports the animation finished.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            // onFinish runs before this method returns, and onCancel is never called; Play
            // services reports either later, calling onCancel when another camera move interrupts
            // the animation.
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Stand-in only: the markers now on the map, in the order added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<Marker>(markers));
    }

    /** Stand-in only: the polylines now on the map, in the order added. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<Polyline>(polylines));
    }

    /** Stand-in only: the tile overlays now on the map, in the order added. */
    public List<TileOverlay> getTileOverlays() {
        return Collections.unmodifiableList(new ArrayList<TileOverlay>(tileOverlays));
    }

    /**
     * Stand-in only: a tap on the marker. Unless the listener consumes it, the camera centres on
     * the marker.
     */
    public boolean clickMarker(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return true;
        }
        // Play services also opens the marker's info window by default; this stub only recentres.
        moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        return false;
    }

    /**
     * Stand-in only: a tap on the my-location button. Unless the listener consumes it, the camera
     * centres on the last fix.
     */
    public boolean clickMyLocationButton() {
        if (onMyLocationButtonClickListener != null && onMyLocationButtonClickListener.onMyLocationButtonClick()) {
            return true;
        }
        if (myLocation != null) {
            moveCamera(CameraUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
        }
        return false;
    }

    /** Called by SupportMapFragment: fixes are only listened to while it is resumed. */
    void setResumed(boolean resumed) {
        this.resumed = resumed;
        updateLocationListening();
    }

    private void updateLocationListening() {
        boolean listen = myLocationEnabled && resumed && locationManager != null;
        if (listen && !listening) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, myLocationListener);
        } else if (!listen && listening) {
            locationManager.removeUpdates(myLocationListener);
        }
        listening = listen;
    }

    public interface OnMyLocationChangeListener {

        void onMyLocationChange(Location location);
    }

    public interface OnMarkerClickListener {

        /**
         * @return true when the click is consumed
         */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {

        /**
         * @return true when the click is consumed
         */
        boolean onMyLocationButtonClick();
    }

    public interface CancelableCallback {

        void onFinish();

        void onCancel();
    }
}
