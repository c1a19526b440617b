/*
 * Shows, for one travel time, only the traffic events whose category code equals the selected
 * type. onCreateView inflates the layout, binds the views, injects the arguments and then fills
 * the list, and populateList needs all three done first. With matching events a row adapter fills
 * the list; with none the empty-state text is made visible.
 */
package be.landeto.mobileninjaandroid.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import be.landeto.commons.http.model.trafficevents.TrafficEvent;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.mobileninjaandroid.nl.R;

import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment that shows the traffic events of a travel time that match the selected type.
 */
public class TrafficInformationDetailFragment extends Fragment
{
	ListView listView;
	TextView noItemsTextView;

	@InjectExtra("routieobjectie")
	PersonalTravelTimeWithRouteInformation travelTime;

	@InjectExtra("date")
	Date departureTime;
	@InjectExtra("selecitemid")
	int selectedType;

	SimpleDateFormat timeFormat;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_trafficinformationdetail, container, false);
		ButterKnife.inject(this, v);
		// Throws IllegalStateException if any argument is missing, so the arguments bundle must
		// hold all three keys as the Builder writes them.
		Dart.inject(this, getArguments());

		populateList();

		return v;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	public void populateList()
	{
		timeFormat = new SimpleDateFormat("HH:mm");

		// A null event list shows neither the list nor the empty-state text.
		if (travelTime.getTrafficEvents() != null)
		{
			List<TrafficEvent> events = new ArrayList<TrafficEvent>(travelTime.getTrafficEvents().size());

			// Put the correct events (filterd out on the code) in the list to show
			for (TrafficEvent event : travelTime.getTrafficEvents())
			{
				// Null entries are skipped rather than compared.
				if (event != null && event.CategoryCode == selectedType)
				{
					events.add(event);
				}
			}

			Log.d("Trafficevent size",events.size()+"");

			if (events.size() > 0)
			{
				// The application context is what the adapter uses to inflate rows and read
				// strings.
				TrafficInformationDetailFragment$TrafficInformationDetailsAdapter adapter = new TrafficInformationDetailFragment$TrafficInformationDetailsAdapter(this, getActivity().getApplicationContext(), events);
				listView.setAdapter(adapter);
			}
			else
			{
				// If no items in the list, show textView for that
				noItemsTextView.setVisibility(View.VISIBLE);
			}
		}
	}
}
