/*
 * An incident event placed at its secondary location's coordinate when present, otherwise at
 * whatever TrafficEvent.getPosition returns.
 */
package be.landeto.commons.http.model.trafficevents;

import be.landeto.commons.http.model.position.Location;

public class IncidentTrafficEvent extends TrafficEvent{

    private static final long serialVersionUID = 2193456216886330298L;

    @Override
    public Location getPosition() {
        if (SecondaryLocation != null && SecondaryLocation.LocationCoordinate != null) {
            return new Location(SecondaryLocation.LocationCoordinate, "");
        }
        return super.getPosition();
    }
}
