/*
 * Sends only the widget id, under the same WID key that UserWidget uses.
 */
package be.landeto.commons.http.model.userwidgets;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The model for removing a user widget
 */
public class UserWidgetRemove implements Serializable {
	@SerializedName(value = "WID")
	long widgetId;

	public UserWidgetRemove(long widgetId) {
		this.widgetId = widgetId;
	}
}
