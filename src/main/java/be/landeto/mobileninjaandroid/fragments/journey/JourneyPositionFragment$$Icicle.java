/*
 * Saves five fields of a JourneyPositionFragment into a Bundle and reads them back, with every key
 * prefixed by BASE_KEY to keep them apart from other entries in the same Bundle. The fragment
 * saves in onSaveInstanceState and restores in onCreateView after view injection, so restored
 * values replace those injected from arguments in onAttach.
 */
package be.landeto.mobileninjaandroid.fragments.journey;

import android.os.Bundle;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;

import icepick.StateHelper;

public class JourneyPositionFragment$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "be.landeto.mobileninjaandroid.fragments.journey.JourneyPositionFragment$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
    JourneyPositionFragment target = (JourneyPositionFragment) obj;
    String baseKey;
    baseKey = BASE_KEY;

    parent.saveInstanceState(target, state);
    state.putSerializable(baseKey + "requestObject", target.requestObject);
    // The key string differs from the field name; saving and restoring must spell each key
    // identically, as they do here, or the value comes back as a default.
    state.putInt(baseKey + "mActionMode", target.fromToValue);
    state.putBoolean(baseKey + "shouldImmediatlyUpdateRoute", target.shouldImmediatelyUpdateRoute);
    state.putBoolean(baseKey + "showCurrentLoc", target.showCurrentLoc);
    state.putBoolean(baseKey + "mIsLoading", target.isLoading);
    return state;
  }

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    JourneyPositionFragment target = (JourneyPositionFragment) obj;
    // With no saved state the fields keep their current values and null is returned.
    if (state == null) {
      return null;
    }
    String baseKey;
    baseKey = BASE_KEY;

    target.requestObject = (PersonalTravelTimeWithModalityOverviewRequest) state.getSerializable(baseKey + "requestObject");
    target.fromToValue = state.getInt(baseKey + "mActionMode");
    target.shouldImmediatelyUpdateRoute = state.getBoolean(baseKey + "shouldImmediatlyUpdateRoute");
    target.showCurrentLoc = state.getBoolean(baseKey + "showCurrentLoc");
    target.isLoading = state.getBoolean(baseKey + "mIsLoading");
    return parent.restoreInstanceState(target, state);
  }
}
