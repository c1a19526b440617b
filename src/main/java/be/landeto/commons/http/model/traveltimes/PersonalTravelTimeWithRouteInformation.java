/*
 * Represents one route result from a modality overview: the PersonalTravelTime2 totals plus cost,
 * emission, modes, via points, refresh parameters and route guidance. Apart from the public Karma,
 * the fields have getters only, so within this code they are filled by Gson or Java
 * deserialization.
 */
package be.landeto.commons.http.model.traveltimes;

import be.landeto.commons.http.model.directions.MobirouteTravelTimeRefreshParameters;
import be.landeto.commons.http.model.directions.RoutePart;
import be.landeto.commons.http.model.position.Location;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PersonalTravelTimeWithRouteInformation extends PersonalTravelTime2 implements Serializable{

	@SerializedName("TC")
	double totalCost;

	@SerializedName("TEM")
	double totalEmission;

	/**
	 * "M" and "VL" are usable because PersonalTravelTime2 uses neither key; reusing one of its
	 * keys, such as TE or TO, would make Gson reject the class.
	 */
	@SerializedName("M")
	List<String> modalities;
	
	@SerializedName("VL")
	List<Location> viaLocations;

	@SerializedName("RP")
	MobirouteTravelTimeRefreshParameters requestParameters;
	
	@SerializedName("RG")
	List<RoutePart> routeGuidance;
	
	@SerializedName("K")
	public int Karma;

	public double getTotalCost() {
		return totalCost;
	}
	
	public double getTotalEmission() {
		return totalEmission;
	}
	
	public List<String> getModalities() {
		return modalities;
	}
	
	public MobirouteTravelTimeRefreshParameters getRequestParameters() {
		return requestParameters;
	}
	
	public List<Location> getViaLocations() {
		return viaLocations;
	}
	
	public List<RoutePart> getRouteGuidance() {
		return routeGuidance;
	}
	

}
