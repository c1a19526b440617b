package be.landeto.mobileninjaandroid.fragments.welcome;

import android.view.View;

class AgreementFragment$2 implements View.OnClickListener
{
	final AgreementFragment fragment;

	AgreementFragment$2 (AgreementFragment agreementFragment)
	{
		fragment = agreementFragment;
	}

	public void onClick (View view)
	{
		// The listener is set in onAttach, which precedes view creation.
		fragment.listener.onCancelled();
	}
}
