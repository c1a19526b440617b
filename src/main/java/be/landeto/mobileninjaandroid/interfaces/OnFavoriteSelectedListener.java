/*
 * Single-method listener that hands a chosen favorite Destination to its caller.
 */
package be.landeto.mobileninjaandroid.interfaces;

import be.landeto.mobileninjaandroid.models.Destination;

public interface OnFavoriteSelectedListener
{
	public void onFavoriteSelected ( Destination favorite );
}
