/*
 * Fills each row of the detail list from one traffic event, with the free-text message as title
 * and road, direction and location as detail. A row is inflated only when none is passed in for
 * reuse, and its child views are cached in a ViewHolder kept as the row's tag. For category code 1
 * the row also shows up and down arrows for the evolution and, when the delay is non-zero, the
 * delay as HH:mm.
 */
package be.landeto.mobileninjaandroid.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import be.landeto.commons.http.model.trafficevents.JamTrafficEvent;
import be.landeto.commons.http.model.trafficevents.JamTrafficEvent2;
import be.landeto.commons.http.model.trafficevents.TrafficEvent;
import be.landeto.mobileninjaandroid.nl.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TrafficInformationDetailFragment$TrafficInformationDetailsAdapter
		extends ArrayAdapter<TrafficEvent>
{
	final TrafficInformationDetailFragment fragment;



	public TrafficInformationDetailFragment$TrafficInformationDetailsAdapter(TrafficInformationDetailFragment detailFragment, Context context, List<TrafficEvent> events)
	{

		// The same layout id is passed to the superclass and inflated in getView; the events list
		// is what getItem reads by position.
		super(context, R.layout.view_trafficinformationdetail, events);
		fragment = detailFragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A null convertView means there is no row to reuse; the holder built here is what every
		// later call for that row reads back from the tag.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_trafficinformationdetail, parent, false);
			TrafficInformationDetailFragment$ViewHolder viewHolder = new TrafficInformationDetailFragment$ViewHolder(fragment);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.textView_title);
			viewHolder.detailView = (TextView) convertView.findViewById(R.id.textView_detail);

			viewHolder.trafficView = (TextView) convertView.findViewById(R.id.textView_traffic);
			viewHolder.downImage = (ImageView) convertView.findViewById(R.id.imageView_down);
			viewHolder.upImage = (ImageView) convertView.findViewById(R.id.imageView_up);

			convertView.setTag(viewHolder);
		}

		TrafficInformationDetailFragment$ViewHolder cachedViewHolder = (TrafficInformationDetailFragment$ViewHolder) convertView.getTag();
		TrafficEvent currentEvent = getItem(position);
		// Java string concatenation turns a null part into the text null rather than failing, but
		// FreeText itself must not be null.
		String details = currentEvent.FreeText.Road + " " + currentEvent.FreeText.Direction + " " + currentEvent.FreeText.LocationDescription;
		String title = currentEvent.FreeText.TrafficMessage;
		cachedViewHolder.titleView.setText(title);
		cachedViewHolder.detailView.setText(details);

		switch (currentEvent.CategoryCode)
		{
			case 1: // only for jams:

				// An event that is not a JamTrafficEvent is cast to JamTrafficEvent2, so category
				// 1 events are expected to be one of the two.
				String evolution = (currentEvent instanceof JamTrafficEvent) ? ((JamTrafficEvent) currentEvent).Evolution : ((JamTrafficEvent2) currentEvent).Evolution;
				double delay = (currentEvent instanceof JamTrafficEvent) ? ((JamTrafficEvent) currentEvent).Delay : ((JamTrafficEvent2) currentEvent).Delay;

				// "+" hides the down arrow and "-" hides the up arrow. Any other value, or null,
				// shows both arrows, also on a recycled row that hid one.
				cachedViewHolder.upImage.setVisibility(View.VISIBLE);
				cachedViewHolder.downImage.setVisibility(View.VISIBLE);
				if (evolution != null)
				{
					// Hide the up or down image to show the evolution
					if (evolution.equalsIgnoreCase("+"))
					{
						cachedViewHolder.downImage.setVisibility(View.GONE);
					}
					else if (evolution.equalsIgnoreCase("-"))
					{
						cachedViewHolder.upImage.setVisibility(View.GONE);
					}
				}

				if (delay != 0)
				{
					// Show the delay time if it is not 0
					SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
					// UTC keeps the epoch-based date reading as a pure duration; in another zone
					// the local offset would be added to the hours.
					dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					// The current time read here is replaced below. The long cast drops fractional
					// seconds before the multiply, so 900.9 gives 900000 ms.
					Date date = Calendar.getInstance().getTime();
					// The delay is in seconds and formatted as a duration HH:mm. For example, 900
					// gives 00:15.
					date.setTime((long) delay * 1000);
					String text = getContext().getString(R.string.text_delay_window) + " " + dateFormat.format(date);
					cachedViewHolder.trafficView.setText(text);
					cachedViewHolder.trafficView.setVisibility(View.VISIBLE);
				}
				else
				{
					cachedViewHolder.trafficView.setVisibility(View.GONE);
				}

				break;
		}

		return convertView;
	}

}
