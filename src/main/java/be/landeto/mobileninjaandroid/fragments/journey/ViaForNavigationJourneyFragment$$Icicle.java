/*
 * Saves and restores three fragment fields in a Bundle for Icepick. Each key is BASE_KEY plus a
 * field label, which keeps these entries apart from others in the same Bundle. saveInstanceState
 * lets the parent helper write first and then adds the route information, route id and loading
 * flag. restoreInstanceState reads the same three keys back and then defers to the parent.
 */
package be.landeto.mobileninjaandroid.fragments.journey;

import android.os.Bundle;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

import icepick.StateHelper;

public class ViaForNavigationJourneyFragment$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY =
      "be.landeto.mobileninjaandroid.fragments.journey.ViaForNavigationJourneyFragment$$Icicle.";

  private final StateHelper<Bundle> parent;

  public ViaForNavigationJourneyFragment$$Icicle() {
    // The parent is the no-op helper, so the chained parent calls add or restore nothing here.
    this.parent = (StateHelper<Bundle>) StateHelper.NO_OP;
  }

  @Override public Bundle restoreInstanceState(Object obj, Bundle savedInstanceState) {
    ViaForNavigationJourneyFragment target = (ViaForNavigationJourneyFragment) obj;
    // With no saved Bundle the fields keep their injected values and null is returned.
    if (savedInstanceState == null) {
      return null;
    }

    target.routeInformation = (PersonalTravelTimeWithRouteInformation) savedInstanceState.getSerializable(BASE_KEY + "mRouteInformation");
    target.routeId = savedInstanceState.getString(BASE_KEY + "mRouteId");
    // getBoolean yields false if the key is absent, so a missing entry means not loading.
    target.loading = savedInstanceState.getBoolean(BASE_KEY + "mLoading");
    return parent.restoreInstanceState(target, savedInstanceState);
  }

  @Override public Bundle saveInstanceState(Object obj, Bundle state) {
    ViaForNavigationJourneyFragment target = (ViaForNavigationJourneyFragment) obj;
    parent.saveInstanceState(target, state);

    state.putSerializable(BASE_KEY + "mRouteInformation", target.routeInformation);
    state.putString(BASE_KEY + "mRouteId", target.routeId);
    state.putBoolean(BASE_KEY + "mLoading", target.loading);

    return state;
  }
}
