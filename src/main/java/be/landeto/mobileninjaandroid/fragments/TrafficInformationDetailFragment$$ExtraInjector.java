/*
 * Copies the three arguments the detail fragment needs from the source into its fields, reading
 * each by key through the Dart finder. Each key is required: a missing one throws
 * IllegalStateException, and any fields read before it stay set.
 */
package be.landeto.mobileninjaandroid.fragments;

import com.f2prateek.dart.Dart;

public class TrafficInformationDetailFragment$$ExtraInjector
{
	public static void inject(final Dart.Finder finder, final TrafficInformationDetailFragment target, Object source) {
		Object object;
		object = finder.getExtra(source, "routieobjectie");
		if (object == null) {
			throw new IllegalStateException("Required extra with key 'routieobjectie' for field 'mTravelTime' was not found. If this extra is optional add '@Optional' annotation.");
		}
		target.travelTime = (be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation) object;
		object = finder.getExtra(source, "date");
		if (object == null) {
			throw new IllegalStateException("Required extra with key 'date' for field 'mDepartureTime' was not found. If this extra is optional add '@Optional' annotation.");
		}
		target.departureTime = (java.util.Date) object;
		object = finder.getExtra(source, "selecitemid");
		if (object == null) {
			throw new IllegalStateException("Required extra with key 'selecitemid' for field 'mSelectedType' was not found. If this extra is optional add '@Optional' annotation.");
		}
		// The Integer cast matches the putInt used by the Builder, and unboxing fills the int
		// field.
		target.selectedType = (Integer) object;
	}
}
