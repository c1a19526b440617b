/*
 * Deserialized travel-time reply: the "Records" array lands in a public list, which Gson leaves
 * null when the key is missing.
 */
package be.landeto.commons.http.responses;

import be.landeto.commons.http.model.ErrorBase;
import be.landeto.commons.http.model.traveltimes.TravelTimeRecord;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GenericTravelTimesResponse extends ErrorBase
{
	@SerializedName("Records")
	public List<TravelTimeRecord> travelTimeRecordList;
}
