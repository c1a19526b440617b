/*
 * A TrafficEvent2 incident placed at its icon location when set, otherwise at TrafficEvent2's
 * position.
 */
package be.landeto.commons.http.model.trafficevents;

import be.landeto.commons.http.model.position.Location;

public class IncidentTrafficEvent2 extends TrafficEvent2 {


    @Override public Location getPosition() {
        if (getIconLocation() != null) {
            return new Location(getIconLocation(), "");
        }
        return super.getPosition();
    }
}
