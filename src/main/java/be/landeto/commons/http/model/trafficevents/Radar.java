/*
 * Describes one radar read from JSON: id, latitude and longitude, cardinal direction, source,
 * created, modified and end timestamps, and free text. Three transient fields hold state kept only
 * on the client, a distance and two alert flags, which both Gson and Java serialization skip.
 * Accessors cover every field, and the flag accessors box the primitive booleans into Boolean.
 */
package be.landeto.commons.http.model.trafficevents;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Radar implements Serializable {

    private static final long serialVersionUID = 2920138028021440186L;

    @SerializedName(value = "I")
    String Id;

    @SerializedName(value = "LAT")
    double Lat;

    @SerializedName(value = "LON")
    double Lon;

    @SerializedName(value = "CD")
    String CardinalDirection;

    @SerializedName(value = "S")
    String Source;

    /**
     * All three timestamps stay raw strings; this class does no parsing or format check on them.
     */
    @SerializedName(value = "MT")
    String ModifiedTimeStamp;

    @SerializedName(value = "CT")
    String CreatedTimeStamp;

    @SerializedName(value = "ET")
    String EndTimeStamp;

    @SerializedName(value = "FT")
    String FreeText;

    /**
     * Transient, so every radar read from JSON or deserialized starts with both flags false and
     * Distance at 0, whatever was set before.
     */
    transient boolean Alerted500 = false;
    transient boolean Alerted100 = false;
    transient float Distance;


    public String getId() { return Id;}
    public void   setId(String id) { Id = id;}

    public double getLat() { return Lat; }
    public void   setLat(double lat) { Lat = lat; }

    public double getLon() { return Lon;}
    public void   setLon(double lon) { Lon = lon; }

    public String getCardinalDirection() { return CardinalDirection;}
    public void   setCardinalDirection(String cardinalDirection) { CardinalDirection = cardinalDirection; }

    public String getSource() { return Source;}
    public void   setSource(String source) { Source = source; }

    public String getCreatedTimeStamp() { return CreatedTimeStamp;}
    public void   setCreatedTimeStamp(String createdTimeStamp) { CreatedTimeStamp = createdTimeStamp; }

    public String getModifiedTimeStamp() { return ModifiedTimeStamp;}
    public void   setModifiedTimeStamp(String modifiedTimeStamp) { ModifiedTimeStamp = modifiedTimeStamp; }

    public String getEndTimeStamp() { return EndTimeStamp;}
    public void   setEndTimeStamp(String endTimeStamp) { EndTimeStamp = endTimeStamp; }

    public String getFreeText() { return FreeText;}
    public void   setFreeText(String freeText) { FreeText = freeText; }

    public float getDistance() { return Distance;}
    public void   setDistance(float distance) { Distance = distance; }

    public Boolean getAlerted100() { return Alerted100;}
    /**
     * Unboxes its argument into the primitive field, so passing null throws a
     * NullPointerException; setAlerted500 behaves the same.
     */
    public void   setAlerted100(Boolean alerted100) { Alerted100 = alerted100; }

    public Boolean getAlerted500() { return Alerted500;}
    public void   setAlerted500(Boolean alerted500) { Alerted500 = alerted500; }

}
