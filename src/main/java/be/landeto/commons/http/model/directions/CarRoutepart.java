/*
 * Extends RoutePart with the traffic events of a car leg. The getter returns the deserialized list
 * itself, or null if TE was absent.
 */
package be.landeto.commons.http.model.directions;

import be.landeto.commons.http.model.trafficevents.TrafficEvent;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CarRoutepart extends RoutePart implements Serializable {

	@SerializedName("TE")
	List<TrafficEvent> trafficEvents;

	public List<TrafficEvent> getTrafficEvents() {
		return trafficEvents;
	}

}
