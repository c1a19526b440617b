/*
 * Describes one leg of a route: polylines for drawing, a LocationTime with scheduled and effective
 * times, modality and source strings, length, duration and an optional real-time delay. Gson fills
 * the package-private fields from short keys, and the getters return them unchanged. Subclasses
 * such as CarRoutepart add data specific to a kind of leg.
 */
package be.landeto.commons.http.model.directions;

import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.position.Location;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class RoutePart implements Serializable {
	
	@SerializedName("Vis")
	List<Polyline> routeVisualization;
	
	@SerializedName("T")
	LocationTime time;
	
	@SerializedName("M")
	String modality;
	
	@SerializedName("S")
	String source;
	
	@SerializedName("L")
	double length;
	
	@SerializedName("D")
	int duration;
	
	/**
	 * Integer rather than int, so a reply without RTD leaves null, which stays distinct from a
	 * delay of 0.
	 */
	@SerializedName("RTD")
	public Integer RealTimeDelay;

	public String getModality() {
		return modality;
	}

	public String getSource() {
		return source;
	}

	public LocationTime getTime() {
		return time;
	}

	public double getLength() {
		return length;
	}

	public List<Polyline> getRouteVisualization() {
		return routeVisualization;
	}

	public int getDuration() {
		return duration;
	}

	/**
	 * A non-static inner class, so every LocationTime belongs to an enclosing RoutePart instance.
	 * It adds four dates to the Location fields.
	 */
	public class LocationTime extends Location implements Serializable {

		@SerializedName("LTD")
		Date departure;

		@SerializedName("LTA")
		Date arrival;


		@SerializedName("LTED")
		Date effectiveDeparture;

		@SerializedName("LTEA")
		Date effectiveArrival;

		public LocationTime(Coordinate coordinates, String TextDescription) {
			super(coordinates, TextDescription);
		}

		public Date getArrival() {
			return arrival;
		}

		public Date getDeparture() {
			return departure;
		}

		public Date getEffectiveArrival() {
		    return effectiveArrival;
        }

        public Date getEffectiveDeparture() {
            return effectiveDeparture;
        }
	}

}
