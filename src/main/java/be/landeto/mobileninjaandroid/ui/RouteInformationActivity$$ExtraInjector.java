/*
 * Copies the route, departure time, detailed flag and display type extras into
 * RouteInformationActivity. Only the route is required. An absent optional extra leaves its field
 * at its current value.
 */
package be.landeto.mobileninjaandroid.ui;

import com.f2prateek.dart.Dart;

// Generated code from Dart. Do not modify!
public class RouteInformationActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, be.landeto.mobileninjaandroid.ui.RouteInformationActivity target, Object source) {
    Object object;
    object = finder.getExtra(source, "date");
    if (object != null) {
      target.mDepartureTime = (java.util.Date) object;
    }
    // A missing route throws after the date may already have been set on the target.
    object = finder.getExtra(source, "routieobjectie");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'routieobjectie' for field 'routeObject' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.routeObject = (be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation) object;
    object = finder.getExtra(source, "type");
    if (object != null) {
      // The builder stores this as a Boolean. It is unboxed into the boolean field.
      target.detailed = (java.lang.Boolean) object;
    }
    object = finder.getExtra(source, "displaytype");
    if (object != null) {
      // The builder stores this with putInt, and it is read back here as an Integer.
      target.displayType = (java.lang.Integer) object;
    }
  }
}
