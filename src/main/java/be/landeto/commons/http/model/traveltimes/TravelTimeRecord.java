/*
 * Flat record of a travel time with public fields, sharing most JSON keys with PersonalTravelTime.
 * FG and TG are held as ints rather than Coordinate objects, and it adds keys "I" and "N".
 */
package be.landeto.commons.http.model.traveltimes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TravelTimeRecord implements Serializable {

	private static final long serialVersionUID = -9119015909206560032L;

	@SerializedName("I")
	public long Id;

	@SerializedName("TO")
	public long TotalOptimalTt;

	@SerializedName("TA")
	public long TotalActualTt;

	@SerializedName("TD")
	public long TotalDelay;

	/**
	 * The counts are short here but int in PersonalTravelTime, so the same JSON counts land in a
	 * narrower type.
	 */
	@SerializedName("SC")
	public short SpeedtrapCount;

	@SerializedName("RC")
	public short RoadworksCount;

	@SerializedName("IC")
	public short IncidentCount;

	@SerializedName("AC")
	public short AccidentCount;

	@SerializedName("JC")
	public short TrafficJamCount;

	@SerializedName("DS")
	public int DelaySeverity;

	@SerializedName("FN")
	public String FromName;

	@SerializedName("TN")
	public String ToName;
	
	@SerializedName("FG")
	public int FromGeo;
	
	@SerializedName("TG")
	public int ToGeo;
	
	@SerializedName("N")
	public String Name;
}
