package be.landeto.mobileninjaandroid.fragments;

import android.os.Bundle;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

import java.util.Date;

public class TrafficInformationDetailFragment$Builder
{
	/**
	 * Each setter writes under the same key the injector reads. Skipping any setter makes the
	 * built fragment throw in onCreateView.
	 */
	Bundle mArguments = new Bundle();

	/**
	 * Injects the field {@code departureTime} in the bundle as {@code Serializable}.
	 */
	public TrafficInformationDetailFragment$Builder setDate(Date date) {
		mArguments.putSerializable("date", date);
		return this;
	}

	/**
	 * Injects the field {@code travelTime} in the bundle as {@code Serializable}.
	 */
	public TrafficInformationDetailFragment$Builder setTravelTime(PersonalTravelTimeWithRouteInformation travelTime) {
		mArguments.putSerializable("routieobjectie", travelTime);
		return this;
	}

	/**
	 * Injects the fields {@code selectedType} in the bundle as {@code Int}.
	 */
	public TrafficInformationDetailFragment$Builder setSelectedType(int selectedType) {
		// Stored as an int and read back as an Integer when injected.
		mArguments.putInt("selecitemid", selectedType);
		return this;
	}

	/**
	 * Returns an instance of {@code TrafficInformationDetailFragment} compiled with the given arguments.
	 */
	public TrafficInformationDetailFragment build() {
		TrafficInformationDetailFragment sTrafficInformationDetailFragment = new TrafficInformationDetailFragment();
		// Arguments are set before the fragment is attached, so the framework keeps them when it
		// re-creates the fragment.
		sTrafficInformationDetailFragment.setArguments(mArguments);
		return sTrafficInformationDetailFragment;
	}
}
