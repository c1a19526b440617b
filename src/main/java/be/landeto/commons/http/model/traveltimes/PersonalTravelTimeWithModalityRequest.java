/*
 * Adds routing and effective cost-model names and a visualization flag to the overview request,
 * inheriting all parent fields and their keys.
 */
package be.landeto.commons.http.model.traveltimes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonalTravelTimeWithModalityRequest extends PersonalTravelTimeWithModalityOverviewRequest implements Serializable{

	/**
	 * New keys must not repeat the parent's LANG, FR, TO, VL, M, O or ST, or Gson refuses the
	 * class for declaring one JSON name twice.
	 */
	@SerializedName("RC")
	String routingCostModel;

	@SerializedName("EC")
	String effectiveCostModel;

	@SerializedName("Vis")
	boolean showVisualization;


	public String getRoutingCostModel() {
		return routingCostModel;
	}


	public void setRoutingCostModel(String routingCostModel) {
		this.routingCostModel = routingCostModel;
	}


	public String getEffectiveCostModel() {
		return effectiveCostModel;
	}


	public void setEffectiveCostModel(String effectiveCostModel) {
		this.effectiveCostModel = effectiveCostModel;
	}


	public boolean isShowVisualization() {
		return showVisualization;
	}


	public void setShowVisualization(boolean showVisualization) {
		this.showVisualization = showVisualization;
	}


}
