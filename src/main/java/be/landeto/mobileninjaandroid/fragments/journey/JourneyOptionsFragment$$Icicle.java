/*
 * Saves the fragment's requestObject and isLoading into a Bundle, and restores them, under keys
 * that start with this class's name. The parent helper is a no-op, so only these two fields
 * survive a recreation through this class. Icepick calls it from the fragment's
 * onSaveInstanceState and onCreateView.
 */
package be.landeto.mobileninjaandroid.fragments.journey;

import android.os.Bundle;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;

import icepick.StateHelper;

public class JourneyOptionsFragment$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "be.landeto.mobileninjaandroid.fragments.journey.JourneyOptionsFragment$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
    be.landeto.mobileninjaandroid.fragments.journey.JourneyOptionsFragment target = (be.landeto.mobileninjaandroid.fragments.journey.JourneyOptionsFragment) obj;
    parent.saveInstanceState(target, state);
    state.putSerializable(BASE_KEY + "requestObject", target.requestObject);
    state.putBoolean(BASE_KEY + "isLoading", target.isLoading);
    return state;
  }

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    be.landeto.mobileninjaandroid.fragments.journey.JourneyOptionsFragment target = (be.landeto.mobileninjaandroid.fragments.journey.JourneyOptionsFragment) obj;
    // With no saved state there is nothing to read: null comes back and both fields keep their
    // values.
    if (state == null) {
      return null;
    }
    target.requestObject = (PersonalTravelTimeWithModalityOverviewRequest) state.getSerializable(BASE_KEY + "requestObject");
    // getBoolean gives false for a missing key, so state saved without the flag restores as not
    // loading.
    target.isLoading = state.getBoolean(BASE_KEY + "isLoading");
    return parent.restoreInstanceState(target, state);
  }
}
