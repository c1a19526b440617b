package be.landeto.mobileninjaandroid.fragments.welcome;

import android.view.View;

class AgreementFragment$1 implements View.OnClickListener
{
	final AgreementFragment fragment;

	AgreementFragment$1 (AgreementFragment agreementFragment)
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
