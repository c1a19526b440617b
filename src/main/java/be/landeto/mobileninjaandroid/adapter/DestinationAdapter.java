/*
 * Shows a cursor of destinations as list rows built from the favorite layout. newView inflates a
 * row and tags it with a holder for its text view. bindView then fills that holder's title from
 * the current cursor row, preferring the destination name and using the city instead.
 */
package be.landeto.mobileninjaandroid.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.mobileninjaandroid.nl.R;

public class DestinationAdapter extends CursorAdapter
{
    public DestinationAdapter(Context context, Cursor c)
    {
        super(context, c);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        DestinationAdapter$ViewHolder holder = (DestinationAdapter$ViewHolder) view.getTag();

        // A null or empty destination_name, as tested by TextUtils.isEmpty, falls back to the city
        // column, so a row with name "" shows its city.
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("destination_name"))))
        {
            holder.title.setText(cursor.getString(cursor.getColumnIndex("destination_name")));
        }
        else
            holder.title.setText(cursor.getString(cursor.getColumnIndex("city")));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(context);

        // The row is inflated with no parent, so the root layout's params are not applied here.
        View v = inflater.inflate(R.layout.view_favorite, null);

        DestinationAdapter$ViewHolder holder = new DestinationAdapter$ViewHolder(this);

        holder.title = (TextView) v.findViewById(R.id.text1);

        v.setTag(holder);

        return v;
    }

    static class EmptyMarker
    {
    }
}
