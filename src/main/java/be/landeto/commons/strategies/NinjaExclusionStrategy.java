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
 * only when a() equals the listed class.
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
		
		if(field.a() == PersonalTravelTimeWithModalityOverviewResponse.class){
			// Names are compared case-sensitively, so these spellings must match the Java field
			// names exactly.
			if ( field.b().equals("request") || field.b().equals("departureNow") || field.b().equals("departureDate") ){
				return true;
			}
		}

		if(field.a() == PersonalTravelTimeWithModalityRequest.class || field.a() == PersonalTravelTimeWithModalityOverviewRequest.class) {
			if ( field.b().equals("dateTimeNow") || field.b().equals("departureFromCurrentPosition") || field.b().equals("arrivalFromCurrentPosition") ){
				return true;
			}
		}

		if(field.a() == Location.class){
			if ( field.b().equals("isFavorite") || field.b().equals("isFromCurrentPosition") ){
				return true;
			}
		}

		if(field.a() == PersonalTravelTime.class || field.a() == PersonalTravelTime2.class){
			// "Id" is capitalised here; a field named "id" would not be skipped.
			if ( field.b().equals("preferedName") || field.b().equals("Id") ){
				return true;
			}
		}
		
		// Every field not matched above is kept.
		return false;
	}

}
