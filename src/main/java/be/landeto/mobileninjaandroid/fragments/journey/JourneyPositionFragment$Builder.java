/*
 * Collects arguments for a new JourneyPositionFragment in one Bundle and attaches that Bundle in
 * build; each with method returns the builder so calls chain.
 */
package be.landeto.mobileninjaandroid.fragments.journey;

import android.os.Bundle;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;

public class JourneyPositionFragment$Builder {
  private Bundle mArguments;

  /**
   * Reached through JourneyPositionFragment.builder(), since the constructor is package-private.
   */
  JourneyPositionFragment$Builder() {
    mArguments = new Bundle();
  }

  public JourneyPositionFragment build() {
    JourneyPositionFragment fragment = new JourneyPositionFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public JourneyPositionFragment$Builder withRequestObject(PersonalTravelTimeWithModalityOverviewRequest requestObject) {
    // The keys match those ExtraInjector reads, so a value set here lands in the matching field
    // when the fragment attaches.
    this.mArguments.putSerializable("be.landeto.mobileninja.requestobject", requestObject);
    return this;
  }

  public JourneyPositionFragment$Builder withShowCurrentLoc(boolean showCurrentLoc) {
    this.mArguments.putBoolean("showcurrentloc", showCurrentLoc);
    return this;
  }

  public JourneyPositionFragment$Builder withFromToValue(int fromToValue) {
    this.mArguments.putInt("fromtovalue", fromToValue);
    return this;
  }
}
