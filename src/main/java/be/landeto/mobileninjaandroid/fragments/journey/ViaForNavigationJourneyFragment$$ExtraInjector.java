/*
 * Copies two required values from a source's extras into a ViaForNavigationJourneyFragment through
 * Dart's finder. The route information under key PTWRI is read and stored first, then the route id
 * under RID. A missing value throws IllegalStateException, and no later field is set after that.
 */
package be.landeto.mobileninjaandroid.fragments.journey;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

import com.f2prateek.dart.Dart;

public class ViaForNavigationJourneyFragment$$ExtraInjector
{
    public static void inject(Dart.Finder finder, ViaForNavigationJourneyFragment target, Object source)
    {
        Object object;
        // The source is whatever the finder reads extras from; the fragment passes its own
        // arguments Bundle in onAttach.
        object = finder.getExtra(source, "PTWRI");
        if (null == object)
        {
            throw new IllegalStateException("Required extra with key 'PTWRI' for field 'mRouteInformation' was not found. If this extra is optional add '@Optional' annotation.");
        }
        // The cast throws ClassCastException if the PTWRI extra holds a different type.
        target.routeInformation = (PersonalTravelTimeWithRouteInformation) object;
        object = finder.getExtra(source, "RID");
        if (null == object)
        {
            throw new IllegalStateException("Required extra with key 'RID' for field 'mRouteId' was not found. If this extra is optional add '@Optional' annotation.");
        }
        target.routeId = (String) object;
    }
}
