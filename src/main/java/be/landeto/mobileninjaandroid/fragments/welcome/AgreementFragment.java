package be.landeto.mobileninjaandroid.fragments.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaConfig;

/**
 * Shows the user agreement page and passes the agree and cancel clicks to the host activity.
 */
public class AgreementFragment extends Fragment
{
	AgreementFragment$OnAgreementFragmentActionListener listener;

	@Override
	public void onAttach (Activity activity)
	{
		super.onAttach(activity);
		// The host activity must implement the listener. Otherwise attaching throws
		// ClassCastException.
		this.listener = (AgreementFragment$OnAgreementFragmentActionListener) activity;
	}

	public static AgreementFragment newInstance ()
	{
		// Needs no arguments.
		return new AgreementFragment();
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_agreement, container, false);

		view.findViewById(R.id.button_agreed).setOnClickListener(new AgreeClickListener(this));

		view.findViewById(R.id.button_cancel).setOnClickListener(new CancelClickListener(this));

		WebView webview = (WebView) view.findViewById(R.id.webView);
		// The page name comes from the config and is loaded from the app's assets folder. The
		// layout must contain button_agreed, button_cancel and webView.
		webview.loadUrl("file:///android_asset/" + NinjaConfig.getInstance().getUserAgreementPage());
		return view;
	}

	static class AgreeClickListener implements View.OnClickListener
	{
		final AgreementFragment fragment;

		AgreeClickListener (AgreementFragment agreementFragment)
		{
			fragment = agreementFragment;
		}

		/**
		 * The listener is set in onAttach, which precedes view creation.
		 */
		public void onClick (View view)
		{
			fragment.listener.onAgreed();
		}
	}

	static class CancelClickListener implements View.OnClickListener
	{
		final AgreementFragment fragment;

		CancelClickListener (AgreementFragment agreementFragment)
		{
			fragment = agreementFragment;
		}

		public void onClick (View view)
		{
			// The listener is set in onAttach, which precedes view creation.
			fragment.listener.onCancelled();
		}
	}
}
