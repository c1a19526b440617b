/*
 * Shows a long toast with the data error when a reverse-geocoding request for a suggestion's
 * location fails; it leaves pendingLookups alone, which only AddressListener lowers.
 */
package be.landeto.mobileninjaandroid.ui;

import android.widget.Toast;

import be.landeto.mobileninjaandroid.nl.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class JourneyOverviewActivity$AddressErrorListener implements Response.ErrorListener {
  final JourneyOverviewActivity activity;

  JourneyOverviewActivity$AddressErrorListener(JourneyOverviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    Toast.makeText(activity,
        activity.getString(R.string.error_receivingData),
        Toast.LENGTH_LONG).show();
  }
}
