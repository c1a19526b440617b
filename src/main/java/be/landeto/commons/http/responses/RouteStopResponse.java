/*
 * Outcome of stopping a route: a boolean from "R", false if absent, alongside the ErrorBase
 * fields.
 */
package be.landeto.commons.http.responses;

import be.landeto.commons.http.model.ErrorBase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RouteStopResponse extends ErrorBase implements Serializable
{
	@SerializedName("R")
	boolean result;

	public boolean isResult()
	{
		return result;
	}
}
