/*
 * Fills a map-marker info panel for one traffic event: the constructor inflates the layout and
 * caches its views, and bind sets the title and snippet, then picks an icon by the event's
 * category code. Category 1 goes through showJamDetails, which adds a trend arrow and a delay line
 * from either of the two jam event types. Categories 2 to 5 show only their icon. Any other code
 * leaves the icons and delay line as the previous bind left them.
 */
package be.landeto.mobileninjaandroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.commons.http.model.trafficevents.JamTrafficEvent;
import be.landeto.commons.http.model.trafficevents.JamTrafficEvent2;
import be.landeto.commons.http.model.trafficevents.TrafficEvent;
import be.landeto.mobileninjaandroid.nl.R;

public class TrafficEventMarkerView extends LinearLayout
{
	private TextView titleView, snippetView, delayTextView;
	private ImageView infoImageView, evoImageView;

	public TrafficEventMarkerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.dialog_markerinformation, this, true);
		titleView = (TextView) findViewById(R.id.title);
		snippetView = (TextView) findViewById(R.id.snippet);
		delayTextView = (TextView) findViewById(R.id.delayText);
		infoImageView = (ImageView) findViewById(R.id.infoImg);
		evoImageView = (ImageView) findViewById(R.id.evoImg);
	}

	public void bind(String title, String snippet, TrafficEvent event)
	{
		titleView.setText(title);
		snippetView.setText(snippet);

		switch (event.CategoryCode)
		{
			case 1:
				showJamDetails(event);
				break;
			case 2:
				showCategoryIcon(R.drawable.jc_event_2_small, event);
				break;
			case 3:
				showCategoryIcon(R.drawable.jc_event_3_small, event);
				break;
			case 4:
				showCategoryIcon(R.drawable.jc_event_4_small, event);
				break;
			case 5:
				showCategoryIcon(R.drawable.jc_event_5_small, event);
				break;
			default:
				break;
		}
	}

	/**
	 * The event is not read here. Resource 0 clears the trend arrow, and the delay line is hidden,
	 * so a reused view shows no jam details left over from an earlier bind.
	 */
	private void showCategoryIcon(int iconId, TrafficEvent event)
	{
		evoImageView.setImageResource(0);
		delayTextView.setVisibility(View.GONE);
		infoImageView.setImageResource(iconId);
	}

	private void showJamDetails(TrafficEvent event)
	{
		infoImageView.setImageResource(R.drawable.jc_event_1_small);
		long delay = 0;
		// Both stay 0 unless the event is one of the two jam types, so an unknown subtype clears
		// the arrow and hides the delay line.
		int evoId = 0;
		if (event instanceof JamTrafficEvent)
		{
			JamTrafficEvent jamEvent = (JamTrafficEvent) event;
			// "+" gives the red arrow and "-" the green one, compared without case; any other
			// value keeps evoId at 0, which clears the arrow.
			if (jamEvent.Evolution.equalsIgnoreCase("+"))
			{
				evoId = R.drawable.p_rood;

			}
			else if (jamEvent.Evolution.equalsIgnoreCase("-"))
			{
				evoId = R.drawable.p_groen;

			}
			delay = jamEvent.Delay;

		}
		else if (event instanceof JamTrafficEvent2)
		{
			JamTrafficEvent2 jamEvent = (JamTrafficEvent2) event;
			if (jamEvent.Evolution != null)
			{
				if (jamEvent.Evolution.equalsIgnoreCase("+"))
				{
					evoId = R.drawable.p_rood;

				}
				else if (jamEvent.Evolution.equalsIgnoreCase("-"))
				{
					evoId = R.drawable.p_groen;

				}
			}

			delay = jamEvent.Delay;

		}

		evoImageView.setImageResource(evoId);


		if (delay != 0)
		{
			// The delay is divided by 60 with integer division and labelled as minutes, so 150
			// shows as "2 min" and any value from 1 to 59 shows as "0 min".
			int minutes = (int) delay;
			minutes /= 60;
			delayTextView.setText(getContext().getString(R.string.text_delay_window) + " " + minutes + " min");
		}
		delayTextView.setVisibility(delay != 0 ? View.VISIBLE : View.GONE);
	}

}
