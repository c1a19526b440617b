package be.landeto.mobileninjaandroid.fragments.welcome;

import java.io.Serializable;

/**
 * Implemented by the host activity of AgreementFragment, which must also be Serializable.
 */
public interface AgreementFragment$OnAgreementFragmentActionListener extends Serializable
{
	void onAgreed ();

	void onCancelled ();
}
