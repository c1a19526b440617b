/*
 * Extends the success response with the new widget's id from "WID", which is 0 if missing.
 */
package be.landeto.commons.http.responses;

import com.google.gson.annotations.SerializedName;

public class UserWidgetAddResponse extends BaseUserWidgetSuccessResponse
{
	@SerializedName("WID")
	private long widgetId;

	public long getWidgetId()
	{
		return widgetId;
	}
}
