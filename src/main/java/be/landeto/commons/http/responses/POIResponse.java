/*
 * Reply holding the points of interest from the "POIL" array, plus the ErrorBase fields.
 */
package be.landeto.commons.http.responses;

import be.landeto.commons.http.model.ErrorBase;
import be.landeto.commons.http.model.poi.POI;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class POIResponse extends ErrorBase
{
	@SerializedName("POIL")
	public List<POI> POIList;
}
