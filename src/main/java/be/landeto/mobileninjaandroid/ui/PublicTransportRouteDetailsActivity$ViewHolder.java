/*
 * Holds the child views of one travel-leg row, so the route guidance adapter can refill a recycled
 * row without searching for its views again.
 */
package be.landeto.mobileninjaandroid.ui;

import android.widget.ImageView;
import android.widget.TextView;

class PublicTransportRouteDetailsActivity$ViewHolder {

		final PublicTransportRouteDetailsActivity activity;
      
        PublicTransportRouteDetailsActivity$ViewHolder(PublicTransportRouteDetailsActivity activity) {
            this.activity = activity;
        }

        ImageView modalityImage;
        TextView stepText, directionsText, toNameText, toTimeText, fromTimeText, fromNameText, delayText;
    }
