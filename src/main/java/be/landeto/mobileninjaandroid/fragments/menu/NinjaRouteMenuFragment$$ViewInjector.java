/*
 * Binds NinjaRouteMenuFragment's view fields to the views found in a source object through a
 * ButterKnife Finder. The base menu fields are bound first, then each field of this fragment. A
 * missing required view throws IllegalStateException, and only buttonsAuthLayout is allowed to be
 * absent. The clickable rows get listeners that forward to the fragment's handler methods. reset
 * clears the same fields in the same order, base first, so the fragment holds no views afterwards.
 */
package be.landeto.mobileninjaandroid.fragments.menu;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.mobileninjaandroid.fragments.BaseMenuFragment$$ViewInjector;
import be.landeto.mobileninjaandroid.nl.R;

import butterknife.ButterKnife.Finder;

public class NinjaRouteMenuFragment$$ViewInjector {
  /**
   * target is final so the anonymous click listeners can capture it. source is the object the
   * finder searches, such as the inflated view passed from onCreateView.
   */
  public static void inject(Finder finder, final be.landeto.mobileninjaandroid.fragments.menu.NinjaRouteMenuFragment target, Object source) {
    // Inherited fields are bound before the fragment's own fields, so a missing base view fails
    // before any of these lookups run.
    BaseMenuFragment$$ViewInjector.inject(finder, target, source);

    // One local variable is reused for every lookup, and each required lookup is null-checked
    // before the cast.
    View view;
    view = finder.findById(source, R.id.button_register);
    // A missing required view stops injection at once, leaving the fields after it unbound.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361888' for field 'buttonRegister' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.registerButton2 = (Button) view;
    view = finder.findById(source, R.id.button_login);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361886' for field 'buttonLogin' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loginButton2 = (Button) view;
    // optional view, may be absent
    target.buttonsAuthLayout = (LinearLayout) finder.findById(source, R.id.linearLayout_buttons_auth);
    view = finder.findById(source, R.id.layout_user);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362024' for field 'layoutRowUser' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userRowLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.layout_suggestionRoutes);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362029' for field 'layoutSuggestionRoutes' and method 'onShowSuggestionRoutesClcked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.suggestionRoutesLayout = (LinearLayout) view;
    // Each row listener ignores the clicked view and calls a handler on the fragment. Here a click
    // on the suggestion-routes row calls onSuggestionRoutesClicked.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onSuggestionRoutesClicked();
        }
      });
    // The stop-route row is bound the same way, and its clicks go to onStopRouteClicked.
    view = finder.findById(source, R.id.layout_stopRoute);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362027' for field 'layoutStopRoute' and method 'onStopRouteClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.stopRouteLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onStopRouteClicked();
        }
      });
    // Clicks on the my-routes row go to onMyRoutesClicked, which starts WidgetActivity directly
    // rather than through the callbacks.
    view = finder.findById(source, R.id.layout_myRoutes);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362030' for field 'layoutMyRoutes' and method 'onMyRoutesClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.myRoutesLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onMyRoutesClicked();
        }
      });
    // Clicks on the add-points row go to onAddViaPointClicked.
    view = finder.findById(source, R.id.layout_addPoints);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362028' for field 'layoutAddPoints' and method 'onAddViaPointClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addPointsLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onAddViaPointClicked();
        }
      });
    view = finder.findById(source, R.id.textView_email);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362025' for field 'textViewEmail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emailText = (TextView) view;
    // Clicks on the realtime-alternative row go to onRealtimeAlternativesClicked.
    view = finder.findById(source, R.id.layout_realtimealternative);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362031' for field 'layoutRealtimeAlternative' and method 'onRealtimeAlternativesClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.realtimeAlternativeLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onRealtimeAlternativesClicked();
        }
      });
    // The two images are only bound here; the fragment hides them itself after injection.
    view = finder.findById(source, R.id.imageView_ninjaBig);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362021' for field 'imageViewNinja' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ninjaImage = (ImageView) view;
    view = finder.findById(source, R.id.imageView_ninjaLogo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362022' for field 'imageViewLogo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ninjaLogoImage = (ImageView) view;
    // generalTravelTimesLayout2 is the last required view, and onCreateView makes it visible after
    // injection.
    view = finder.findById(source, R.id.layout_generalTravelTimes);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362090' for field 'layoutGeneralTravelTimes' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.generalTravelTimesLayout2 = (LinearLayout) view;
  }

  /**
   * Clears every field that inject assigned, including the optional one, so the fragment keeps no
   * references to a destroyed view hierarchy.
   */
  public static void reset(be.landeto.mobileninjaandroid.fragments.menu.NinjaRouteMenuFragment target) {
    // Base fields are cleared first, mirroring the order used in inject.
    BaseMenuFragment$$ViewInjector.reset(target);
    target.registerButton2 = null;
    target.loginButton2 = null;
    target.buttonsAuthLayout = null;
    target.userRowLayout = null;
    target.suggestionRoutesLayout = null;
    target.stopRouteLayout = null;
    target.myRoutesLayout = null;
    target.addPointsLayout = null;
    target.emailText = null;
    target.realtimeAlternativeLayout = null;
    target.ninjaImage = null;
    target.ninjaLogoImage = null;
    target.generalTravelTimesLayout2 = null;
  }
}
