// Stand-in for Google Play services' maps Marker: keeps a marker's position, title and snippet in memory.
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * A marker on a GoogleMap; made by GoogleMap.addMarker.
 */
public final class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;
    private final Collection<Marker> owner;

    /**
     * @param owner the map's marker list, which remove() leaves
     */
    public Marker(MarkerOptions options, Collection<Marker> owner) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        // The icon from the options is dropped; Play services draws it on the map.
        this.snippet = options.getSnippet();
        this.owner = owner;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void remove() {
        owner.remove(this);
    }
}
