/*
 * Fills the departure, arrival and via points of a travel-time request from several sources and
 * reports each change to the view. Home and work addresses come from the logged-in profile, free
 * text is geocoded asynchronously, and saved destinations, chosen locations and the current
 * position are applied directly. Each source that yields a location goes through applyLocation,
 * which changes the shared request and hands it to the view through onRequestUpdated. Destination
 * types 5, 6 and 7 select the departure, arrival or via slot.
 */
package be.landeto.mobileninjaandroid.fragments.journey;

import android.text.TextUtils;
import android.util.Log;

import be.landeto.commons.http.model.authentication.Address;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;
import be.landeto.commons.http.requests.GoogleMapsGeocodingRequest;
import be.landeto.mobileninjaandroid.helpers.Destinations;
import be.landeto.mobileninjaandroid.models.Destination;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;
import be.landeto.mobileninjaandroid.viewpresenters.ILocationPresenter;
import be.landeto.mobileninjaandroid.viewpresenters.ILocationView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;

public class LocationPresenterImpl implements ILocationPresenter
{
    /**
     * The request is changed in place and passed back to the view; applyLocation creates a new one
     * when this is null.
     */
    private PersonalTravelTimeWithModalityOverviewRequest request;
    ILocationView view;

    public LocationPresenterImpl(ILocationView locationView, PersonalTravelTimeWithModalityOverviewRequest request)
    {
        this.view = locationView;
        this.request = request;
    }

    @Override
    public void loadHomeLocation(int destinationType)
    {
        resolveSavedAddress(destinationType, 1);
    }

    @Override
    public void loadWorkLocation(int destinationType)
    {
        resolveSavedAddress(destinationType, 2);
    }

    @Override
    public void setLocation(int destinationType, Location location)
    {
        // A chosen location is first stored as a saved destination, then applied like any other
        // source.
        Destinations.saveDestination(view.getContext(), location.getTextDescription(), location.getCoordinates());
        applyLocation(destinationType, location);
    }

    @Override
    public void searchLocation(String textDescription)
    {
        // Null or empty text stops here with an error, without showing the loader or sending a
        // request.
        if (TextUtils.isEmpty(textDescription))
        {
            view.showNoDestinationError();
            return;
        }

        view.showLoading();
        // The geocoding query uses the language set in the user's profile.
        GoogleMapsGeocodingRequest locationRequest = new GoogleMapsGeocodingRequest(textDescription, NinjaProfileUtil.getInstance().getLanguage2());

        view.getSpiceManager().execute(locationRequest, new RequestListener<Location>()
        {
            @Override
            public void onRequestSuccess(Location location)
            {
                view.hideLoading();
                // The found location only goes to the view; the request is not changed here.
                view.onLocationFound(location);
            }

            @Override
            public void onRequestFailure(SpiceException spiceException)
            {
                // The loader is hidden on failure as well as on success.
                view.hideLoading();
                view.showAddressNotFoundError();
            }
        });
    }

    @Override
    public void setDestination(int destinationType, Destination destination)
    {
        // The stored destination is touched by its database id before its location is applied.
        Destinations.touchDestination(view.getContext(), destination.getDatabaseId());
        applyLocation(destinationType, destination.toLocation());
    }

    @Override
    public void useCurrentPosition(int destinationType)
    {
        // 5 = departure, 6 = arrival, 7 = via point
        if (destinationType == 5) {
            // Choosing the current position clears the explicit endpoint, the reverse of what
            // applyLocation does with the flag.
            request.setDepartureFromCurrentPosition(true);
            request.setFrom(null);
        }
        if (destinationType == 6) {
            request.setArrivalFromCurrentPosition(true);
            request.setTo(null);
        }
        if (destinationType == 7) {
            if(request.getViaLocations() == null){
                request.setViaLocations(new ArrayList<Location>());
            }
            // Via points are appended, so each call adds another current-position marker; the list
            // is created on first use.
            request.getViaLocations().add(new Location(true));
        }
        // Any other type leaves the request unchanged but still notifies the view. Unlike
        // applyLocation, this method creates no request, so it needs the one given to the
        // constructor to be non-null.
        view.onRequestUpdated(request);
    }

    @Override
    public void deleteDestination(int databaseId)
    {
        Destinations.deleteDestination(view.getContext(), databaseId);
        view.reloadDestinations();
    }

    // addressType: 1 = home address, 2 = work address
    private void resolveSavedAddress(int destinationType, int addressType)
    {
        NinjaProfileUtil profileUtil = NinjaProfileUtil.getInstance();

        // Login is checked before the address checks, so a logged-out user gets the not-logged-in
        // error whatever the address type.
        if (!profileUtil.isLoggedIn())
        {
            view.showNotLoggedInError();
            return;
        }

        if (!profileUtil.hasHomeAddress() && addressType == 1)
        {
            view.showNoHomeLocationError();
            return;
        }

        if (!profileUtil.hasWorkAddress() && addressType == 2)
        {
            view.showNoWorkLocationError();
            return;
        }

        Address address;
        // Any addressType other than 1 reads the work address; the checks above guard only types 1
        // and 2.
        if(addressType == 1) {
            address = profileUtil.getUser().getHomeAddress();
        } else {
            address = profileUtil.getUser().getWorkAddress();
        }
        applyLocation(destinationType, new Location(new Coordinate(address.getLatitude(), address.getLongitude()), address.getFullname()));
    }

    private void applyLocation(int destinationType, Location location)
    {
        // A null location is only logged, and the view is not notified.
        if (location == null)
            Log.d("LocationPresenterImpl", "Location is null");
        else
        {
            // A missing request is created with the location as its arrival. With type 5 the same
            // location then also becomes the departure, so both ends match until the arrival is
            // set.
            if (request == null)
            {
                request = new PersonalTravelTimeWithModalityOverviewRequest();
                request.setTo(location);
            }

            if (destinationType == 5)
            {
                request.setFrom(location);
                // An explicit location switches off the current-position flag that useCurrentPosition
                // sets.
                request.setDepartureFromCurrentPosition(false);
            }
            if (destinationType == 6)
            {
                request.setTo(location);
                request.setArrivalFromCurrentPosition(false);
            }
            // Via locations are appended in call order, and duplicates are kept.
            if (destinationType == 7) {
                if(request.getViaLocations() == null) {
                    request.setViaLocations(new ArrayList<Location>());
                }
                request.getViaLocations().add(location);
            }
            view.onRequestUpdated(request);
        }
    }

}
