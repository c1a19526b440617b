/*
 * Adds a route code, under the key BTRC, to the fields inherited from OvRoutePart.
 */
package be.landeto.commons.http.model.directions;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusTramRoutePart extends OvRoutePart implements Serializable {

	@SerializedName("BTRC")
	public String routeCode;

}
