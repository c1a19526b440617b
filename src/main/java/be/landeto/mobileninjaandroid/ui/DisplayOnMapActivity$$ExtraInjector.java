/*
 * Copies the intent extras "displaytype", "routieobjectie" and "displayLocation" from a source
 * into the matching fields of a DisplayOnMapActivity, casting each one to its field type.
 */
package be.landeto.mobileninjaandroid.ui;

import com.f2prateek.dart.Dart;

public class DisplayOnMapActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, DisplayOnMapActivity target, Object source) {
    Object object;
    object = finder.getExtra(source, "displaytype");
    // An absent extra leaves the field unchanged, so displayType stays 0, which matches neither
    // mode that onResume checks.
    if (object != null) {
      target.displayType = (java.lang.Integer) object;
    }
    object = finder.getExtra(source, "routieobjectie");
    if (object != null) {
      target.plannerItem = (be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation) object;
    }
    object = finder.getExtra(source, "displayLocation");
    if (object != null) {
      target.displayLocation = (be.landeto.commons.http.model.position.Location) object;
    }
  }
}
