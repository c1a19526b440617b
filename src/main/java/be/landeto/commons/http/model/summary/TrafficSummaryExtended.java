/*
 * Holds one recorded traffic summary read from JSON under short keys: a recording date, counts of
 * accidents, congestions, incidents, roadworks and speed traps, and two length values, the maximum
 * ever and the current total.
 */
package be.landeto.commons.http.model.summary;

import be.landeto.commons.http.model.ErrorBase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class TrafficSummaryExtended extends ErrorBase implements Serializable {

    /**
     * Filled by Gson's date handling, so the JSON date text must match the format the Gson
     * instance is set up for.
     */
    @SerializedName(value = "DR")
    public Date DateRecorded;

    @SerializedName(value = "MJL")
    public int MaxFileLengthEver;

    @SerializedName(value = "STA")
    public int SumTrafficAccidents;

    @SerializedName(value = "STJ")
    public int SumTrafficCongestions;

    @SerializedName(value = "STI")
    public int SumTrafficIncidents;

    @SerializedName(value = "STRW")
    public int SumTrafficRoadworks;

    @SerializedName(value = "STST")
    public int SumTrafficSpeedtraps;

    @SerializedName(value = "TTJL")
    public int TotalTrafficJamLength;
}
