package be.landeto.mobileninjaandroid.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

/**
 * Helper class to create intents used to trigger {@link JourneyActivity}.
 */
public class JourneyActivity$Builder {

  Context context;
  Bundle extras;

  /**
   * Create a new Builder used to create an {@link Intent} to trigger {@link JourneyActivity}.
   */
  public JourneyActivity$Builder(Context context) {
    this.context = context;
    extras = new Bundle();
  }

  public JourneyActivity$Builder setRouteId(String routeId) {
    // Keys must match the @InjectExtra names in JourneyActivity. A mismatch leaves the field at
    // its default.
    extras.putString("routeid", routeId);
    return this;
  }

  public JourneyActivity$Builder setRouteObject(PersonalTravelTimeWithRouteInformation routeObject) {
    // Stored as Serializable. The injector casts it back to
    // PersonalTravelTimeWithRouteInformation.
    extras.putSerializable("routeobject", routeObject);
    return this;
  }

  public JourneyActivity$Builder setImmediateOpen(boolean immediateOpen) {
    extras.putBoolean("immediateopen", immediateOpen);
    return this;
  }

  public Intent build() {
    Intent intent = new Intent(context, JourneyActivity.class);
    // Each build puts the current extras into a fresh intent, so the builder can be reused.
    intent.putExtras(extras);
    return intent;
  }
}
