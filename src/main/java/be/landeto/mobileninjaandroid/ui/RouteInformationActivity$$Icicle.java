/*
 * Saves and restores the departure time and route of RouteInformationActivity in a bundle across
 * recreation. Keys carry this class's name as a prefix so they stay apart from other bundle
 * entries. The detailed flag and display type are not saved.
 */
package be.landeto.mobileninjaandroid.ui;

import android.os.Bundle;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

import icepick.StateHelper;

import java.util.Date;

public class RouteInformationActivity$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "be.landeto.mobileninjaandroid.ui.RouteInformationActivity$$Icicle.";
  /**
   * There is no superclass state to chain to, so the parent calls do nothing.
   */
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object source, Bundle state) {
    RouteInformationActivity target = (RouteInformationActivity) source;
    // A null bundle leaves the fields untouched.
    if (state == null) { return null; }
    target.mDepartureTime = (Date) state.getSerializable(BASE_KEY + "mDepartureTime");
    target.routeObject = (PersonalTravelTimeWithRouteInformation) state.getSerializable(BASE_KEY + "routeObject");
    return parent.restoreInstanceState(target, state);
  }

  @Override
  public Bundle saveInstanceState(Object source, Bundle state) {
    RouteInformationActivity target = (RouteInformationActivity) source;
    // Parent state is written first, then this class's two fields.
    parent.saveInstanceState(target, state);
    state.putSerializable(BASE_KEY + "mDepartureTime", target.mDepartureTime);
    state.putSerializable(BASE_KEY + "routeObject", target.routeObject);
    return state;
  }
}
