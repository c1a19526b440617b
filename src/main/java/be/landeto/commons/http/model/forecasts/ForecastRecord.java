/*
 * One forecast entry: a Short id and category, day and time names, a Date and a description. All
 * fields are public and filled by Gson, and the wrapper types stay null when a key is missing.
 */
package be.landeto.commons.http.model.forecasts;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class ForecastRecord implements Serializable {
	private static final long serialVersionUID = 7517803412580658638L;

	@SerializedName("ID")
	public Short Id;

	@SerializedName("C")
	public Short CategoryId;

	@SerializedName("DN")
	public String DayName;

	@SerializedName("T")
	public String TimeName;

	@SerializedName("DT")
	public Date Date;

	@SerializedName("Des")
	public String Description;

}
