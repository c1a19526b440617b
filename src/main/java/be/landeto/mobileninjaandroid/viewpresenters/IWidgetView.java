/*
 * Callbacks a presenter uses to update the widget screen: Crouton-styled messages, removal of a
 * widget or a failed removal, opening a route, the loading state, and the list or its empty state.
 * It also supplies the SpiceManager and Context the presenter needs.
 */
package be.landeto.mobileninjaandroid.viewpresenters;

import android.content.Context;

import be.landeto.commons.http.model.userwidgets.UserWidgetWithTravelTimeAndAlerts;
import be.landeto.commons.http.responses.RouteGetResponse;

import com.octo.android.robospice.SpiceManager;

import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.List;

public interface IWidgetView {

	void showMessage(String message, Style style);

	void removeWidget(UserWidgetWithTravelTimeAndAlerts userWidget);

	void showRemoveError(UserWidgetWithTravelTimeAndAlerts userWidget);

	void openRoute(RouteGetResponse routeDetail);

	void showLoading();

	void hideLoading();

	void showWidgets(List<UserWidgetWithTravelTimeAndAlerts> userWidgets);

	void showEmptyState();

	SpiceManager getSpiceManager();

	Context getContext();

}
