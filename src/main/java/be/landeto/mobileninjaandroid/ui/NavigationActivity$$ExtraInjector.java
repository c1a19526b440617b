/*
 * Copies optional intent extras into NavigationActivity fields for Dart, reading each key from
 * source through the Finder.
 */
package be.landeto.mobileninjaandroid.ui;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

import com.f2prateek.dart.Dart.Finder;

public class NavigationActivity$$ExtraInjector {
  public static void inject(Finder finder, final NavigationActivity target, Object source) {
    Object object;
    // These keys match the ones NavigationActivity.Builder writes.
    object = finder.getExtra(source, "routieobjectie");
    // A missing extra leaves the field at its default instead of failing, and the Boolean extras
    // unbox into the activity's boolean fields.
    if (object != null) {
      target.routeInformation = (PersonalTravelTimeWithRouteInformation) object;
    }
    object = finder.getExtra(source, "date");
    if (object != null) {
      target.routeDate = (java.util.Date) object;
    }
    object = finder.getExtra(source, "isdatetimenow");
    if (object != null) {
      target.isDateTimeNow = (java.lang.Boolean) object;
    }
    object = finder.getExtra(source, "routeid");
    if (object != null) {
      target.routeId = (java.lang.String) object;
    }
    object = finder.getExtra(source, "followfromstart");
    if (object != null) {
      target.followFromStart = (java.lang.Boolean) object;
    }
  }
}
