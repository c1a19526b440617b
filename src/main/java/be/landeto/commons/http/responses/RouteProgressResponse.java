/*
 * Progress report for a route: an identifier, two totals and a list of traffic events. The totals
 * under "TA" and "TD" are primitive longs, so a reply without them reads as 0. A missing event
 * list stays null instead.
 */
package be.landeto.commons.http.responses;

import be.landeto.commons.http.model.ErrorBase;
import be.landeto.commons.http.model.trafficevents.TrafficEvent2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RouteProgressResponse extends ErrorBase implements Serializable
{
	@SerializedName("ID")
	String id;

	@SerializedName("TA")
	long totalActualTt;

	@SerializedName("TD")
	long totalDelay;

	@SerializedName("TE")
	List<TrafficEvent2> trafficEvents;

	public String getId()
	{
		return id;
	}

	public long getTotalActualTt()
	{
		return totalActualTt;
	}

	public List<TrafficEvent2> getTrafficEvents()
	{
		return trafficEvents;
	}

	public long getTotalDelay()
	{
		return totalDelay;
	}
}
