/*
 * Copies the "immediateopen", "routeobject" and "routeid" intent extras, looked up through the
 * Dart finder, into the matching JourneyActivity fields, casting each one to its field's type.
 */
package be.landeto.mobileninjaandroid.ui;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

import com.f2prateek.dart.Dart;

/**
 * Injects the values of the intent extras into a {@link JourneyActivity}.
 */
public class JourneyActivity$$ExtraInjector {

  public static void inject(final Dart.Finder finder, final JourneyActivity target, final Object source) {
    Object object = null;
    object = finder.getExtra(source, "immediateopen");
    // A missing extra leaves its field as it was, so immediateOpen stays false and the others stay
    // null.
    if (object != null) {
      target.immediateOpen = (Boolean) object;
    }
    object = finder.getExtra(source, "routeobject");
    if (object != null) {
      target.routeObject = (PersonalTravelTimeWithRouteInformation) object;
    }
    object = finder.getExtra(source, "routeid");
    if (object != null) {
      target.routeId = (String) object;
    }
  }
}
