/*
 * Caches the title and step number views of a via-location row so the route guidance adapter can
 * reuse them.
 */
package be.landeto.mobileninjaandroid.ui;

import android.widget.TextView;

class PublicTransportRouteDetailsActivity$ViewHolderVia {

		final PublicTransportRouteDetailsActivity activity;
      
        PublicTransportRouteDetailsActivity$ViewHolderVia(PublicTransportRouteDetailsActivity activity) {
            this.activity = activity;
        }

        TextView titleText, whichText;
    }
