/*
 * Adds one string under key "VIS" to PersonalTravelTime, inheriting its JSON fields and its
 * database helpers, which ignore this value.
 */
package be.landeto.commons.http.model.traveltimes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonalTravelTimeWithRoutes extends PersonalTravelTime implements Serializable{
	
	@SerializedName("VIS")
	String Vis;

	public String getVis() {
		return Vis;
	}

	public void setVis(String vis) {
		Vis = vis;
	}
	
}
