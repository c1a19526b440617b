/*
 * Reply to starting a route: the error fields come from ErrorBase, and the only added value is the
 * new route's id, which Gson fills from the JSON.
 */
package be.landeto.commons.http.responses;

import be.landeto.commons.http.model.ErrorBase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RouteStartResponse extends ErrorBase implements Serializable
{
	/**
	 * The id of the started route, under "RID" like the other route replies.
	 */
	@SerializedName("RID")
	String id;

	public String getId()
	{
		return id;
	}
}
