/*
 * Copies the required request extra from the source into the fragment's requestObject through
 * Dart's finder, and throws IllegalStateException if the key is absent instead of leaving the
 * field null.
 */
package be.landeto.mobileninjaandroid.fragments.journey;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;

import com.f2prateek.dart.Dart;

public class JourneyOptionsFragment$$ExtraInjector {
  public static void inject(Dart.Finder finder, final be.landeto.mobileninjaandroid.fragments.journey.JourneyOptionsFragment target, Object source) {
    Object extra;
    // JourneyOptionsFragment$Builder.setRequest writes this same key, so a fragment built with a
    // non-null request passes this check.
    extra = finder.getExtra(source, "be.landeto.mobileninja.requestobject");
    if (extra == null) {
      throw new IllegalStateException("Required extra with key 'be.landeto.mobileninja.requestobject' for field 'requestObject' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.requestObject = (PersonalTravelTimeWithModalityOverviewRequest) extra;
  }
}
