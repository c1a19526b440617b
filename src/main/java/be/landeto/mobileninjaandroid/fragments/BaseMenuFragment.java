package be.landeto.mobileninjaandroid.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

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
		
		// Every view is optional. A layout without it is skipped without error, so one fragment
		// serves several menu layouts.
		catcherView = view.findViewById(R.id.catcher);
		if (catcherView != null) {
			catcherView.setOnClickListener(new BaseMenuFragment$1(this));
		}
		
		userLayout = view.findViewById(R.id.layout_user);
		if (userLayout != null) {
			userLayout.setOnClickListener(new BaseMenuFragment$2(this));
		}
		
		registerButton = view.findViewById(R.id.button_register);
        if(registerButton != null)
        {
        	registerButton.setOnClickListener(new BaseMenuFragment$3(this));
        }
        
        loginButton = view.findViewById(R.id.button_login);
        if(loginButton != null)
        {
        	loginButton.setOnClickListener(new BaseMenuFragment$4(this));
        }
        
        settingsButton = view.findViewById(R.id.imageView_settings);
        if (settingsButton != null)
        {
        	settingsButton.setOnClickListener(new BaseMenuFragment$5(this));
        }
        
        generalTravelTimesLayout = view.findViewById(R.id.layout_generalTravelTimes);
        if(generalTravelTimesLayout != null)
        {
        	generalTravelTimesLayout.setOnClickListener(new BaseMenuFragment$6(this));
        }
        
		// With no logged-in user, both text views keep their layout text.
		emailTextView = (TextView) view.findViewById(R.id.textView_email);
		
		if (emailTextView != null) {
			if(NinjaProfileUtil.getInstance().getUser() != null) {
				emailTextView.setText(NinjaProfileUtil.getInstance().getUser().getEmail());
			}
		}
		
		karmaTextView = (TextView) view.findViewById(R.id.textView_karma);
		
		if (karmaTextView != null) {
			if(NinjaProfileUtil.getInstance().getUser() != null) {
				// Concatenating with "" makes a string. Passing an int to setText would be read as
				// a resource id.
				karmaTextView.setText(NinjaProfileUtil.getInstance().getUser().getKarma() + "");
			}
		}
		
	}
	
}
