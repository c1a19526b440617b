/*
 * Reply listing the user's widgets, each with travel time and alerts, under "WL". The list is
 * public and also has a setter, so callers can replace it after deserialization.
 */
package be.landeto.commons.http.responses;

import be.landeto.commons.http.model.ErrorBase;
import be.landeto.commons.http.model.userwidgets.UserWidgetWithTravelTimeAndAlerts;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserWidgetGetResponse extends ErrorBase
{
	@SerializedName("WL")
	public List<UserWidgetWithTravelTimeAndAlerts> widgetList;

	public List<UserWidgetWithTravelTimeAndAlerts> getWidgetList()
	{
		return widgetList;
	}

	public void setWidgetList(
			List<UserWidgetWithTravelTimeAndAlerts> widgetList) {
		this.widgetList = widgetList;
	}
}
