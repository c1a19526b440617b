/*
 * Menu fragment that inflates fragment_menu, keeps references to its rows and images, and
 * refreshes them on every resume to match the login state. Most of the refresh reads the profile
 * and config singletons. It also updates the inherited login and register buttons, user layout and
 * text views. The my-routes row opens WidgetActivity.
 */
package be.landeto.mobileninjaandroid.fragments.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import be.landeto.mobileninjaandroid.fragments.BaseMenuFragment;
import be.landeto.mobileninjaandroid.models.NinjaUser;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaConfig;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;
import be.landeto.mobileninjaandroid.ui.WidgetActivity;

/**
 * A fragment representing the menu
 */
public class NinjaMenuFragment extends BaseMenuFragment {

    protected ImageView ninjaBigImage;
    protected ImageView ninjaLogoImage;
    protected LinearLayout suggestionRoutesLayout;
    protected LinearLayout stopRouteLayout;
    protected LinearLayout myRoutesLayout;
    protected LinearLayout addPointsLayout;
    protected LinearLayout buttonsAuthLayout;

    // *********************************************************************************************
    // *** LIFE CYCLE
    // *********************************************************************************************

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with a null root, so layout parameters on its root element are
        // not applied from a parent.
        View view = inflater.inflate(R.layout.fragment_menu, null);

        buttonsAuthLayout = (LinearLayout) view.findViewById(R.id.linearLayout_buttons_auth);
        ninjaBigImage = (ImageView) view.findViewById(R.id.imageView_ninjaBig);
        ninjaLogoImage = (ImageView) view.findViewById(R.id.imageView_ninjaLogo);

        suggestionRoutesLayout = (LinearLayout) view.findViewById(R.id.layout_suggestionRoutes);
        stopRouteLayout = (LinearLayout) view.findViewById(R.id.layout_stopRoute);
        myRoutesLayout = (LinearLayout) view.findViewById(R.id.layout_myRoutes);
        addPointsLayout = (LinearLayout) view.findViewById(R.id.layout_addPoints);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips the refresh when the fragment has no view.
        if (getView() != null) {

            boolean isLoggedIn = NinjaProfileUtil.getInstance().isLoggedIn();

            NinjaUser user = NinjaProfileUtil.getInstance().getUser();
            NinjaConfig config = NinjaConfig.getInstance();

            // In debug mode the logo is hidden; otherwise it is shown.
            ninjaLogoImage.setVisibility(config.isDebugMode() ? View.GONE : View.VISIBLE);

            // The login and register buttons are visible only when logged out, while the user
            // layout and my-routes row below are visible only when logged in.
            loginButton.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
            registerButton.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);

            ninjaBigImage.setVisibility(View.VISIBLE);
            userLayout.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
            myRoutesLayout.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);

            // This layout may be missing from the inflated view, so it is checked for null before
            // use.
            if (buttonsAuthLayout != null)
                buttonsAuthLayout.setVisibility(!isLoggedIn ? View.VISIBLE : View.GONE);

            // The user is read only when logged in; otherwise both texts are cleared to "".
            emailTextView.setText(isLoggedIn ? user.getEmail() : "");
            // Concatenating with "" turns the karma value into text, so a karma of 12 shows as
            // "12".
            karmaTextView.setText(isLoggedIn ? user.getKarma() + "" : "");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is attached here, after onCreateView has assigned myRoutesLayout.
        myRoutesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK is set on the intent before WidgetActivity is started.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getActivity(), WidgetActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
