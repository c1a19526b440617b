/*
 * Holds the same jam fields as JamTrafficEvent on top of TrafficEvent2, so it gets icon-location
 * positioning and ordering by category code; Type here is package-private, not public.
 */
package be.landeto.commons.http.model.trafficevents;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JamTrafficEvent2 extends TrafficEvent2 implements Serializable {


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
    String Type;



}
