/*
 * Read-only settings for refreshing travel times: a modality list plus routing and effective
 * cost-model names. Only Gson sets the fields, from M, RC and EC, and any absent key reads back as
 * null.
 */
package be.landeto.commons.http.model.directions;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MobirouteTravelTimeRefreshParameters implements Serializable {

	@SerializedName("M")
	List<String> modalities;

	@SerializedName("RC")
	String routingCostModel;

	@SerializedName("EC")
	String effectiveCostModel;

	public List<String> getModalities() {
		return modalities;
	}

	public String getRoutingCostModel() {
		return routingCostModel;
	}

	public String getEffectiveCostModel() {
		return effectiveCostModel;
	}
}
