/*
 * Maps a road-information reply with short JSON keys onto readable getters. segmentId is a
 * primitive and reads 0 when "S" is absent. The other numbers are boxed Integers and come back
 * null, so callers must check them before unboxing.
 */
package be.landeto.commons.http.responses;

import be.landeto.commons.http.model.ErrorBase;

import com.google.gson.annotations.SerializedName;

public class RoadInformationNinjaResponse extends ErrorBase {

	@SerializedName("S")
	int segmentId;

	@SerializedName("R")
	String roadNumber;

	@SerializedName("RN")
	String roadName;

	@SerializedName("D")
	Integer direction;

	@SerializedName("MS")
	Integer maxSpeed;

	@SerializedName("UBF")
	Integer usersBefore;

	@SerializedName("UN")
	Integer usersNeighbourhood;

	public int getSegmentId() {
		return segmentId;
	}

	public String getRoadNumber() {
		return roadNumber;
	}

	public String getRoadName() {
		return roadName;
	}

	public Integer getDirection() {
		return direction;
	}

	public Integer getMaxSpeed() {
		return maxSpeed;
	}

	public Integer getUsersBefore() {
		return usersBefore;
	}

	public Integer getUsersNeighbourhood() {
		return usersNeighbourhood;
	}
}
