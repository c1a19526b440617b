/*
 * Puts a travel-time request into a fresh Bundle, under the key the extra injector reads, and
 * hands that Bundle to a new JourneyOptionsFragment as its arguments. Without setRequest, the
 * fragment's first onCreateView throws because the required extra is missing.
 */
package be.landeto.mobileninjaandroid.fragments.journey;

import android.os.Bundle;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;

public class JourneyOptionsFragment$Builder {

  Bundle arguments;

  public JourneyOptionsFragment$Builder() {
    arguments = new Bundle();
  }

  public JourneyOptionsFragment$Builder setRequest(PersonalTravelTimeWithModalityOverviewRequest value) {
    arguments.putSerializable("be.landeto.mobileninja.requestobject", value);
    return this;
  }

  public JourneyOptionsFragment build() {
    JourneyOptionsFragment fragment = new JourneyOptionsFragment();
    fragment.setArguments(arguments);
    return fragment;
  }
}
