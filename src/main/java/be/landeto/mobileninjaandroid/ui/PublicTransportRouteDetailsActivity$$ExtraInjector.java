/*
 * Copies the required route extra from the launching intent into
 * PublicTransportRouteDetailsActivity and stops with an exception when that extra is absent.
 */
package be.landeto.mobileninjaandroid.ui;

import com.f2prateek.dart.Dart;

// Generated code from Dart. Do not modify!
public class PublicTransportRouteDetailsActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, be.landeto.mobileninjaandroid.ui.PublicTransportRouteDetailsActivity target, Object source) {
    Object object;
    // The key must match the one the builder writes and the @InjectExtra annotation. A missing
    // value throws rather than leaving the field null.
    object = finder.getExtra(source, "routieobjectie");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'routieobjectie' for field 'mRouteInformation' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.mRouteInformation = (be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation) object;
  }
}
