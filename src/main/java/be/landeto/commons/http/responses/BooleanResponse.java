/*
 * Carries a single boolean read from key "R" beside the ErrorBase fields; it stays false if the
 * key is absent.
 */
package be.landeto.commons.http.responses;

import be.landeto.commons.http.model.ErrorBase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BooleanResponse extends ErrorBase implements Serializable
{
	@SerializedName("R")
	boolean result;

	public boolean isResult()
	{
		return result;
	}
}
