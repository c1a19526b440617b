/*
 * Pairs a start and an end Location, stored under FR and TO.
 */
package be.landeto.commons.http.model.position;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MobiRouteLocation implements Serializable {
	
	private static final long serialVersionUID = 1811450713806779320L;
	
	@SerializedName("TO")
	public Location To;
	
	@SerializedName("FR")
	public Location From;
	
	/**
	 * Takes from first and to second, the reverse of the field order.
	 */
	public MobiRouteLocation(Location from, Location to) {
		this.To = to;
		this.From = from;
	}
}
