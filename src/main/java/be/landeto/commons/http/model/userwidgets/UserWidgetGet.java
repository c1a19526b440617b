/*
 * Holds one boolean flag, set through the constructor or the setter, which Gson writes as a JSON
 * field under the short key WR.
 */
package be.landeto.commons.http.model.userwidgets;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The model for fetching a user widget
 */
public class UserWidgetGet implements Serializable {
	@SerializedName(value = "WR")
	public boolean includeWidgetReponse;

	/**
	 * There is no no-argument constructor, so callers must choose the flag when they create the
	 * object.
	 */
	public UserWidgetGet(boolean includeWidgetReponse) {
		this.includeWidgetReponse = includeWidgetReponse;
	}

	public boolean isIncludeWidgetReponse() {
		return includeWidgetReponse;
	}

	public void setIncludeWidgetReponse(boolean includeWidgetReponse) {
		this.includeWidgetReponse = includeWidgetReponse;
	}
}
