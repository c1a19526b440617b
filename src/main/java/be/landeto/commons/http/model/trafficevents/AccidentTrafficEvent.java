/*
 * An accident event placed at its primary location's coordinate when it has one, otherwise at
 * whatever TrafficEvent.getPosition returns.
 */
package be.landeto.commons.http.model.trafficevents;

import be.landeto.commons.http.model.position.Location;

import java.io.Serializable;

public class AccidentTrafficEvent extends TrafficEvent implements Serializable {

    private static final long serialVersionUID = 1291904013219389720L;

    @Override
    public Location getPosition() {
        // The base method prefers the secondary location, so this test reverses that preference.
        if (PrimaryLocation != null && PrimaryLocation.LocationCoordinate != null) {
            return new Location(PrimaryLocation.LocationCoordinate, "");
        }
        return super.getPosition();
    }



}
