package be.landeto.mobileninjaandroid.fragments;

/**
 * Implemented by the host activity. categoryCode is the tapped counter's category, from 1 to 5.
 */
public interface TrafficInformationFragment$onTrafficInformationViewClickedListener
		{
			public void onTrafficInformationViewClicked(int categoryCode);
		}
