/*
 * Drives an IWidgetView through three flows: loading the widget list, removing a widget, and
 * opening a widget's route. Loading shows the rows cached in the content provider first, then asks
 * the back-end and, on a good answer, rewrites the cache from it. Removal deletes the cached row
 * only after the back-end confirms. Opening chains two requests, starting a route and then
 * fetching it by id, and keeps the loading indicator up across both until the route opens or an
 * error message is shown.
 */
package be.landeto.mobileninjaandroid.viewpresenters.implementations;

import android.content.ContentValues;
import android.database.Cursor;

import be.landeto.commons.http.model.userwidgets.UserWidgetGet;
import be.landeto.commons.http.model.userwidgets.UserWidgetRemove;
import be.landeto.commons.http.model.userwidgets.UserWidgetWithTravelTimeAndAlerts;
import be.landeto.commons.http.requests.GetRouteRequest;
import be.landeto.commons.http.requests.GetUserWidgetsRequest;
import be.landeto.commons.http.requests.RemoveUserWidgetRequest;
import be.landeto.commons.http.requests.StartRouteRequest;
import be.landeto.commons.http.responses.RouteGetResponse;
import be.landeto.commons.http.responses.RouteStartResponse;
import be.landeto.commons.http.responses.UserWidgetGetResponse;
import be.landeto.commons.http.responses.UserWidgetRemoveResponse;
import be.landeto.mobileninjaandroid.contentproviders.MobileNinjaContentProvider;
import be.landeto.mobileninjaandroid.helpers.Personal3Utils;
import be.landeto.mobileninjaandroid.helpers.RouteUtils;
import be.landeto.mobileninjaandroid.helpers.Widgets;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.viewpresenters.IWidgetPresenter;
import be.landeto.mobileninjaandroid.viewpresenters.IWidgetView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.List;

/**
 * This presenter shows the widgets stored on the device, then the user's widgets from the back-end,
 * which replace the stored rows. Requests go through the view's SpiceManager.
 */
public class WidgetPresenterImpl implements IWidgetPresenter {

    /**
     * Set once by the constructor; every callback reports to it and takes its Context and
     * SpiceManager from it.
     */
    IWidgetView view;

    public WidgetPresenterImpl(IWidgetView view) {
        this.view = view;
    }

