// Stand-in for Google Play services' maps Polyline: keeps a drawn line's points, colour, width and z-index in memory.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A line on a GoogleMap; made by GoogleMap.addPolyline.
 */
public final class Polyline {

    private final List<LatLng> points;
    private final int color;
    private final float width;
    private final float zIndex;
    private final Collection<Polyline> owner;

    /**
     * @param owner the map's polyline list, which remove() leaves
     */
    public Polyline(PolylineOptions options, Collection<Polyline> owner) {
        this.points = new ArrayList<LatLng>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
        this.zIndex = options.getZIndex();
        this.owner = owner;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void remove() {
        owner.remove(this);
    }
}
