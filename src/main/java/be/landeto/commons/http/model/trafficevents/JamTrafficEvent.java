/*
 * A jam event that adds actual and optimal travel times, a delay, an evolution text, a speed and a
 * "__type" string to TrafficEvent's fields, all read from JSON under short keys.
 */
package be.landeto.commons.http.model.trafficevents;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JamTrafficEvent extends TrafficEvent implements Serializable {

    private static final long serialVersionUID = -5099869853815461391L;

    @SerializedName(value = "A")
    public long ActualTravelTime;

    @SerializedName(value = "DL")
    public long Delay;

    @SerializedName(value = "EVO")
    public String Evolution;

    @SerializedName(value = "O")
    public long OptimalTravelTime;

    @SerializedName(value = "S")
    public int Speed;

    @SerializedName(value = "__type")
    public String Type;
}
