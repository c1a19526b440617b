/*
 * Represents one traffic travel-time result between two coordinates, filled by Gson from short
 * JSON keys, and converts it to and from rows of a local database. getContentValuesFromObject
 * turns a result into a row, and generateTravelTime(Cursor) rebuilds an object from a row. The two
 * share the coordinate and name columns, but the totals and event flags written to a row are never
 * read back. An object restored from a cursor therefore has zero totals and counts.
 */
package be.landeto.commons.http.model.traveltimes;

import android.content.ContentValues;
import android.database.Cursor;

import be.landeto.commons.http.model.ErrorBase;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.trafficevents.TrafficEvent;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PersonalTravelTime extends ErrorBase implements Serializable{

	/**
	 * Fixes the Java serialization identity, so bytes written as Serializable still match this
	 * class when it is read back.
	 */
	private static final long serialVersionUID = -2949640733450880587L;

	// local fields, not part of the JSON mapping
	int Id;
	String preferedName;

	/**
	 * Copied unchanged into the totaloptimal column; TotalActualTt and TotalDelay go to
	 * totaltraveltime and totaldelay.
	 */
	@SerializedName("TO")
	long TotalOptimalTt;

	@SerializedName("TA")
	long TotalActualTt;

	@SerializedName("TD")
	long TotalDelay;

	/**
	 * The counter setters take short, so counts set from code fit -32768..32767, while Gson, which
	 * writes the int field directly, is not bound by that.
	 */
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
	public Coordinate FromCoordinate;

	@SerializedName("TG")
	public Coordinate ToCoordinate;
	
	/**
	 * Not written to the database row; DelaySeverity and datePart are left out of the row as well.
	 */
	@SerializedName("TE")
	public List<TrafficEvent> TrafficEvents;
	
	
	public List<TrafficEvent> getTrafficEvents() {
		return TrafficEvents;
	}

	public void setTrafficEvents(List<TrafficEvent> trafficEvents) {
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

	// the names are accepted but not stored
	public static PersonalTravelTime generateTravelTime(Coordinate fromCoordinate, Coordinate toCoordinate, String fromString, String toString){

		// Only the two coordinates are set, so totals and counts stay zero and names, date and
		// events stay null.
		PersonalTravelTime travelTime = new PersonalTravelTime();


		travelTime.ToCoordinate = toCoordinate;
		travelTime.FromCoordinate = fromCoordinate;

		return travelTime;
	}


	/**
	 * Reads the cursor's current row by column name. lat_from/long_from become FromCoordinate and
	 * lat_to/long_to become ToCoordinate, with latitude passed first. The cursor must also contain
	 * _id and preferedname, which getContentValuesFromObject never writes.
	 */
	public static PersonalTravelTime generateTravelTime(Cursor cursor){

		PersonalTravelTime travelTime = new PersonalTravelTime();

		Coordinate fromCoordinate = new Coordinate(cursor.getDouble(cursor.getColumnIndex("lat_from")), cursor.getDouble(cursor.getColumnIndex("long_from")));
		Coordinate toCoordinate = new Coordinate(cursor.getDouble(cursor.getColumnIndex("lat_to")), cursor.getDouble(cursor.getColumnIndex("long_to")));

		travelTime.ToCoordinate = toCoordinate;
		travelTime.FromCoordinate = fromCoordinate; 

		travelTime.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		travelTime.setPreferedName(cursor.getString(cursor.getColumnIndex("preferedname")));

		travelTime.setFromName(cursor.getString(cursor.getColumnIndex("text_from")));
		travelTime.setToName(cursor.getString(cursor.getColumnIndex("text_to")));


		return travelTime;
	}

	/**
	 * Both coordinates must be non-null, or the getLatitude calls throw a NullPointerException. Id
	 * and preferedName are left out of the row.
	 */
	public final static ContentValues getContentValuesFromObject(PersonalTravelTime travelTime){

		ContentValues values = new ContentValues();

		values.put("lat_from", travelTime.FromCoordinate.getLatitude());
		values.put("long_from", travelTime.FromCoordinate.getLongitude());

		values.put("lat_to", travelTime.ToCoordinate.getLatitude());
		values.put("long_to", travelTime.ToCoordinate.getLongitude());

		values.put("text_from", travelTime.getFromName());
		values.put("text_to", travelTime.getToName());


		// Records when the row is built, in milliseconds since the epoch, not the result's
		// datePart.
		values.put("timestamp", Calendar.getInstance().getTimeInMillis());

		values.put("totaloptimal", travelTime.getTotalOptimalTt());
		values.put("totaldelay", travelTime.getTotalDelay());
		values.put("totaltraveltime", travelTime.getTotalActualTt());

		// Counts collapse to 0/1 flags. For example, an AccidentCount of 3 gives hasaccidents 1,
		// while a count of 0 or any negative count gives 0.
		values.put("hasaccidents", (travelTime.AccidentCount > 0 ? 1 : 0));
		values.put("hasincidents", (travelTime.IncidentCount > 0 ? 1 : 0));
		values.put("hasroadworks", (travelTime.RoadworksCount > 0 ? 1 : 0));
		values.put("hasspeedtraps", (travelTime.SpeedTrapCount> 0 ? 1 : 0));
		values.put("hastraf", (travelTime.TrafficJamCount> 0 ? 1 : 0));

		return values;
	}

}
