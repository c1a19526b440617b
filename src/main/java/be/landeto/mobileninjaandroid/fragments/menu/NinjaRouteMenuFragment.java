/*
 * Route menu fragment that inflates fragment_menu, binds its views with ButterKnife, hides both
 * ninja images, shows the general travel times row and sets the other rows by login state.
 * Stop-route, add-via, suggestion and realtime-alternative clicks arrive through the view
 * injector's listeners and are forwarded to the host activity's MenuFragmentCallbacks. My-routes
 * clicks start WidgetActivity instead. The bound fields are valid only between ButterKnife.inject
 * in onCreateView and ButterKnife.reset in onDestroyView.
 */
package be.landeto.mobileninjaandroid.fragments.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.mobileninjaandroid.fragments.BaseMenuFragment;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;
import be.landeto.mobileninjaandroid.ui.WidgetActivity;

import butterknife.ButterKnife;

/**
 * A fragment representing the menu
 */
public class NinjaRouteMenuFragment extends BaseMenuFragment {

    /**
     * Bound as optional, so it is null when the layout has no such view.
     */
    protected LinearLayout buttonsAuthLayout;

    ImageView ninjaImage;

    ImageView ninjaLogoImage;

    protected Button registerButton2;

    protected Button loginButton2;

    protected LinearLayout userRowLayout;

    protected LinearLayout generalTravelTimesLayout2;

    protected LinearLayout suggestionRoutesLayout;

    protected LinearLayout stopRouteLayout;

    protected LinearLayout myRoutesLayout;

    protected LinearLayout addPointsLayout;

    protected TextView emailText;

    LinearLayout realtimeAlternativeLayout;

    /**
     * The host activity, assigned in onAttach; the click handlers rely on it being set before any
     * click arrives.
     */
    MenuFragmentCallbacks callbacks;

    /**
     * Each method matches one menu row, and the host activity must implement all four.
     */
    public interface MenuFragmentCallbacks {
        void onStopRoute();

        void onAddViaPoint();

        void onSuggestionRoutes();

        void onRealtimeAlternatives();
    }

    // *********************************************************************************************
    // *** LIFE CYCLE
    // *********************************************************************************************

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException at attach time when the host activity does not implement
        // MenuFragmentCallbacks.
        callbacks = (MenuFragmentCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

//        inflate layout
        View view = inflater.inflate(R.layout.fragment_menu, container, false);

//        inject views
        ButterKnife.inject(this, view);

        // After injection every required field is non-null, so these calls cannot fail on a
        // missing view.
        ninjaLogoImage.setVisibility(View.GONE);
        ninjaImage.setVisibility(View.GONE);

        generalTravelTimesLayout2.setVisibility(View.VISIBLE);

        // Sets the rows for the current login state. Because it is public, it can be called again
        // later to refresh them while the view exists.
        updateMenuVisibility();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this the bound fields are null, so updateMenuVisibility must not be called until
        // the view is created again.
        ButterKnife.reset(this);
    }

    /**
     * Reads the login state on each call rather than caching it.
     */
    public void updateMenuVisibility() {
        if(NinjaProfileUtil.getInstance().isLoggedIn()) {
            showLoggedInLayout();
        } else
            showLoggedOutLayout();
    }

    /**
     * Logged in, only the views listed here change. The login and register buttons are hidden.
     */
    private void showLoggedInLayout() {
        registerButton2.setVisibility(View.GONE);
        loginButton2.setVisibility(View.GONE);
        userRowLayout.setVisibility(View.VISIBLE);
        // myRoutesLayout is hidden here, and showLoggedOutLayout does not change it again.
        myRoutesLayout.setVisibility(View.GONE);
        stopRouteLayout.setVisibility(View.VISIBLE);
        addPointsLayout.setVisibility(View.VISIBLE);
        suggestionRoutesLayout.setVisibility(View.VISIBLE);
        realtimeAlternativeLayout.setVisibility(View.VISIBLE);


        // Only the logged-in branch writes the email; logging out leaves the text as it was but
        // hides its row.
        emailText.setText(NinjaProfileUtil.getInstance().getUser().getEmail());
    }

    /**
     * Logged out, the user row and add points are hidden; myRoutesLayout keeps its visibility.
     */
    private void showLoggedOutLayout() {
        registerButton2.setVisibility(View.VISIBLE);
        loginButton2.setVisibility(View.VISIBLE);
        userRowLayout.setVisibility(View.GONE);
        addPointsLayout.setVisibility(View.GONE);
        stopRouteLayout.setVisibility(View.VISIBLE);
        suggestionRoutesLayout.setVisibility(View.VISIBLE);
        realtimeAlternativeLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Called from the listener set by the view injector; it needs callbacks to have been set in
     * onAttach.
     */
    public void onStopRouteClicked() {
        callbacks.onStopRoute();
    }

    /**
     * Forwards an add-points click to the host, with no login check here.
     */
    public void onAddViaPointClicked() {
        callbacks.onAddViaPoint();
    }

    /**
     * Forwards a suggestion-routes click to the host.
     */
    public void onSuggestionRoutesClicked() {
        callbacks.onSuggestionRoutes();
    }

    /**
     * Starts WidgetActivity from the hosting activity without any intent flags.
     */
    public void onMyRoutesClicked() {
        Intent intent = new Intent(getActivity(), WidgetActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Forwards a realtime-alternative click to the host.
     */
    public void onRealtimeAlternativesClicked() {
        callbacks.onRealtimeAlternatives();
    }


}
