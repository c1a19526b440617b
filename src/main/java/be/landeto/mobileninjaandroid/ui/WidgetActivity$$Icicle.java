/*
 * Saves and restores the activity's isLoading flag in a Bundle, under a key prefixed with this
 * class's name, when Icepick saves or restores state. A null bundle on restore returns null and
 * leaves the field as it was. The parent helper is Icepick's no-op helper; it runs after the field
 * is read and before it is written.
 */
package be.landeto.mobileninjaandroid.ui;

import android.os.Bundle;

import icepick.StateHelper;

public class WidgetActivity$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "be.landeto.mobileninjaandroid.ui.WidgetActivity$$Icicle.";

  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object target, Bundle state) {
    be.landeto.mobileninjaandroid.ui.WidgetActivity object = (be.landeto.mobileninjaandroid.ui.WidgetActivity) target;
    if (state == null) {
      return null;
    }
    // A missing key reads as false, which is Bundle.getBoolean's default.
    object.isLoading = state.getBoolean(BASE_KEY + "isLoading");
    return parent.restoreInstanceState(object, state);
  }

  @Override
  public Bundle saveInstanceState(Object target, Bundle state) {
    be.landeto.mobileninjaandroid.ui.WidgetActivity object = (be.landeto.mobileninjaandroid.ui.WidgetActivity) target;
    parent.saveInstanceState(object, state);
    state.putBoolean(BASE_KEY + "isLoading", object.isLoading);
    return state;
  }
}
