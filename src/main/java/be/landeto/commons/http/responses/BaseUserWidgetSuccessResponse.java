/*
 * Adds a success flag read from key "S" to the ErrorBase fields; the flag is false when the key is
 * missing.
 */
package be.landeto.commons.http.responses;

import be.landeto.commons.http.model.ErrorBase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseUserWidgetSuccessResponse extends ErrorBase implements Serializable
{
	@SerializedName("S")
	private boolean success;

	public boolean isSuccess()
	{
		return success;
	}
}
