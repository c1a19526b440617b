/*
 * Holds the child views of one list row so getView can fill a recycled row without looking them up
 * again.
 */
package be.landeto.mobileninjaandroid.fragments;

import android.widget.ImageView;
import android.widget.TextView;

class TrafficInformationDetailFragment$ViewHolder
		{
			final TrafficInformationDetailFragment fragment;
			TextView titleView;
			TextView detailView;
			TextView trafficView;
			ImageView downImage, upImage;

	TrafficInformationDetailFragment$ViewHolder(TrafficInformationDetailFragment fragment)
	{
		this.fragment = fragment;
	}
		}
