/*
 * Actions the widget screen forwards to its presenter: loading the list, deleting one widget and
 * selecting one.
 */
package be.landeto.mobileninjaandroid.viewpresenters;

import be.landeto.commons.http.model.userwidgets.UserWidgetWithTravelTimeAndAlerts;

public interface IWidgetPresenter {

	void loadWidgets();

	void deleteWidget(UserWidgetWithTravelTimeAndAlerts userWidget);

	void selectWidget(UserWidgetWithTravelTimeAndAlerts userWidget);

}
