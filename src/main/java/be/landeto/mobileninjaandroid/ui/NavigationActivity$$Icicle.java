/*
 * Saves and restores NavigationActivity's session fields for Icepick when the activity is
 * recreated. saveInstanceState writes eight fields into the Bundle, each under BASE_KEY plus a
 * fixed name. restoreInstanceState reads the same keys back with matching typed getters, so
 * renaming a key in one method means renaming it in the other. Some key names differ from the
 * field they hold, for example mSelectedItem holds routeInformation. The parent is the no-op
 * helper, so it adds nothing to the Bundle.
 */
package be.landeto.mobileninjaandroid.ui;

import android.os.Bundle;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

import icepick.StateHelper;

public class NavigationActivity$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "be.landeto.mobileninjaandroid.ui.NavigationActivity$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override public Bundle restoreInstanceState(Object target, Bundle state) {
      NavigationActivity t = (NavigationActivity) target;
    // A null Bundle leaves every field unchanged.
    if (state == null) return null;
    t.routeInformation = (PersonalTravelTimeWithRouteInformation) state.getSerializable(BASE_KEY + "mSelectedItem");
    t.routeDate = (java.util.Date) state.getSerializable(BASE_KEY + "mSelectedDate");
    // A missing key restores a default: false for booleans, null for objects and 0 for the long. A
    // 0 timeStarted makes onCreate set a new start time.
    t.isFirstRun = state.getBoolean(BASE_KEY + "mIsFirstRun");
    t.isDateTimeNow = state.getBoolean(BASE_KEY + "mIsDateTimeNow");
    t.routeId = state.getString(BASE_KEY + "routeId");
    t.followFromStart = state.getBoolean(BASE_KEY + "mShouldStartFollowingFromStart");
    t.softStopSentWithSuccess = state.getBoolean(BASE_KEY + "mSoftStopAlreadySendWithSuccess");
    t.timeStarted = state.getLong(BASE_KEY + "mTimeStarted");

      return parent.restoreInstanceState(t, state);
  }

  @Override public Bundle saveInstanceState(Object target, Bundle state) {
      NavigationActivity t = (NavigationActivity) target;
      parent.saveInstanceState(t, state);
    state.putSerializable(BASE_KEY + "mSelectedItem", t.routeInformation);
    state.putSerializable(BASE_KEY + "mSelectedDate", t.routeDate);
    state.putBoolean(BASE_KEY + "mIsFirstRun", t.isFirstRun);
    state.putBoolean(BASE_KEY + "mIsDateTimeNow", t.isDateTimeNow);
    state.putString(BASE_KEY + "routeId", t.routeId);
    state.putBoolean(BASE_KEY + "mShouldStartFollowingFromStart", t.followFromStart);
    state.putBoolean(BASE_KEY + "mSoftStopAlreadySendWithSuccess", t.softStopSentWithSuccess);
    state.putLong(BASE_KEY + "mTimeStarted", t.timeStarted);

      return state;
  }
}
