// Stand-in for Google Play services' maps CameraUpdate: keeps a target, zoom or bounds to apply to a GoogleMap's camera in memory.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move; made by CameraUpdateFactory.
 */
public final class CameraUpdate {

    private static final float MAX_ZOOM = 21.0f;

    private final LatLng target;
    /** NaN keeps the current zoom. */
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * A bounds update centres on the bounds and, once the map view has a size, zooms so that they
     * fit inside it less the padding (256 dp tiles, Web Mercator).
     */
    CameraPosition applyTo(CameraPosition current, View view) {
        if (bounds == null) {
            return new CameraPosition(target, Float.isNaN(zoom) ? current.zoom : zoom, current.tilt, current.bearing);
        }
        float newZoom = current.zoom;
        // With no view size yet, this stub only recentres and keeps the zoom, whereas Play
        // services throws IllegalStateException for a bounds update before layout.
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            double tile = 256 * view.getResources().getDisplayMetrics().density;
            double width = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
            double height = mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude);
            double zoomX = log2(Math.max(1, view.getWidth() - 2 * padding) / tile / width);
            double zoomY = log2(Math.max(1, view.getHeight() - 2 * padding) / tile / height);
            newZoom = (float) Math.max(0, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
        }
        return new CameraPosition(bounds.getCenter(), newZoom, current.tilt, current.bearing);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
