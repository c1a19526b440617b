/*
 * Feeds the route guidance list with one row per route part, using two row layouts: a step row for
 * travel legs and a header-style row for via locations. getItemViewType picks the layout by the
 * part's exact class. getViewTypeCount tells the list there are two kinds, so recycled rows come
 * back with the matching layout and view holder. getView then fills the cached holder with mode,
 * distance, duration, stop names, times and any real-time delay.
 */
package be.landeto.mobileninjaandroid.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import be.landeto.commons.http.model.directions.BusTramRoutePart;
import be.landeto.commons.http.model.directions.OvRoutePart;
import be.landeto.commons.http.model.directions.PedestrianBikeRoutePart;
import be.landeto.commons.http.model.directions.RoutePart;
import be.landeto.commons.http.model.directions.TrainRoutePart;
import be.landeto.commons.http.model.directions.ViaLocationRoutePart;
import be.landeto.mobileninjaandroid.nl.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class PublicTransportRouteDetailsActivity$RouteGuidanceAdapter extends BaseAdapter {

	/**
	 * Used for string, drawable and resource lookups while the rows are built.
	 */
	final PublicTransportRouteDetailsActivity activity;
      
        public PublicTransportRouteDetailsActivity$RouteGuidanceAdapter(PublicTransportRouteDetailsActivity activity, Context context, List routeParts) {
            this.activity = activity;
            mContext = context;
            // The caller's list is held as given, not copied.
            mRouteParts = routeParts;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list asks for no rows and getItemViewType is
            // never reached with a null list.
            return mRouteParts != null? mRouteParts.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mRouteParts != null? mRouteParts.get(position) : 0;
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they are not stable when the list changes.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the values getItemViewType returns, 0 and 1, so the list recycles each
            // view only into rows of its own layout.
            return 2;
        }

        @Override
        public int getItemViewType(int position){
            // Compares exact classes, so a subclass of ViaLocationRoutePart would get type 0 and
            // the step layout.
            return mRouteParts.get(position).getClass().equals(ViaLocationRoutePart.class)?1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            RoutePart routePart = (RoutePart) getItem(position);

            // Type 0 parts are cast to OvRoutePart below, so every non-via part in the list must
            // be one.
            if(getItemViewType(position) == 0) {

                // In this branch routePart is never a ViaLocationRoutePart, so a new row is built
                // only when there is no view to recycle. The list passes back only type 0 views
                // here.
                if(convertView == null || (convertView != null && routePart.getClass().equals(ViaLocationRoutePart.class))) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_routepart, parent, false);
                    PublicTransportRouteDetailsActivity$ViewHolder viewHolder = new PublicTransportRouteDetailsActivity$ViewHolder(activity);
                    viewHolder.modalityImage = (ImageView)convertView.findViewById(R.id.imageView_modality);
                    viewHolder.stepText = (TextView)convertView.findViewById(R.id.textView_step);
                    viewHolder.directionsText = (TextView)convertView.findViewById(R.id.textView_directions);
                    viewHolder.toNameText = (TextView)convertView.findViewById(R.id.textView_to_name);
                    viewHolder.toTimeText = (TextView)convertView.findViewById(R.id.textView_to_time);
                    viewHolder.fromTimeText = (TextView)convertView.findViewById(R.id.textView_from_time);
                    viewHolder.fromNameText = (TextView)convertView.findViewById(R.id.textView_from_name);
                    viewHolder.delayText = (TextView)convertView.findViewById(R.id.textView_delay);

                    // The holder caches the child views so that recycled rows skip findViewById.
                    convertView.setTag(viewHolder);
                }

                PublicTransportRouteDetailsActivity$ViewHolder viewHolder = (PublicTransportRouteDetailsActivity$ViewHolder) convertView.getTag();

                OvRoutePart ovRoute = (OvRoutePart)routePart;

                SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm");
                // Durations are in seconds and show as minutes:seconds; for example, 330 shows as
                // "05:30" and 4200 as "70:00".
                String durationFormat = "%02d:%02d";

                // A part that is none of the three checked classes keeps this icon and gets no
                // mode prefix.
                int drawableResource = R.drawable.trein;
                // Text is mode, distance, then duration, e.g. "<mode> - 2.5 km - 05:30
                // <minute_short>". getLength is in metres, so 2500 shows as 2.5.
                // %.1f follows the default locale, so the separator may be a comma.
                StringBuilder directions = new StringBuilder();
                if (routePart.getClass().equals(PedestrianBikeRoutePart.class)) {
                    directions.append(activity.getString(R.string.on_foot)).append(" - ");
                    drawableResource = R.drawable.voetganger;
                } else if (routePart.getClass().equals(BusTramRoutePart.class)) {
                    BusTramRoutePart busTramRoutePart = (BusTramRoutePart)routePart;
                    // Bus legs show the route code after the label, for example "<bus> 12 - ".
                    directions.append(activity.getString(R.string.bus)).append(" ").append(busTramRoutePart.routeCode).append(" - ");
                    drawableResource = R.drawable.trein;
                } else if (routePart.getClass().equals(TrainRoutePart.class)) {
                    TrainRoutePart trainRoutePart = (TrainRoutePart)routePart;
                    // Train legs show the heading after the label instead of a route code.
                    directions.append(activity.getString(R.string.train)).append(" ").append(trainRoutePart.getHeading()).append(" - ");
                    drawableResource = R.drawable.trein;
                }

                // Add distance
                directions.append(String.format("%.1f", routePart.getLength() / 1000.0)).append(" km - ");
                directions.append(String.format(durationFormat, routePart.getDuration() / 60, routePart.getDuration() % 60)).append(" ").append(activity.getString(R.string.minute_short));

                viewHolder.directionsText.setText(directions.toString());
                viewHolder.modalityImage.setImageDrawable(activity.getResources().getDrawable(drawableResource));
                // Positions start at 0, so the first part shows as step 1.
                viewHolder.stepText.setText("" + (position + 1));

                viewHolder.toNameText.setText(ovRoute.getTo());
                // Times show as 24-hour hours and minutes, for example 14:05.
                viewHolder.toTimeText.setText(simpleTimeFormat.format(ovRoute.getTime().getArrival()));
                viewHolder.fromNameText.setText(ovRoute.getFrom());
                viewHolder.fromTimeText.setText(simpleTimeFormat.format(ovRoute.getTime().getDeparture()));

                // A delay of 90 seconds shows as "+ 01:30". The else branch sets GONE explicitly
                // because a recycled row may still show an earlier delay.
                if(ovRoute.RealTimeDelay != null && ovRoute.RealTimeDelay != 0) {
                    viewHolder.delayText.setText("+ "+String.format(durationFormat, ovRoute.RealTimeDelay / 60, ovRoute.RealTimeDelay % 60));
                    viewHolder.delayText.setVisibility(View.VISIBLE);
                }
                else viewHolder.delayText.setVisibility(View.GONE);
            }
            else {

                // Here routePart is always a ViaLocationRoutePart, so the condition reduces to
                // convertView being null.
                if(convertView == null || (convertView != null && !routePart.getClass().equals(ViaLocationRoutePart.class))) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_header, parent, false);
                    PublicTransportRouteDetailsActivity$ViewHolderVia viewHolder = new PublicTransportRouteDetailsActivity$ViewHolderVia(activity);
                    viewHolder.titleText = (TextView)convertView.findViewById(R.id.textView_header_title);
                    viewHolder.whichText = (TextView)convertView.findViewById(R.id.textView_which);

                    convertView.setTag(viewHolder);
                }

                PublicTransportRouteDetailsActivity$ViewHolderVia viewHolder = (PublicTransportRouteDetailsActivity$ViewHolderVia) convertView.getTag();
                ViaLocationRoutePart viaLocationRoutePart = (ViaLocationRoutePart)routePart;

                // The via row shows the time's text description as its title and the step number
                // beside it.
                viewHolder.titleText.setText(viaLocationRoutePart.getTime().getTextDescription());
                viewHolder.whichText.setText("" + (position + 1));
            }

            return convertView;
        }

        /**
         * Both fields are set once in the constructor. mContext is used only to inflate rows.
         */
        Context mContext;
        List<RoutePart> mRouteParts;
    }
