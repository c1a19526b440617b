/*
 * Builds the intent that opens RouteInformationActivity. Each setter stores one extra in a bundle
 * under the key the extra injector reads, and createIntent copies the bundle onto the intent. The
 * route must be set; the other extras are optional.
 */
package be.landeto.mobileninjaandroid.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

import java.util.Date;

public class RouteInformationActivity$Builder {
  Context ctx;

  Bundle extras;

  public RouteInformationActivity$Builder(Context ctx) {
    this.ctx = ctx;
    extras = new Bundle();
  }

  public RouteInformationActivity$Builder setRouteInformation(PersonalTravelTimeWithRouteInformation value) {
    extras.putSerializable("routieobjectie", value);
    return this;
  }

  public RouteInformationActivity$Builder setDepartureTime(Date value) {
    extras.putSerializable("date", value);
    return this;
  }

  public RouteInformationActivity$Builder setDetailed(boolean value) {
    // The boolean is boxed and stored as a Boolean, which the injector casts back.
    extras.putSerializable("type", value);
    return this;
  }

  public RouteInformationActivity$Builder setDisplayType(int value) {
    // Stored as an int and read back by the injector as an Integer.
    extras.putInt("displaytype", value);
    return this;
  }

  public Intent createIntent() {
    Intent intent = new Intent(ctx, RouteInformationActivity.class);
    intent.putExtras(extras);
    return intent;
  }
}
