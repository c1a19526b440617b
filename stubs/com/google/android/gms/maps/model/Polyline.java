// Stand-in for Google Play services' maps Polyline: keeps a drawn line's options in memory.
package com.google.android.gms.maps.model;

import java.util.Collection;
import java.util.List;

/**
 * A line on a GoogleMap; made by GoogleMap.addPolyline.
 */
public final class Polyline {

    private final PolylineOptions options;
    private final Collection<Polyline> owner;

    /**
     * @param owner the map's polyline list, which remove() leaves
     */
    public Polyline(PolylineOptions options, Collection<Polyline> owner) {
        this.options = options;
        this.owner = owner;
    }

    public List<LatLng> getPoints() {
        // Returns the options' live list; Play services returns a snapshot of the points.
        return options.getPoints();
    }

    public int getColor() {
        return options.getColor();
    }

    public void remove() {
        owner.remove(this);
    }
}
