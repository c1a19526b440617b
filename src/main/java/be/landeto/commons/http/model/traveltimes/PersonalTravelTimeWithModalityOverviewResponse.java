/*
 * Response to an overview request, holding the routes under key "LI" plus a departure date, a
 * departure-now flag and the originating request. Only the list has a short key. Gson maps the
 * other three fields under their field names.
 */
package be.landeto.commons.http.model.traveltimes;

import be.landeto.commons.http.model.ErrorBase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PersonalTravelTimeWithModalityOverviewResponse extends ErrorBase implements Serializable{

	@SerializedName("LI")
	List<PersonalTravelTimeWithRouteInformation> list;
	
	Date departureDate;
	
	boolean departureNow;

	/**
	 * Typed as the parent request, so it can also hold a PersonalTravelTimeWithModalityRequest.
	 */
	PersonalTravelTimeWithModalityOverviewRequest request;

	public List<PersonalTravelTimeWithRouteInformation> getList() {
		return list;
	}

	public Date getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(Date departureDate) {
		this.departureDate = departureDate;
	}

	public void setDepartureNow(boolean departureNow) {
		this.departureNow = departureNow;
	}

	public boolean isDepartureNow() {
		return departureNow;
	}

	public void setList(List<PersonalTravelTimeWithRouteInformation> list) {
		this.list = list;
	}

	public PersonalTravelTimeWithModalityOverviewRequest getRequest() {
		return request;
	}

	public void setRequest(PersonalTravelTimeWithModalityOverviewRequest request) {
		this.request = request;
	}
	
	
}
