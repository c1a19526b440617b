/*
 * Copies the two launch-intent extras into a JourneyOverviewActivity through the Dart finder.
 */
package be.landeto.mobileninjaandroid.ui;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewResponse;

import com.f2prateek.dart.Dart;

import java.util.Date;

public class JourneyOverviewActivity$$ExtraInjector {
    public static void inject(Dart.Finder finder, final JourneyOverviewActivity target, Object source) {
        Object object;
        // Each extra is assigned only when present, so a missing key leaves the field at its
        // current value rather than setting it to null.
        object = finder.getExtra(source, "routieobjectie");
        if (object != null) {
            target.journeyResponse = (PersonalTravelTimeWithModalityOverviewResponse) object;
        }
        object = finder.getExtra(source, "date");
        if (object != null) {
            target.startDate = (Date) object;
        }
    }
}
