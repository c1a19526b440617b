/*
 * Caches the three text views and the divider of one travel-time row.
 */
package be.landeto.mobileninjaandroid.adapter;

import android.view.View;
import android.widget.TextView;

class TravelTimesAdapter$ViewHolder
{

    TextView name;
    TextView info;
    TextView delay;

    View divider;
}