    @Override
    public void loadWidgets() {

        view.showLoading();

        // Reads every row and column; the cursor may be null and is handed to constructFromCursor
        // as it is, then closed right after reading.
        Cursor cursor = view.getContext().getContentResolver().query(MobileNinjaContentProvider.widgetsUri, null, null, null, null);
        final List<UserWidgetWithTravelTimeAndAlerts> storedWidgets = UserWidgetWithTravelTimeAndAlerts.constructFromCursor(cursor);
        if (cursor != null) {
            cursor.close();
        }
        // The loading indicator stays up while the cached widgets are shown, until the back-end
        // answers.
        if (storedWidgets != null) {
            view.showWidgets(storedWidgets);
        }

        view.getSpiceManager().execute(new GetUserWidgetsRequest(new UserWidgetGet(true)), new RequestListener<UserWidgetGetResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // A transport failure passes a null response, so the general receiving-data
                // message is shown.
                onWidgetsError(null, storedWidgets);
            }

            @Override
            public void onRequestSuccess(UserWidgetGetResponse response) {
                onWidgetsResponse(response, storedWidgets);
            }
        });
    }

    /**
     * The back-end's list replaces the stored rows; an empty list shows the empty state.
     */
    public void onWidgetsResponse(UserWidgetGetResponse response, List<UserWidgetWithTravelTimeAndAlerts> storedWidgets) {

        // A null answer or any error field goes to the error path and leaves the cache as it is.
        if (response == null || response.getUserError() != null || response.getApplicationException() != null) {
            onWidgetsError(response, storedWidgets);
            return;
        }

        List<UserWidgetWithTravelTimeAndAlerts> widgets = response.getWidgetList();
        // Widgets.deleteWidgets runs on every good answer before anything is inserted, including
        // an empty one, which therefore leaves no cached rows behind.
        Widgets.deleteWidgets(view.getContext());

        if (widgets == null || widgets.isEmpty()) {
            view.showEmptyState();
        } else {
            // One ContentValues per widget in list order, written in a single bulkInsert; three
            // widgets give an array of three.
            ContentValues[] values = new ContentValues[widgets.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = widgets.get(i).toContentValues();
            }
            view.getContext().getContentResolver().bulkInsert(MobileNinjaContentProvider.widgetsUri, values);
            view.showWidgets(widgets);
        }
        // Reached on both branches, so a good answer always ends the loading state.
        view.hideLoading();
    }

    /**
     * The stored widgets stay on screen; without them the empty state is shown.
     */
    void onWidgetsError(UserWidgetGetResponse response, List<UserWidgetWithTravelTimeAndAlerts> storedWidgets) {

        view.hideLoading();
        // The server's user error is preferred; an application exception or a transport failure
        // shows the general receiving-data string instead.
        view.showMessage(response != null && response.getUserError() != null ? response.getUserError() : view.getContext().getString(R.string.error_receivingData), Style.ALERT);
        if (storedWidgets == null) {
            view.showEmptyState();
        }
    }

    @Override
    public void deleteWidget(final UserWidgetWithTravelTimeAndAlerts userWidget) {

        view.showLoading();

        // The removal is keyed on the id of the inner user widget, the same id the cached row is
        // deleted by.
        view.getSpiceManager().execute(new RemoveUserWidgetRequest(new UserWidgetRemove(userWidget.getUserWidget().getId())), new RequestListener<UserWidgetRemoveResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // On a transport failure nothing is deleted, and the view is told which widget
                // failed.
                view.hideLoading();
                view.showRemoveError(userWidget);
            }

            @Override
            public void onRequestSuccess(UserWidgetRemoveResponse response) {
                onRemoveResponse(response, userWidget);
            }
        });
    }

    /**
     * Only a successful removal deletes the stored row and the widget from the list.
     */
    public void onRemoveResponse(UserWidgetRemoveResponse response, UserWidgetWithTravelTimeAndAlerts userWidget) {

        view.hideLoading();
        // All four checks must hold; an answer without errors whose isSuccess is false still
        // counts as a failed removal.
        if (response != null && response.getUserError() == null && response.getApplicationException() == null && response.isSuccess()) {
            // "" + id turns the id into the selection argument, so id 42 deletes the rows whose
            // widgetid column equals "42".
            view.getContext().getContentResolver().delete(MobileNinjaContentProvider.widgetsUri, "widgetid = ?", new String[]{"" + userWidget.getUserWidget().getId()});
            view.removeWidget(userWidget);
        } else {
            view.showRemoveError(userWidget);
        }
    }

    /**
     * Starts the widget's journey from now, then gets the started route to open it.
     */
    @Override
    public void selectWidget(UserWidgetWithTravelTimeAndAlerts userWidget) {

        view.showLoading();

        // Personal3Utils builds a travel-time request from the widget, and RouteUtils turns it
        // into the start request.
        view.getSpiceManager().execute(new StartRouteRequest(RouteUtils.createStartFromRequest(Personal3Utils.createRequestFromWidget(userWidget, null))), new RequestListener<RouteStartResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                onRouteError();
            }

            @Override
            public void onRequestSuccess(RouteStartResponse response) {
                // Without an id there is no route to fetch, so that case is treated like an error;
                // otherwise loading stays up into the second request.
                if (response != null && response.getUserError() == null && response.getApplicationException() == null && response.getId() != null) {
                    getRoute(response.getId());
                } else {
                    onRouteError();
                }
            }
        });
    }

    /**
     * Second step of selectWidget: fetches the route the start request created and opens it.
     */
    void getRoute(String routeId) {

        view.getSpiceManager().execute(new GetRouteRequest(RouteUtils.createRouteGet(routeId)), new RequestListener<RouteGetResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                onRouteError();
            }

            @Override
            public void onRequestSuccess(RouteGetResponse response) {
                if (response != null && response.getUserError() == null && response.getApplicationException() == null && response.getResponse() != null) {
                    // Loading is hidden just before the route opens; every failure path hides it
                    // through onRouteError instead.
                    view.hideLoading();
                    view.openRoute(response);
                } else {
                    onRouteError();
                }
            }
        });
    }

    /**
     * Shared end of the four failure points of selectWidget and getRoute, so the loading indicator
     * is always hidden.
     */
    void onRouteError() {
        view.hideLoading();
        view.showMessage(view.getContext().getString(R.string.error_getting_route), Style.ALERT);
    }
}
