/*
 * Binds the general travel times layout into generalTravelTimesLayout for ButterKnife and throws
 * IllegalStateException when the layout lacks it; reset clears the field. BaseMenuFragment also
 * looks the view up itself in onViewCreated, where its absence is allowed.
 */
package be.landeto.mobileninjaandroid.fragments;

import android.view.View;

import be.landeto.mobileninjaandroid.nl.R;

import butterknife.ButterKnife;

public class BaseMenuFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, BaseMenuFragment fragment, Object source)
  {
    View view = finder.findById(source, R.id.layout_generalTravelTimes);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362090' for field 'viewGeneralTraveltimes' was not found. If this view is optional add '@Optional' annotation.");
    }
    fragment.generalTravelTimesLayout = view;
  }
  
  public static void reset(BaseMenuFragment fragment)
  {
    fragment.generalTravelTimesLayout = null;
  }
}
