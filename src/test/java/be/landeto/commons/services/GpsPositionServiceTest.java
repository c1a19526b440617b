/*
 * Runs under Robolectric. The first test binds services through Host, registers itself on the Otto
 * bus, starts GenericTravelTimesActivity and feeds one fix; it then checks the bus event count,
 * the latitude the activity's GpsPositionService reports, and a parking request that must succeed
 * through the activity's SpiceManager. The second test calls GpsPositionService.onConnectionFailed
 * directly with a result carrying a PendingIntent and checks that the intent was the next activity
 * started.
 */
package be.landeto.commons.services;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;

import be.landeto.commons.helpers.BusProvider;
import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.requests.POIParking;
import be.landeto.commons.http.responses.POIResponse;
import be.landeto.commons.ottoevents.LocationChangedEvent;
import be.landeto.host.Host;
import be.landeto.mobileninjaandroid.ui.GenericTravelTimesActivity;

import com.google.android.gms.common.ConnectionResult;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fix fed to Android's LocationManager reaches the bound GpsPositionService of an activity, the
 * bus, and the x-ninja-position header of the next request.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsPositionServiceTest {

    /**
     * Filled by the bus subscriber below; a single fix must leave exactly one entry.
     */
    final List<Location> posted = new ArrayList<>();

    /**
     * Otto calls this for each LocationChangedEvent posted while this instance is registered.
     */
    @Subscribe
    public void onLocationChanged(LocationChangedEvent event) {
        posted.add(event.getLocation());
    }

    /** The parking POIs around the position the request's headers carry. */
    static class ParkingsHere extends RetrofitSpiceRequest<POIResponse, LandetoHttpInterface> {
        /**
         * The request carries no position of its own, so the answer depends on the position header
         * the service adds.
         */
        ParkingsHere() {
            super(POIResponse.class, LandetoHttpInterface.class);
        }

        @Override
        public POIResponse loadDataFromNetwork() {
            return getService().getParkingPOIs(new POIParking());
        }
    }

    @Test
    public void aFixReachesTheBusAndThePositionHeader() {
        Host.bindServices();
        // Registered before the activity starts and the fix is fed, so no event is missed.
        BusProvider.getBus().register(this);
        GenericTravelTimesActivity activity = Robolectric.buildActivity(GenericTravelTimesActivity.class).setup().get();

        Host.feedFix(51.2194, 4.4025);

        assertEquals(1, posted.size());
        // A tolerance of 1e-9 demands the latitude that was fed, not a rounded one.
        assertEquals(51.2194, activity.gpsService.getLocationClient().getLastLocation().getLatitude(), 1e-9);
        // A one-element array lets the anonymous listener store its result, since a captured local
        // cannot be reassigned.
        final POIResponse[] answer = new POIResponse[1];
        activity.getSpiceManager().execute(new ParkingsHere(), new RequestListener<POIResponse>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                // Turns a failed request into a failed test.
                throw new AssertionError(e);
            }

            @Override
            public void onRequestSuccess(POIResponse response) {
                answer[0] = response;
            }
        });
        // Polls until the listener has stored an answer, so the asserts below never read an empty
        // slot.
        Host.idleUntil(() -> answer[0] != null);
        assertNull(answer[0].getUserError());
        assertEquals("Parking Antwerpen-Centraal", answer[0].POIList.get(0).header);
        // Unregistered so later tests do not post into this instance's list.
        BusProvider.getBus().unregister(this);
    }

    @Test
    public void aFailedConnectionWithAResolutionStartsIt() {
        GpsPositionService service = Robolectric.setupService(GpsPositionService.class);
        Intent update = new Intent("update-play-services");
        // The error code comes with a resolution PendingIntent, which is the case the service
        // should start.
        service.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED,
                PendingIntent.getActivity(service, 0, update, PendingIntent.FLAG_IMMUTABLE)));

        // The action set on the intent above identifies the started activity as the resolution.
        assertEquals("update-play-services", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
