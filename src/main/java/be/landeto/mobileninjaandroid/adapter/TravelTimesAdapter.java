/*
 * Lists travel-time records, one per row. Each row shows the route's from and to names, its delay
 * and its actual travel time, and the time's background is picked by delay severity. getView
 * inflates a row only when no recycled view is given, and caches its views in a holder stored as
 * the row's tag, so recycled rows reuse the lookups. The list passed in is kept for record lookups
 * and for the last-row check.
 */
package be.landeto.mobileninjaandroid.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import be.landeto.commons.helpers.FormattingUtils;
import be.landeto.commons.http.model.traveltimes.TravelTimeRecord;
import be.landeto.mobileninjaandroid.helpers.UIUtils;
import be.landeto.mobileninjaandroid.nl.R;

import java.util.List;

public class TravelTimesAdapter extends ArrayAdapter<TravelTimeRecord> 
{
	private final LayoutInflater inflater;

    /**
     * Kept so getView can read records and the size by position.
     */
    private final List<TravelTimeRecord> travelTimes;

	public TravelTimesAdapter(Context context, List<TravelTimeRecord> travelTimes) 
	{
		super(context, R.layout.listitem_generictt, travelTimes);

        this.travelTimes = travelTimes;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
        TravelTimesAdapter$ViewHolder holder;

        if(convertView == null)
        {
    		convertView = inflater.inflate(R.layout.listitem_generictt, parent, false);
    		holder = new TravelTimesAdapter$ViewHolder();
    		holder.delay = (TextView) convertView.findViewById(R.id.txtTravelTimeDelay);
    		holder.info = (TextView) convertView.findViewById(R.id.txtTravelTimeInfo);
    		holder.name = (TextView) convertView.findViewById(R.id.txtTravelTimeName);
            holder.divider = convertView.findViewById(R.id.divider);

    		convertView.setTag(holder);
        }
        else
            holder = (TravelTimesAdapter$ViewHolder) convertView.getTag();

		TravelTimeRecord travelTimeRecord = travelTimes.get(position);

        if(travelTimeRecord != null)
        {
    		// For example, FromName "A" and ToName "B" show as "A > B".
    		holder.name.setText(String.format("%s > %s", travelTimeRecord.FromName, travelTimeRecord.ToName));
            holder.delay.setText(getContext().getString(R.string.route_delay) + ": " + FormattingUtils.formatDuration(travelTimeRecord.TotalDelay));
            holder.info.setText(FormattingUtils.formatDuration(travelTimeRecord.TotalActualTt));
            // The severity maps through UIUtils to a drawable resource id, which becomes the info
            // background.
            int color = UIUtils.getConfigDrawable(travelTimeRecord.DelaySeverity);
            Log.d("Color", "color: " + color);
            holder.info.setBackgroundResource(color);
        }

        // Visibility is set in both branches because a recycled row may carry its previous state;
        // only the last row hides its divider.
        if(position == travelTimes.size()-1)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);

        return convertView;
	}

	static class EmptyMarker
	{
	}
}
