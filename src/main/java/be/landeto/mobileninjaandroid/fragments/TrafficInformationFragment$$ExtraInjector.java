/*
 * Reads the route argument under the key routieobjectie into the overview fragment's field,
 * throwing IllegalStateException when it is missing.
 */
package be.landeto.mobileninjaandroid.fragments;

import com.f2prateek.dart.Dart;

public class TrafficInformationFragment$$ExtraInjector
{
  public static void inject(final Dart.Finder finder, final be.landeto.mobileninjaandroid.fragments.TrafficInformationFragment target, Object source) {
    Object object;
    object = finder.getExtra(source, "routieobjectie");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'routieobjectie' for field 'mRouteInformation' was not found. If this extra is optional add '@Optional' annotation.");
    }
    // The cast fails if the bundle holds another type under that key.
    target.routeInformation = (be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation) object;
  }
}
