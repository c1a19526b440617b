/*
 * Tells Gson which fields of travel-time, request and location models to leave out:
 * current-position and current-time flags, favourite flags, preferred names, ids, and the request
 * and departure fields of an overview response. Gson calls shouldSkipField for each field it
 * meets. Each check compares the field's declaring class by identity, so an inherited field is
 * matched through the class that declares it. A same-named field declared in a subclass is kept.
 */
package be.landeto.commons.strategies;

import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTime;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTime2;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewResponse;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityRequest;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Gson exclusion strategy. No class is ever skipped; only the listed field names are dropped, and
 * only when getDeclaringClass() equals the listed class.
 */
public class NinjaExclusionStrategy implements ExclusionStrategy {

	
	@Override
	public boolean shouldSkipClass(Class<?> clazz) {

		return false;
	
	}

	@Override
	public boolean shouldSkipField(FieldAttributes field) {
		
		/**
		 * Remove all requests & some model features
		 */
		
		if(field.getDeclaringClass() == PersonalTravelTimeWithModalityOverviewResponse.class){
			// Names are matched exactly and case-sensitively against the Java field name.
			if ( field.getName().equals("request") || field.getName().equals("departureNow") || field.getName().equals("departureDate") ){
				return true;
			}
		}

		if(field.getDeclaringClass() == PersonalTravelTimeWithModalityRequest.class || field.getDeclaringClass() == PersonalTravelTimeWithModalityOverviewRequest.class) {
			if ( field.getName().equals("dateTimeNow") || field.getName().equals("departureFromCurrentPosition") || field.getName().equals("arrivalFromCurrentPosition") ){
				return true;
			}
		}

		if(field.getDeclaringClass() == Location.class){
			if ( field.getName().equals("isFavorite") || field.getName().equals("isFromCurrentPosition") ){
				return true;
			}
		}

		if(field.getDeclaringClass() == PersonalTravelTime.class || field.getDeclaringClass() == PersonalTravelTime2.class){
			if ( field.getName().equals("preferedName") || field.getName().equals("Id") ){
				return true;
			}
		}
		
		// Fields of every other class, and unlisted fields of the listed classes, are kept.
		return false;
	}

}
