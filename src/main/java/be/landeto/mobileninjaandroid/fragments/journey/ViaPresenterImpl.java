/*
 * Resolves a via point for the current journey and asks the backend to reroute through it. A
 * location can come from a saved home or work address, a geocoding search, a stored destination or
 * a location passed in, and each path ends in view.onLocationSelected. selectVia then wraps that
 * location in a route adjustment keyed by routeId and reports the outcome back to the view. Both
 * network calls run on the view's SpiceManager: progress is shown before the call and hidden in
 * both the failure and success callbacks.
 */
package be.landeto.mobileninjaandroid.fragments.journey;

import android.text.TextUtils;

import be.landeto.commons.http.model.authentication.Address;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.route.RouteAdjustment;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.requests.GoogleMapsGeocodingRequest;
import be.landeto.commons.http.requests.RouteAdjustmentRequest;
import be.landeto.commons.http.responses.RouteAdjustmentResponse;
import be.landeto.mobileninjaandroid.helpers.Destinations;
import be.landeto.mobileninjaandroid.helpers.Personal3Utils;
import be.landeto.mobileninjaandroid.models.Destination;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;
import be.landeto.mobileninjaandroid.viewpresenters.IViaPresenter;
import be.landeto.mobileninjaandroid.viewpresenters.IViaView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class ViaPresenterImpl implements IViaPresenter {

    /**
     * Receives every result and error this presenter produces, and supplies the context and
     * SpiceManager for requests.
     */
    IViaView view;
    /**
     * Sent with each route adjustment to name the route being changed.
     */
    String routeId;

    public ViaPresenterImpl(IViaView view, String routeId) {
        this.view = view;
        this.routeId = routeId;
    }

    @Override
    public void loadHomeLocation() {
        showSavedAddress(1);
    }

    @Override
    public void loadWorkLocation() {
        showSavedAddress(2);
    }

    /**
     * Login is checked first, then the home address, then the work address, and the first failing
     * check picks the error shown.
     */
    void showSavedAddress(int addressType) {

        NinjaProfileUtil profileUtil = NinjaProfileUtil.getInstance();
        if(!profileUtil.isLoggedIn()) {
            view.showNotLoggedInError();
        } else if(!profileUtil.hasHomeAddress()) {
            view.showNoHomeLocationError();
        } else if (!profileUtil.hasWorkAddress()) {
            view.showNoWorkLocationError();
        } else {
            // An addressType of 1 selects the home address; any other value, such as 2 from
            // loadWorkLocation, selects the work address.
            Address address = addressType==1 ? profileUtil.getUser().getHomeAddress() : profileUtil.getUser().getWorkAddress();
            // Turns the profile address into a Location built from its latitude, longitude and
            // full name, so it reaches the view in the same form as a searched result.
            Location addressAsLocation = new Location(new Coordinate(address.getLatitude(), address.getLongitude()), address.getFullname());
            showLocation(addressAsLocation);
        }
    }

    @Override
    public void searchVia(String query) {

        // TextUtils.isEmpty is true for both null and "", so no request is sent for either.
        if (TextUtils.isEmpty(query)) {
            view.showNoDestinationError();
        }else {

            view.showProgress();

            // The query is geocoded in the language stored in the user's profile.
            GoogleMapsGeocodingRequest request = new GoogleMapsGeocodingRequest(query, NinjaProfileUtil.getInstance().getLanguage2());

            view.getSpiceManager().execute(request, new RequestListener() {
                @Override
                public void onRequestFailure(SpiceException e) {
                    view.hideProgress();
                    view.showAddressNotFoundError();
                }

                @Override
                public void onRequestSuccess(Object result) {

                    // The cast relies on the geocoding request delivering a Location.
                    Location location = (Location) result;

                    view.hideProgress();

                    // The found place is stored among the destinations before the view is told,
                    // just as setLocation does.
                    Destinations.saveDestination(view.getActivityContext(), location.getTextDescription(), location.getCoordinates());

                    view.onLocationSelected(location);
                }
            });
        }
    }

    @Override
    public void setDestination(Destination destination) {
        // An existing destination is touched by its database id instead of being saved again as a
        // new entry.
        Destinations.touchDestination(view.getActivityContext(), destination.getDatabaseId());
        view.onLocationSelected(destination.toLocation());
    }

    @Override
    public void setLocation(Location location) {
        Destinations.saveDestination(view.getActivityContext(), location.getTextDescription(), location.getCoordinates());
        view.onLocationSelected(location);
    }

    @Override
    public void selectVia(Location location, PersonalTravelTimeWithRouteInformation routeInformation) {

        view.showProgress();

        // The new travel-time request combines the chosen via location with the route information
        // the caller already holds.
        PersonalTravelTimeWithModalityRequest request = Personal3Utils.createRequestWithViaLocation(location, routeInformation);
        RouteAdjustment adjustment = new RouteAdjustment(routeId, request);

        view.getSpiceManager().execute(new RouteAdjustmentRequest(adjustment), new RequestListener() {
            @Override
            public void onRequestFailure(SpiceException e) {
                view.hideProgress();
                view.showReceivingDataError();
            }

            @Override
            public void onRequestSuccess(Object result) {
                RouteAdjustmentResponse response = (RouteAdjustmentResponse) result;
                view.hideProgress();

                // A successful request can still carry an application exception or a user error.
                // Either one shows the resource error, and the view then gets no onRouteAdjusted
                // call.
                if (response.getApplicationException() != null || response.getUserError() != null) {
                    view.showReceivingDataResourceError();
                } else {
                    view.onRouteAdjusted(response);
                }
            }
        });
    }

    /**
     * Used for the saved addresses; it passes the location straight to the view and does not store
     * it as a destination.
     */
    private void showLocation(Location location) {
        view.onLocationSelected(location);
    }
}
