/*
 * Keeps the activity it is given at construction and does nothing else with it.
 */
package be.landeto.mobileninjaandroid.controllers;

import be.landeto.mobileninjaandroid.ui.BaseNinjaActivity;

public class FavoritesController {

	BaseNinjaActivity activity;

	public FavoritesController(BaseNinjaActivity activity) {
		this.activity = activity;
	}

}
