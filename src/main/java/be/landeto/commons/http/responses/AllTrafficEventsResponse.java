/*
 * Gson fills the traffic-event list from the JSON key "LI". The getter hands out that list itself,
 * or null when the key is absent.
 */
package be.landeto.commons.http.responses;

import be.landeto.commons.http.model.trafficevents.TrafficEvent;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AllTrafficEventsResponse implements Serializable
{
	@SerializedName("LI")
	List<TrafficEvent> trafficEvents;

	public List<TrafficEvent> getTrafficEvents()
	{
		return trafficEvents;
	}
}
