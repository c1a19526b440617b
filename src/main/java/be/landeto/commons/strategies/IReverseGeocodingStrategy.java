/*
 * Abstract base that keeps the Android context handed to each geocoding strategy at construction.
 */
package be.landeto.commons.strategies;

import android.content.Context;

public abstract class IReverseGeocodingStrategy {
	
	
	/**
	 * 
	 * @param context the context
	 * 
	 */
	public IReverseGeocodingStrategy(Context context) {
		this.context = context;
	}
	
	
	public Context context;
	
	

}
