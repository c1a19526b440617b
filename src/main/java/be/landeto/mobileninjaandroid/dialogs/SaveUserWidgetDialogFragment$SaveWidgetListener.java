package be.landeto.mobileninjaandroid.dialogs;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

/**
 * Must be implemented by the hosting activity. onAttach casts to it and fails otherwise.
 */
public interface SaveUserWidgetDialogFragment$SaveWidgetListener {
	
	/**
	 * Called with the travel time and the chosen widget name when the user saves.
	 */
	void onSaveWidget(PersonalTravelTimeWithRouteInformation travelTime,
			String newWidgetName);
	
}
