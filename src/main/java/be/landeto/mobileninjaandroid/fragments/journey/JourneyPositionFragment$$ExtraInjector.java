/*
 * Copies launch extras from a source into a JourneyPositionFragment's fields, one key at a time,
 * so a missing key leaves that field at its current value. The fragment calls it from onAttach
 * with its arguments Bundle, which its Builder fills.
 */
package be.landeto.mobileninjaandroid.fragments.journey;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;

import com.f2prateek.dart.Dart;

public class JourneyPositionFragment$$ExtraInjector {

  public static void inject(Dart.Finder finder, JourneyPositionFragment target, Object source) {
    Object object;
    object = finder.getExtra(source, "be.landeto.mobileninja.requestobject");
    if (object != null) {
      target.requestObject = (PersonalTravelTimeWithModalityOverviewRequest) object;
    }
    object = finder.getExtra(source, "fromtovalue");
    if (object != null) {
      target.fromToValue = (Integer) object;
    }
    // The typeflag key feeds shouldImmediatelyUpdateRoute; the Builder writes neither this key nor
    // loading.
    object = finder.getExtra(source, "typeflag");
    if (object != null) {
      target.shouldImmediatelyUpdateRoute = (Boolean) object;
    }
    object = finder.getExtra(source, "showcurrentloc");
    if (object != null) {
      target.showCurrentLoc = (Boolean) object;
    }
    object = finder.getExtra(source, "loading");
    if (object != null) {
      target.isLoading = (Boolean) object;
    }
  }
}
