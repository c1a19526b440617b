/*
 * Records one GPS fix for sending as JSON: latitude, longitude, speed, accuracies and a
 * recording-time string, plus the same time in milliseconds that is kept only in memory.
 * getFromLocation builds a record from an Android Location, copying its values and formatting the
 * fix time in UTC.
 */
package be.landeto.commons.http.model.position;

import android.text.format.Time;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GpsPositionRecord implements Serializable {

	@SerializedName("LA")
	double Latitude;

	@SerializedName("LO")
	double Longitude;

	@SerializedName("S")
	double Speed;

	@SerializedName("R")
	String Recorded;

	@SerializedName("HA")
	double HorizontalAccuracy;

	@SerializedName("VA")
	double VerticalAccuracy;

	/**
	 * Transient, so Gson and Java serialization skip it, and a deserialized copy holds 0.
	 */
	private transient long RecordedMillis;

	public double getSpeed() {
		return Speed;
	}

	public void setSpeed(double speed) {
		this.Speed = speed;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		this.Longitude = longitude;
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		this.Latitude = latitude;
	}

	public String getRecorded() {
		return Recorded;
	}

	public void setRecorded(String recorded) {
		this.Recorded = recorded;
	}

	public double getHorizontalAccuracy() {
		return HorizontalAccuracy;
	}

	public void setHorizontalAccuracy(double horizontalAccuracy) {
		this.HorizontalAccuracy = horizontalAccuracy;
	}

	public double getVerticalAccuracy() {
		return VerticalAccuracy;
	}

	public void setVerticalAccuracy(double verticalAccuracy) {
		this.VerticalAccuracy = verticalAccuracy;
	}

	public long getRecordedMillis() {
		return RecordedMillis;
	}

	public void setRecordedMillis(long recordedMillis) {
		this.RecordedMillis = recordedMillis;
	}

	public static GpsPositionRecord getFromLocation(android.location.Location location) {
		GpsPositionRecord record = new GpsPositionRecord();

		// VerticalAccuracy stays 0, because only the horizontal accuracy is copied from the
		// Location.
		record.setHorizontalAccuracy(location.getAccuracy());
		record.setLatitude(location.getLatitude());
		record.setLongitude(location.getLongitude());
		record.setSpeed(location.getSpeed());
		record.setRecordedMillis(location.getTime());

		// The time fields are read in UTC. Time.month counts from 0, hence the +1, so January
		// prints as 01. The result has fourteen digits: year, then month, day, hour, minute and
		// second, each zero-padded.
		Time time = new Time("UTC");
		time.set(location.getTime());
		record.setRecorded(String.format("%04d%02d%02d%02d%02d%02d", time.year, time.month + 1, time.monthDay,
				time.hour, time.minute, time.second));

		return record;
	}
}
