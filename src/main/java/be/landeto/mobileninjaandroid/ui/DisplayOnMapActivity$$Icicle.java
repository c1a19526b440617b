/*
 * Saves and restores DisplayOnMapActivity's displayType, plannerItem and displayLocation in a
 * Bundle so that the map screen survives being recreated. Each field uses a key made from a fixed
 * class-named prefix plus the field name. The parent helper is the no-op helper, so the chained
 * parent calls add no state of their own.
 */
package be.landeto.mobileninjaandroid.ui;

import android.os.Bundle;

import icepick.StateHelper;

public class DisplayOnMapActivity$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "be.landeto.mobileninjaandroid.ui.DisplayOnMapActivity$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;
  @Override public Bundle restoreInstanceState(Object c, Bundle savedState) {
    DisplayOnMapActivity target = (DisplayOnMapActivity) c;
    // With no bundle nothing is restored, and the fields keep whatever the intent extras put in
    // them.
    if (savedState == null) {
      return null;
    }
    // getInt yields 0 for a missing key, so a bundle saved without this entry resets displayType
    // to 0 and no mode is drawn.
    target.displayType = (int) savedState.getInt(BASE_KEY + "displayType");
    target.plannerItem = (be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation) savedState.getSerializable(BASE_KEY + "plannerItem");
    target.displayLocation = (be.landeto.commons.http.model.position.Location) savedState.getSerializable(BASE_KEY + "displayLocation");
    return parent.restoreInstanceState(target, savedState);
  }
  @Override public Bundle saveInstanceState(Object c, Bundle savedState) {
    DisplayOnMapActivity target = (DisplayOnMapActivity) c;
    // The parent saves first, so these keys would be written after any keys the parent puts in the
    // bundle.
    parent.saveInstanceState(target, savedState);
    savedState.putInt(BASE_KEY + "displayType", target.displayType);
    savedState.putSerializable(BASE_KEY + "plannerItem", target.plannerItem);
    savedState.putSerializable(BASE_KEY + "displayLocation", target.displayLocation);
    return savedState;
  }
}
