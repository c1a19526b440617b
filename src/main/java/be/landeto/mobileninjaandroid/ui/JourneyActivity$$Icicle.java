/*
 * Saves and restores JourneyActivity's lastLocation and routeId in a Bundle, under keys prefixed
 * with BASE_KEY, and then defers to the StateHelper.NO_OP parent. Save and restore must use the
 * same key strings for the values to round-trip.
 */
package be.landeto.mobileninjaandroid.ui;

import android.location.Location;
import android.os.Bundle;

import icepick.StateHelper;

/** Uses JourneyActivity.class as the injected type **/
public class JourneyActivity$$Icicle implements StateHelper<Bundle> {

    private static final String BASE_KEY = "be.landeto.mobileninjaandroid.ui.JourneyActivity$$Icicle.";
    private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;


    @Override
    public Bundle restoreInstanceState(Object obj, Bundle state) {

        JourneyActivity target = (JourneyActivity) obj;

        // A null state means nothing was saved, so restore returns null and leaves the fields
        // untouched.
        if (state == null) {

            return null;
        }

        target.lastLocation = (Location) state.getParcelable(BASE_KEY + "mLastLocation");
        target.routeId = state.getString(BASE_KEY + "routeId");

        return parent.restoreInstanceState(target, state);
    }

    @Override
    public Bundle saveInstanceState(Object obj, Bundle state) {
        JourneyActivity target = (JourneyActivity) obj;
        parent.saveInstanceState(target, state);

        state.putParcelable(BASE_KEY + "mLastLocation", target.lastLocation);
        state.putString(BASE_KEY + "routeId", target.routeId);

        return state;
    }
}
