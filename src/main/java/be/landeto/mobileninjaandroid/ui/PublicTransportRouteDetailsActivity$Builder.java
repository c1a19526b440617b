/*
 * Builds the intent that opens PublicTransportRouteDetailsActivity. Extras collect in a bundle
 * that createIntent copies onto the intent. setRouteInformation must be called, because the
 * activity requires that extra.
 */
package be.landeto.mobileninjaandroid.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

public class PublicTransportRouteDetailsActivity$Builder {
  Context ctx;

  Bundle extras;

  public PublicTransportRouteDetailsActivity$Builder(Context ctx) {
    this.ctx = ctx;
    extras = new Bundle();
  }

  public PublicTransportRouteDetailsActivity$Builder setRouteInformation(PersonalTravelTimeWithRouteInformation value) {
    // Stored under the same key the extra injector reads back.
    extras.putSerializable("routieobjectie", value);
    return this;
  }

  public Intent createIntent() {
    Intent intent = new Intent(ctx, PublicTransportRouteDetailsActivity.class);
    intent.putExtras(extras);
    return intent;
  }
}
