/*
 * Extends RoutePart with three read-only strings that Gson fills from the keys FN, TN and HD.
 * PedestrianBikeRoutePart reuses them unchanged.
 */
package be.landeto.commons.http.model.directions;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A public-transport or walking leg: the names of its first and last stop and its heading.
 */
public class OvRoutePart extends RoutePart implements Serializable {

	@SerializedName("FN")
	String from;

	@SerializedName("TN")
	String to;

	@SerializedName("HD")
	String heading;

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getHeading() {
		return heading;
	}
}
