/*
 * Holds the title view found once per inflated row, so bindView can skip lookups.
 */
package be.landeto.mobileninjaandroid.adapter;

import android.widget.TextView;

class DestinationAdapter$ViewHolder
{

    public TextView title;

    final DestinationAdapter adapter;

    DestinationAdapter$ViewHolder(DestinationAdapter adapter)
    {
        this.adapter = adapter;
    }
}
