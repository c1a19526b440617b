/*
 * View helpers for the navigation screens: filling header texts, listing via points in a
 * LinearLayout, picking map marker icons and traffic colours, and building the animated progress
 * bar drawable. Colours come from the NinjaConfig singleton and texts from string resources, with
 * times formatted by SimpleDateFormat in the device's default locale.
 */
package be.landeto.mobileninjaandroid.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.commons.helpers.FormattingUtils;
import be.landeto.commons.http.model.MarkerAbstract;
import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.trafficevents.Camera;
import be.landeto.commons.http.model.trafficevents.TrafficEvent;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaConfig;

import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UIUtils {

	/**
	 * Only the minute field of delay goes into the format string, after the duration text and the
	 * arrival time.
	 */
	public static void updateHeader(Context context, int delaySeverity, long duration, Calendar delay, Calendar arrival, TextView headerTextView) {
		
		// 24-hour clock, so an arrival at 5:05 pm shows as 17:05.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		// The header_navigation string must take three arguments in this order, the last being an
		// int; a delay Calendar holding 01:05 contributes 5.
		String headerNavigation = String.format(
				context.getString(R.string.header_navigation),
				FormattingUtils.formatDuration(duration),
				format.format(arrival.getTime()),
				delay.get(Calendar.MINUTE));

		// The traffic colour for the severity is applied as a background resource, so the config
		// value must be a resource id.
		headerTextView.setBackgroundResource(getConfigDrawable(delaySeverity));
		headerTextView.setText(headerNavigation);
	}

	public static int getConfigDrawable(int delaySeverity) {
		return NinjaConfig.getInstance().getTrafficColor(delaySeverity);
	}


	public static void showViaPoints(Context context, LinearLayout via_points_layout, List<Location> via_locations) {
		if(via_locations != null){

			// Old rows are removed first so repeated calls replace the list instead of appending
			// to it.
			if(via_points_layout.getChildCount() > 0){
				via_points_layout.removeAllViews();
			}

			LayoutInflater inflater = LayoutInflater.from(context);
			// The layout stays hidden while the rows are rebuilt and is shown again only after all
			// are added.
			via_points_layout.setVisibility(View.GONE);
			for (int i = 0; i < via_locations.size(); i++) {
				Location via_location = via_locations.get(i);

				View viapoint = inflater.inflate(R.layout.view_viapoint, null);
				// Each row's id is its index in via_locations, which lets a listener map a row
				// back to its via point.
				viapoint.setId(i);
				TextView tv = (TextView) viapoint.findViewById(android.R.id.text1);
				tv.setText(via_location.getTextDescription());

				via_points_layout.addView(viapoint);
			}
			via_points_layout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Writes the departure place, arrival place and date to the header views
	 */
	public static void setDateTexts(Context context, String departurePlace, String arrivalPlace, Date dateTime, 
			TextView header_departure_place, TextView header_arrival_place, TextView header_arrival_time) {
		SimpleDateFormat format = new SimpleDateFormat("EEE d MMMM yyyy HH:mm");

		header_arrival_place.setText(arrivalPlace);
		header_departure_place.setText(departurePlace);
		// A null date shows the current time; the pattern gives abbreviated weekday, day, full
		// month name, year and 24-hour time.
		header_arrival_time.setText(format.format(dateTime == null ? Calendar.getInstance().getTime() : dateTime));
	}
	
	/**
	 * Returns the correct icon int for a marker (traffic events / cameras)
	 */
	public static int getMarkerIcon(MarkerAbstract markerAbstract){
		// Stays -1 for a null marker, a traffic event category outside 1 to 5, or any other marker
		// type, so callers must check it before using it as a drawable.
		int icon = -1;
		
		if (markerAbstract != null) {
			if (markerAbstract instanceof TrafficEvent) {
				TrafficEvent trafficEvent = (TrafficEvent)markerAbstract;
				if (trafficEvent.CategoryCode == 1) {
					icon = R.drawable.file;
				} else if (trafficEvent.CategoryCode == 2) {
					icon = R.drawable.ongeval;
				} else if (trafficEvent.CategoryCode == 3) {
					icon = R.drawable.incident;
				} else if (trafficEvent.CategoryCode == 4) {
					icon = R.drawable.werken;
				} else if (trafficEvent.CategoryCode == 5) {
					icon = R.drawable.flitser;
				}
			} else if (markerAbstract instanceof Camera) {
				icon = R.drawable.cam;
			}
		}
		
		return icon;
	}
	
	public static void showViaPointsWithListener(Context context, View.OnLongClickListener onLongClickListener, LinearLayout via_points_layout, List<Location> via_locations) {
		if(via_locations != null){

			if(via_points_layout.getChildCount() > 0){
				via_points_layout.removeAllViews();
			}

			LayoutInflater inflater = LayoutInflater.from(context);
			via_points_layout.setVisibility(View.GONE);
			for (int i = 0; i < via_locations.size(); i++) {
				Location via_location = via_locations.get(i);

				View viapoint = inflater.inflate(R.layout.view_viapoint, null);
				viapoint.setId(i);
				// The same listener is attached to every row; it can tell rows apart by their
				// index id.
				viapoint.setOnLongClickListener(onLongClickListener);

				TextView tv = (TextView) viapoint.findViewById(android.R.id.text1);
				tv.setText(via_location.getTextDescription());

				via_points_layout.addView(viapoint);
			}
			via_points_layout.setVisibility(View.VISIBLE);
		}
	}

	public static SmoothProgressDrawable createProgressDrawable(Context context) {
		return createProgressDrawable(context, R.color.blue);
	}

	public static SmoothProgressDrawable createProgressDrawable(Context context, int color) {

		// The color argument is a colour resource id resolved through the resources, not a raw
		// ARGB value.
		return new SmoothProgressDrawable.Builder(context)
				.color(context.getResources().getColor(color))
				.interpolator(new AccelerateInterpolator())
				.sectionsCount(5)
				.reversed(false)
				.mirrorMode(false)
				.speed(0.5f)
				.build();
	}
}
