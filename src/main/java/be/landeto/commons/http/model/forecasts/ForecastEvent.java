/*
 * Carries a list of ForecastRecord entries and an update timestamp on top of ErrorBase, as public
 * fields that Gson fills from RECS and U.
 */
package be.landeto.commons.http.model.forecasts;

import be.landeto.commons.http.model.ErrorBase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ForecastEvent extends ErrorBase implements Serializable {
	private static final long serialVersionUID = -6121911929516581636L;

	@SerializedName("RECS")
	public List<ForecastRecord> Records;

	@SerializedName("U")
	public Date Updated;

}
