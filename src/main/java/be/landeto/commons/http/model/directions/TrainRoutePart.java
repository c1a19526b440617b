/*
 * Adds a train number and type, under TRN and TRT, to OvRoutePart; neither has an accessor.
 */
package be.landeto.commons.http.model.directions;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrainRoutePart extends OvRoutePart implements Serializable {

	@SerializedName("TRN")
	String trainNumber;

	@SerializedName("TRT")
	String trainType;

}
