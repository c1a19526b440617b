/*
 * Has the same travel-time result shape and JSON keys as PersonalTravelTime, but its event list
 * holds TrafficEvent2 and it has no database mapping. Because Id and preferedName are transient,
 * Gson also skips them by default, so they never reach or come from JSON. Its coordinate fields
 * are package-private rather than public, so code outside the package goes through the getters and
 * setters. PersonalTravelTimeWithRouteInformation extends it with routing data.
 */
package be.landeto.commons.http.model.traveltimes;

import be.landeto.commons.http.model.ErrorBase;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.trafficevents.TrafficEvent2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PersonalTravelTime2 extends ErrorBase implements Serializable{

	// local fields, not serialized
	transient int Id;
	transient String preferedName;

	/**
	 * These keys must stay distinct from those declared by PersonalTravelTimeWithRouteInformation,
	 * because Gson rejects a class hierarchy that declares the same JSON name twice.
	 */
	@SerializedName("TO")
	long TotalOptimalTt;

	@SerializedName("TA")
	long TotalActualTt;

	@SerializedName("TD")
	long TotalDelay;

	@SerializedName("SC")
	int SpeedTrapCount;

	@SerializedName("RC")
	int RoadworksCount;

	@SerializedName("IC")
	int IncidentCount;

	@SerializedName("AC")
	int AccidentCount;

	@SerializedName("JC")
	int TrafficJamCount;

	@SerializedName("DS")
	int DelaySeverity;

	@SerializedName("FN")
	String FromName;

	@SerializedName("TN")
	String ToName;

	@SerializedName("DD")
	Date datePart;

	@SerializedName("FG")
	Coordinate FromCoordinate;

	@SerializedName("TG")
	Coordinate ToCoordinate;
	
	/**
	 * Typed with TrafficEvent2, so a list parsed here cannot be passed to
	 * PersonalTravelTime.setTrafficEvents, which expects TrafficEvent.
	 */
	@SerializedName("TE")
	List<TrafficEvent2> TrafficEvents;
	
	
	public List<TrafficEvent2> getTrafficEvents() {
		return TrafficEvents;
	}

	public void setTrafficEvents(List<TrafficEvent2> trafficEvents) {
		TrafficEvents = trafficEvents;
	}

	public long getTotalActualTt() {
		return TotalActualTt;
	}

	public void setTotalActualTt(long totalActualTt) {
		TotalActualTt = totalActualTt;
	}

	public long getTotalOptimalTt() {
		return TotalOptimalTt;
	}

	public void setTotalOptimalTt(long totalOptimalTt) {
		TotalOptimalTt = totalOptimalTt;
	}

	public long getTotalDelay() {
		return TotalDelay;
	}

	public void setTotalDelay(long totalDelay) {
		TotalDelay = totalDelay;
	}

	public int getSpeedTrapCount() {
		return SpeedTrapCount;
	}

	/**
	 * Takes short like the other counter setters, so values set from code fit -32768..32767, while
	 * Gson is not bound by that when it sets the int field.
	 */
	public void setSpeedTrapCount(short speedTrapCount) {
		SpeedTrapCount = speedTrapCount;
	}

	public int getRoadworksCount() {
		return RoadworksCount;
	}

	public void setRoadworksCount(short roadworksCount) {
		RoadworksCount = roadworksCount;
	}

	public int getIncidentCount() {
		return IncidentCount;
	}

	public void setIncidentCount(short incidentCount) {
		IncidentCount = incidentCount;
	}

	public int getAccidentCount() {
		return AccidentCount;
	}

	public void setAccidentCount(short accidentCount) {
		AccidentCount = accidentCount;
	}

	public int getTrafficJamCount() {
		return TrafficJamCount;
	}

	public void setTrafficJamCount(short trafficJamCount) {
		TrafficJamCount = trafficJamCount;
	}

	public int getDelaySeverity() {
		return DelaySeverity;
	}

	public void setDelaySeverity(int delaySeverity) {
		DelaySeverity = delaySeverity;
	}

	public String getFromName() {
		return FromName;
	}

	public void setFromName(String fromName) {
		FromName = fromName;
	}

	public String getToName() {
		return ToName;
	}

	public void setToName(String toName) {
		ToName = toName;
	}

	public Date getDatePart() {
		return datePart;
	}

	public void setDatePart(Date datePart) {
		this.datePart = datePart;
	}

	public Coordinate getFromCoordinate() {
		return FromCoordinate;
	}

	public void setFromCoordinate(Coordinate fromCoordinate) {
		FromCoordinate = fromCoordinate;
	}

	public Coordinate getToCoordinate() {
		return ToCoordinate;
	}

	public void setToCoordinate(Coordinate toCoordinate) {
		ToCoordinate = toCoordinate;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getPreferedName() {
		return preferedName;
	}

	public void setPreferedName(String preferedName) {
		this.preferedName = preferedName;
	}

	// builds a PersonalTravelTime; the names are accepted but not stored
	public static PersonalTravelTime generateTravelTime(Coordinate fromCoordinate, Coordinate toCoordinate, String fromString, String toString){

		// As in PersonalTravelTime.generateTravelTime, only the two coordinates are set; the
		// result's totals and counts are zero and its names, date and events are null.
		PersonalTravelTime travelTime = new PersonalTravelTime();


		travelTime.ToCoordinate = toCoordinate;
		travelTime.FromCoordinate = fromCoordinate;

		return travelTime;
	}


}
