/*
 * Holds one drawable piece of a route as three strings (color, levels and points), filled by Gson
 * and exposed only through getters.
 */
package be.landeto.commons.http.model.directions;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Polyline implements Serializable {
	
	@SerializedName("C")
	String color;
	
	@SerializedName("L")
	String levels;
	
	@SerializedName("P")
	String points;

	public String getPoints() {
		return points;
	}

	public String getLevels() {
		return levels;
	}

	public String getColor() {
		return color;
	}

}
