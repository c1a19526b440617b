/*
 * One prediction entry: description, id and reference strings plus three untyped lists. Because
 * ArrayList<?> gives no element type, Gson fills those lists with its generic maps, lists,
 * strings, numbers and booleans.
 */
package be.landeto.commons.http.model.forecasts;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GoogleForecastRecord implements Serializable {
	private static final long serialVersionUID = 6350562749146189377L;

	@SerializedName("description")
	public String description;

	@SerializedName("id")
	public String id;

	@SerializedName("matched_substrings")
	public ArrayList<?> matched_substrings;

	@SerializedName("reference")
	public String reference;

	@SerializedName("terms")
	public ArrayList<?> terms;

	@SerializedName("types")
	public ArrayList<?> types;
}
