/*
 * Saves and restores four JourneyOverviewActivity fields in a Bundle for Icepick, under keys
 * prefixed with this class's full name. saveInstanceState writes the fields into the given state
 * and returns it, and restoreInstanceState reads them back into the activity. Both also call a
 * parent helper that does nothing, so this class carries all of the saved state. The key suffixes
 * differ from the field names, so save and restore must keep using the same suffix strings.
 */
package be.landeto.mobileninjaandroid.ui;

import android.os.Bundle;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewResponse;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

import icepick.StateHelper;

import java.util.Date;

public class JourneyOverviewActivity$$Icicle implements StateHelper<Bundle> {
    private static final String BASE_KEY = "be.landeto.mobileninjaandroid.ui.JourneyOverviewActivity$$Icicle.";

    private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

    @Override
    public Bundle restoreInstanceState(Object target, Bundle savedInstanceState) {
        JourneyOverviewActivity typedTarget = (JourneyOverviewActivity) target;
        // A null bundle means nothing was saved, so the fields keep their values and null is
        // returned without calling the parent.
        if (savedInstanceState == null) {
            return null;
        }
        typedTarget.journeyResponse = (PersonalTravelTimeWithModalityOverviewResponse) savedInstanceState.getSerializable(BASE_KEY + "mJourneyInformation");
        // getBoolean yields false when the key is absent, so a missing entry restores isLoading as
        // false.
        typedTarget.isLoading = savedInstanceState.getBoolean(BASE_KEY + "isLoading");
        typedTarget.startDate = (Date) savedInstanceState.getSerializable(BASE_KEY + "mStartDate");
        typedTarget.selectedTravelTime = (PersonalTravelTimeWithRouteInformation) savedInstanceState.getSerializable(BASE_KEY + "mSelectedPersonalTravelTime");
        return parent.restoreInstanceState(typedTarget, savedInstanceState);
    }

    @Override
    public Bundle saveInstanceState(Object target, Bundle state) {
        JourneyOverviewActivity typedTarget = (JourneyOverviewActivity) target;
        parent.saveInstanceState(typedTarget, state);
        state.putSerializable(BASE_KEY + "mJourneyInformation", typedTarget.journeyResponse);
        state.putBoolean(BASE_KEY + "isLoading", typedTarget.isLoading);
        state.putSerializable(BASE_KEY + "mStartDate", typedTarget.startDate);
        state.putSerializable(BASE_KEY + "mSelectedPersonalTravelTime", typedTarget.selectedTravelTime);
        return state;
    }
}
