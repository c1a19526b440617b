/*
 * Shows five counters for one route, one per traffic event type, and reports a tapped counter to
 * the host activity as a category code: jams 1, accidents 2, incidents 3, roadworks 4, speed traps
 * 5. The route arrives as an argument, is injected in onCreateView after the views are bound, and
 * its counts are written straight away. The host activity is taken as the listener in onAttach.
 */
package be.landeto.mobileninjaandroid.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.views.TrafficInformationView;

import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;

/**
 * Fragment which shows the counts of the 5 types of traffic events on a route.
 */
public class TrafficInformationFragment extends Fragment
{
	LinearLayout container;

	TrafficInformationView accidentView;
	TrafficInformationView incidentView;
	TrafficInformationView jamsView;
	TrafficInformationView roadworksView;
	TrafficInformationView speedtrapView;

	@InjectExtra("routieobjectie")
	PersonalTravelTimeWithRouteInformation routeInformation;

	TrafficInformationFragment$onTrafficInformationViewClickedListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inside this method the name container means the parent view group, not the field of the
		// same name.
		View v = inflater.inflate(R.layout.fragment_trafficinformation, container, false);

		ButterKnife.inject(this, v);
		Dart.inject(this, getArguments());

		refreshRouteInformation();

		return v;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// Throws ClassCastException unless the activity implements the listener interface.
		listener = (TrafficInformationFragment$onTrafficInformationViewClickedListener) activity;
	}

	public void refreshRouteInformation()
	{
		showRouteInformation(routeInformation);
	}

	/**
	 * Works on the passed route, not the field, and does not store it, so a later
	 * refreshRouteInformation shows the injected route again. A null route leaves the counters as
	 * they were.
	 */
	public void showRouteInformation(PersonalTravelTimeWithRouteInformation routeInformation)
	{
		if (routeInformation != null)
		{
			incidentView.setValue(routeInformation.getIncidentCount());
			accidentView.setValue(routeInformation.getAccidentCount());
			jamsView.setValue(routeInformation.getTrafficJamCount());
			roadworksView.setValue(routeInformation.getRoadworksCount());
			speedtrapView.setValue(routeInformation.getSpeedTrapCount());
		}
	}

	public void onAccidentClicked(View v)
	{
		listener.onTrafficInformationViewClicked(2);
	}

	public void onIncidentClicked(View v)
	{
		listener.onTrafficInformationViewClicked(3);
	}

	public void onJamsClicked(View v)
	{
		listener.onTrafficInformationViewClicked(1);
	}

	public void onRoadworksClicked(View v)
	{
		listener.onTrafficInformationViewClicked(4);
	}

	public void onSpeedtrapsClicked(View v)
	{
		listener.onTrafficInformationViewClicked(5);
	}
}
