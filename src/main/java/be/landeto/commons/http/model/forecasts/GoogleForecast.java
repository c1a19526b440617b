/*
 * Maps a prediction reply: a status string, a list of GoogleForecastRecord predictions, and the
 * fields ApplicationException and UserError. The first of these two is read from the key
 * ModelException.
 */
package be.landeto.commons.http.model.forecasts;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GoogleForecast implements Serializable {
	private static final long serialVersionUID = -6872414778016403893L;

	@SerializedName("status")
	public String status;

	@SerializedName("predictions")
	public ArrayList<GoogleForecastRecord> predictions;

	@SerializedName("ModelException")
	public Exception ApplicationException;

	@SerializedName("UserError")
	public String UserError;
}
