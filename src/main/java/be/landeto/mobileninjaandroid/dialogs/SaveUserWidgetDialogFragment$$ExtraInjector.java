/*
 * Copies the argument stored under "object" into the fragment's travelTime field when Dart.inject
 * runs, and throws IllegalStateException when that key is absent or holds null.
 */
package be.landeto.mobileninjaandroid.dialogs;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

import com.f2prateek.dart.Dart;

public class SaveUserWidgetDialogFragment$$ExtraInjector
{
  public static void inject(Dart.Finder finder, SaveUserWidgetDialogFragment fragment, Object source)
  {
    Object extra = finder.getExtra(source, "object");
    if (extra == null) {
      throw new IllegalStateException("Required extra with key 'object' for field 'object' was not found. If this extra is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the stored value has another type.
    fragment.travelTime = ((PersonalTravelTimeWithRouteInformation)extra);
  }
}
