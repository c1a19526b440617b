/*
 * Extends TrafficEvent with an icon coordinate ("IL") that takes priority as the position, and
 * orders events by ascending category code.
 */
package be.landeto.commons.http.model.trafficevents;

import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.position.Location;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrafficEvent2 extends TrafficEvent implements Serializable, Comparable<TrafficEvent2> {

    @SerializedName(value = "IL")
    Coordinate iconLocation;

    public Coordinate getIconLocation() {
        return iconLocation;
    }

    @Override
    public Location getPosition() {
        if (getIconLocation() != null) {
            return new Location(getIconLocation(), "");
        }
        return super.getPosition();
    }

    /**
     * Returns -1, 0 or 1; for example codes 3 and 7 give -1, so a sort puts lower codes first, and
     * equal codes give 0 whatever the other fields hold.
     */
    @Override public int compareTo(TrafficEvent2 o) {
        return this.CategoryCode == o.CategoryCode ?
                0 : this.CategoryCode < o.CategoryCode ? -1 : 1;
    }
}
