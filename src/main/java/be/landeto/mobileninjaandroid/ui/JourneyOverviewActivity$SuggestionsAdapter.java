/*
 * Adapts one overview response's suggestion list to a ListView. Count and items come from
 * journeyResponse.getList on every call, so the adapter keeps no copy of the list. getView reuses
 * rows through the ViewHolder tag and rebinds every field. It attaches fresh listeners that
 * capture the row's suggestion, so a recycled row never acts on the item it showed before. The
 * actions themselves live in the activity's static helpers and in separate listener classes.
 */
package be.landeto.mobileninjaandroid.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import be.landeto.commons.helpers.FormattingUtils;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewResponse;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.mobileninjaandroid.nl.R;

/**
 * One row per suggestion of the response: modality, travel time and delay, and the buttons that
 * show it on the map, list its public-transport steps, save it as a widget, ask for its alerts and
 * start it.
 */
public class JourneyOverviewActivity$SuggestionsAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and to build the details intent.
     */
    final Context context;

    /**
     * Decides each row's modality and runs the row actions.
     */
    final JourneyOverviewActivity activity;

    final PersonalTravelTimeWithModalityOverviewResponse journeyResponse;

    public JourneyOverviewActivity$SuggestionsAdapter(Context context, JourneyOverviewActivity activity,
            PersonalTravelTimeWithModalityOverviewResponse journeyResponse) {
        this.context = context;
        this.activity = activity;
        this.journeyResponse = journeyResponse;
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows.
        return journeyResponse.getList().size();
    }

    @Override
    public PersonalTravelTimeWithRouteInformation getItem(int position) {
        return journeyResponse.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent for its layout params but not attached; the ListView
            // attaches it.
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_suggestion, parent, false);
            JourneyOverviewActivity$SuggestionsAdapter$ViewHolder viewHolder = new JourneyOverviewActivity$SuggestionsAdapter$ViewHolder();
            viewHolder.modalityImage = (ImageView) convertView.findViewById(R.id.imageView_modality);
            viewHolder.modalityText = (TextView) convertView.findViewById(R.id.textView_modality);
            viewHolder.travelTimeText = (TextView) convertView.findViewById(R.id.textView_travel_time);
            viewHolder.delayText = (TextView) convertView.findViewById(R.id.textView_delay);
            viewHolder.showOnMapButton = (Button) convertView.findViewById(R.id.button_show_on_map);
            viewHolder.detailsButton = (Button) convertView.findViewById(R.id.button_details);
            viewHolder.saveButton = (Button) convertView.findViewById(R.id.button_save);
            viewHolder.alertButton = (Button) convertView.findViewById(R.id.button_alert);
            viewHolder.startButton = (Button) convertView.findViewById(R.id.button_start);
            // The holder rides on the row as its tag and is read back below, for new and recycled
            // rows alike.
            convertView.setTag(viewHolder);
        }

        JourneyOverviewActivity$SuggestionsAdapter$ViewHolder viewHolder = (JourneyOverviewActivity$SuggestionsAdapter$ViewHolder) convertView.getTag();
        final PersonalTravelTimeWithRouteInformation personalTravelTime = getItem(position);

        // The same three kinds as the widget rows: public transport, on foot, and car.
        if (activity.isPublicTransport(personalTravelTime)) {
            viewHolder.modalityImage.setImageResource(R.drawable.trein);
            viewHolder.modalityText.setText(R.string.public_transport);
            viewHolder.detailsButton.setVisibility(View.VISIBLE);
        } else {
            // Any other suggestion whose modalities do not contain "foot" is shown as car.
            boolean onFoot = personalTravelTime.getModalities().contains("foot");
            viewHolder.modalityImage.setImageResource(onFoot ? R.drawable.voetganger : R.drawable.ic_car);
            viewHolder.modalityText.setText(onFoot ? R.string.on_foot : R.string.car);
            // Hidden explicitly because a recycled row may come from a public-transport row that
            // showed it.
            viewHolder.detailsButton.setVisibility(View.GONE);
        }

        viewHolder.travelTimeText.setText(FormattingUtils.formatDuration(personalTravelTime.getTotalActualTt()));
        // Only a positive delay is shown, prefixed with "+ "; zero or a negative value hides the
        // text, and the else branch must hide it again for recycled rows.
        if (personalTravelTime.getTotalDelay() > 0) {
            viewHolder.delayText.setText("+ " + FormattingUtils.formatDuration(personalTravelTime.getTotalDelay()));
            viewHolder.delayText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.delayText.setVisibility(View.GONE);
        }

        // New listeners on every bind, each holding this row's suggestion, so recycled buttons
        // never act on an earlier item.
        viewHolder.showOnMapButton.setOnClickListener(new JourneyOverviewActivity$SuggestionsAdapter$ShowOnMapClickListener(this, personalTravelTime));
        viewHolder.startButton.setOnClickListener(new JourneyOverviewActivity$SuggestionsAdapter$StartRouteClickListener(this, personalTravelTime));
        // Only the save listener needs the position as well.
        viewHolder.saveButton.setOnClickListener(new JourneyOverviewActivity$SuggestionsAdapter$ProfileCheckClickListener(this, position, personalTravelTime));
        viewHolder.alertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the activity's static helper, with the activity passed in.
                JourneyOverviewActivity.requestRouteAlert(activity, personalTravelTime);
            }
        });
        viewHolder.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the whole suggestion to the details screen through its Builder's intent.
                activity.startActivity(new PublicTransportRouteDetailsActivity$Builder(context)
                        .setRouteInformation(personalTravelTime).createIntent());
            }
        });

        return convertView;
    }
}
