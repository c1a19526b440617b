package be.landeto.mobileninjaandroid.fragments;

import android.os.Bundle;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

public class TrafficInformationFragment$Builder
{
	Bundle mArguments = new Bundle();

	/**
	 * Injects the fields {@code routeInformation} in the bundle as {@code Serializable}.
	 */
	public TrafficInformationFragment$Builder setRouteInformation(PersonalTravelTimeWithRouteInformation route) {
		// Written under the key the injector reads. Calling build without this setter makes
		// onCreateView throw.
		mArguments.putSerializable("routieobjectie", route);
		return this;
	}

	/**
	 * Returns an instance of {@code TrafficInformationFragment} compiled with the given arguments.
	 */
	public TrafficInformationFragment build() {
		TrafficInformationFragment sTrafficInformationFragment = new TrafficInformationFragment();
		sTrafficInformationFragment.setArguments(mArguments);
		return sTrafficInformationFragment;
	}
}
