/*
 * Wires a menu layout: onViewCreated looks up each view by id, attaches a click listener to each
 * view it finds, and fills the e-mail and karma texts from the current profile. Each listener is a
 * static nested class that holds the fragment and either posts a PopBackStackEvent on the bus or
 * starts an activity: profile, register, login, settings or general travel times. A view missing
 * from the layout stays null and is not wired, so a layout may contain only some of them.
 */
package be.landeto.mobileninjaandroid.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import be.landeto.commons.helpers.BusProvider;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.ottoevents.PopBackStackEvent;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;
import be.landeto.mobileninjaandroid.ui.GenericTravelTimesActivity;
import be.landeto.mobileninjaandroid.ui.LoginActivity;
import be.landeto.mobileninjaandroid.ui.PreferenceActivity;
import be.landeto.mobileninjaandroid.ui.ProfileActivity$Builder;
import be.landeto.mobileninjaandroid.ui.RegisterActivity;

public class BaseMenuFragment extends Fragment {
	
	public View userLayout;
	public View catcherView;
	View generalTravelTimesLayout;
	public View loginButton;
	public View registerButton;
	public View settingsButton;
	public TextView emailTextView;
	public TextView karmaTextView;
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		
		super.onViewCreated(view, savedInstanceState);
		
		// The catcher view only posts an event; whatever subscribes to PopBackStackEvent on the
		// bus decides what gets popped.
		catcherView = view.findViewById(R.id.catcher);
		if (catcherView != null) {
			catcherView.setOnClickListener(new PopBackStackListener(this));
		}
		
		userLayout = view.findViewById(R.id.layout_user);
		if (userLayout != null) {
			userLayout.setOnClickListener(new OpenProfileListener(this));
		}
		
		registerButton = view.findViewById(R.id.button_register);
        if(registerButton != null)
        {
        	registerButton.setOnClickListener(new OpenRegisterListener(this));
        }
        
        loginButton = view.findViewById(R.id.button_login);
        if(loginButton != null)
        {
        	loginButton.setOnClickListener(new OpenLoginListener(this));
        }
        
        settingsButton = view.findViewById(R.id.imageView_settings);
        if (settingsButton != null)
        {
        	settingsButton.setOnClickListener(new OpenSettingsListener(this));
        }
        
        // Looked up again here even though ButterKnife's injector also binds it; this path wires
        // the click and allows the layout to be missing.
        generalTravelTimesLayout = view.findViewById(R.id.layout_generalTravelTimes);
        if(generalTravelTimesLayout != null)
        {
        	generalTravelTimesLayout.setOnClickListener(new OpenGeneralTravelTimesListener(this));
        }
        
		emailTextView = (TextView) view.findViewById(R.id.textView_email);
		
		if (emailTextView != null) {
			// When NinjaProfileUtil has no user, the text keeps whatever the layout set.
			if(NinjaProfileUtil.getInstance().getUser() != null) {
				emailTextView.setText(NinjaProfileUtil.getInstance().getUser().getEmail());
			}
		}
		
		karmaTextView = (TextView) view.findViewById(R.id.textView_karma);
		
		if (karmaTextView != null) {
			if(NinjaProfileUtil.getInstance().getUser() != null) {
				// Appending "" turns the karma into a String, so setText shows the number as text
				// instead of taking it as a resource id; for example, karma 12 shows "12".
				karmaTextView.setText(NinjaProfileUtil.getInstance().getUser().getKarma() + "");
			}
		}
		
	}
	
	static class PopBackStackListener
			implements View.OnClickListener
	{
		final BaseMenuFragment fragment;


		PopBackStackListener(BaseMenuFragment fragment) {
			this.fragment = fragment;
		}


		@Override
		public void onClick(final View v)
		{
			BusProvider.getBus().post(new PopBackStackEvent());
		}
	}

	static class OpenProfileListener
			implements View.OnClickListener
	{
		final BaseMenuFragment fragment;


		OpenProfileListener(BaseMenuFragment fragment) {
			this.fragment = fragment;
		}


		@Override
		public void onClick(final View v)
		{
			// The profile screen is started through its builder with the hosting activity as
			// context.
			new ProfileActivity$Builder(fragment.getActivity()).start();
		}
	}

	static class OpenRegisterListener
			implements View.OnClickListener
	{
		final BaseMenuFragment fragment;


		OpenRegisterListener(BaseMenuFragment fragment) {
			this.fragment = fragment;
		}


		@Override
		public void onClick(final View v)
		{
			Intent intent = new Intent();

			// The register and login screens are started with FLAG_ACTIVITY_NEW_TASK, while the
			// settings and travel times screens are started without flags.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(fragment.getActivity(), RegisterActivity.class);

			fragment.startActivity(intent);
		}
	}

	static class OpenLoginListener
			implements View.OnClickListener
	{
		final BaseMenuFragment fragment;


		OpenLoginListener(BaseMenuFragment fragment) {
			this.fragment = fragment;
		}


		@Override
		public void onClick(final View v)
		{
			Intent intent = new Intent();

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(fragment.getActivity(), LoginActivity.class);
			fragment.startActivity(intent);
		}
	}

	static class OpenSettingsListener
			implements View.OnClickListener
	{
		final BaseMenuFragment fragment;


		OpenSettingsListener(BaseMenuFragment fragment) {
			this.fragment = fragment;
		}


		@Override
		public void onClick(final View v)
		{
			Intent intent = new Intent(fragment.getActivity(), PreferenceActivity.class);

			fragment.startActivity(intent);
		}
	}

	static class OpenGeneralTravelTimesListener
			implements View.OnClickListener
	{
		final BaseMenuFragment fragment;


		OpenGeneralTravelTimesListener(BaseMenuFragment fragment) {
			this.fragment = fragment;
		}


		@Override
		public void onClick(final View v)
		{
			Intent intent = new Intent(fragment.getActivity(), GenericTravelTimesActivity.class);

			fragment.startActivity(intent);
		}
	}
}
