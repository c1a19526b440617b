package be.landeto.mobileninjaandroid.fragments;

/**
 * Implemented by the host activity. val is the category code of the tapped counter, from 1 to 5.
 */
public interface TrafficInformationFragment$onTrafficInformationViewClickedListener
		{
			public void onTrafficInformationViewClicked(int val);
		}
