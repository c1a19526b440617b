/*
 * Receives the name the user confirmed in the favorites dialog, together with its coordinate.
 */
package be.landeto.mobileninjaandroid.dialogs;

import be.landeto.commons.http.model.position.Coordinate;

public interface AddToFavoritesDialogFragment$AddToFavoritesListener {
	public void onFavoriteAdded(String name, Coordinate coordinate);
}
