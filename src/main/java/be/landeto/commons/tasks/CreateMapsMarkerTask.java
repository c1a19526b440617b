/*
 * Turns map items into Google Maps marker options on a background thread and hands them to a
 * listener. The constructor takes a snapshot of six show-on-map settings, so a settings change
 * after construction does not affect this task. doInBackground keeps only items whose icon
 * resolves and pairs each one's MarkerOptions with the item in a map. onPostExecute then passes
 * that map to the listener on the main thread.
 */
package be.landeto.commons.tasks;

import android.os.AsyncTask;

import be.landeto.commons.R;
import be.landeto.commons.helpers.SettingsUtils;
import be.landeto.commons.http.model.MarkerAbstract;
import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.trafficevents.AccidentTrafficEvent;
import be.landeto.commons.http.model.trafficevents.Camera;
import be.landeto.commons.http.model.trafficevents.IncidentTrafficEvent;
import be.landeto.commons.http.model.trafficevents.TrafficEvent;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;

public class CreateMapsMarkerTask extends AsyncTask<MarkerAbstract, Void, HashMap<MarkerOptions, MarkerAbstract>> {

	/**
	 * These are read once in the constructor and then only read by getMarkerIcon during the
	 * background step.
	 */
	boolean jamsEnabled, accidentsEnabled, incidentsEnabled, roadWorksEnabled, speedTrapsEnabled, cameraEnabled;

	private MarkerCompletedListener listener;


	/**
	 * The listener receives the finished map on the main thread.
	 */
	public interface MarkerCompletedListener{

		/**
		 * 
		 * @param markerOptionsAndAbstracts the markers
		 */
		public void onMarkersCompleted(HashMap<MarkerOptions, MarkerAbstract> markerOptionsAndAbstracts);

	}


	/**
	 * 
	 * @param listener the listener
	 */
	public CreateMapsMarkerTask(MarkerCompletedListener listener)
	{
		jamsEnabled = SettingsUtils.getInstance().getShowJams();
		accidentsEnabled = SettingsUtils.getInstance().getShowAccidents();
		incidentsEnabled = SettingsUtils.getInstance().getShowIncidents();
		roadWorksEnabled = SettingsUtils.getInstance().getShowRoadWorks();
		speedTrapsEnabled = SettingsUtils.getInstance().getShowSpeedTraps();
		cameraEnabled = SettingsUtils.getInstance().getShowCameras();

		this.listener = listener;
	}


	@Override
	protected HashMap<MarkerOptions, MarkerAbstract> doInBackground(
			MarkerAbstract... params) {
		// The items passed to execute arrive here as the varargs array.
		return createMarkers(params);
	}


	/**
	 * 
	 * @param params the abstract markers
	 * 
	 * @return markers
	 */
	protected HashMap<MarkerOptions, MarkerAbstract> createMarkers(MarkerAbstract... params){ 

		HashMap<MarkerOptions, MarkerAbstract> result = new HashMap<MarkerOptions,MarkerAbstract>();

		for (MarkerAbstract markerAbstract : params) {

			BitmapDescriptor icon = getMarkerIcon(markerAbstract);
			
			// A null icon means a hidden or unknown category or an unhandled type, and such an
			// item gets no entry at all.
			if (icon != null) {
				Location location;
				
				// For accident and incident events, the position is read through the subclass
				// type. Every other item uses the base getPosition.
				if (markerAbstract instanceof AccidentTrafficEvent) {
					location = ((AccidentTrafficEvent) markerAbstract).getPosition();
				}
				else if (markerAbstract instanceof IncidentTrafficEvent) {
					location = ((IncidentTrafficEvent) markerAbstract).getPosition();
				}
				else {
					location = markerAbstract.getPosition();
				}
				
				// The location and its coordinates must be non-null. The title, snippet and icon
				// all come from the item itself.
				MarkerOptions options = new MarkerOptions()
				.title(markerAbstract.getTitle())
				.snippet(markerAbstract.getSnippet())
				.icon(icon)
				.position(new LatLng(location.getCoordinates().getLatitude(), location.getCoordinates().getLongitude()));
				
				result.put(options, markerAbstract);
			}
		}

		return result;
		
	}
	
	
	/**
	 * 
	 * @param marker the marker
	 * 
	 * @return descriptor, or null when the marker's category is hidden
	 */
	private BitmapDescriptor getMarkerIcon(MarkerAbstract marker) {
		
		// Category codes 1 to 5 are jams, accidents, incidents, road works and speed traps. Any
		// other code, or a switched-off category, falls through to null.
		if (marker instanceof TrafficEvent) {
			
			TrafficEvent event = ((TrafficEvent) marker);
			
			// For example, a TrafficEvent with code 2 while accidents are switched off matches no
			// branch and returns null, as does a code of 6.
			if (event.CategoryCode == 1 && jamsEnabled) {
				return (BitmapDescriptorFactory.fromResource(R.drawable.jc_event_1_small));
			}
			else if (event.CategoryCode == 2 && accidentsEnabled) {
				return (BitmapDescriptorFactory.fromResource(R.drawable.jc_event_2_small));
			}
			else if (event.CategoryCode == 3 && incidentsEnabled) {
				return (BitmapDescriptorFactory.fromResource(R.drawable.jc_event_3_small));
			}
			else if (event.CategoryCode == 4 && roadWorksEnabled) {
				return (BitmapDescriptorFactory.fromResource(R.drawable.jc_event_4_small));
			}
			else if (event.CategoryCode == 5 && speedTrapsEnabled) {
				return (BitmapDescriptorFactory.fromResource(R.drawable.jc_event_5_small));
			}
			
		}
		else if (marker instanceof Camera) {
			if (cameraEnabled) {
				return BitmapDescriptorFactory.fromResource(R.drawable.jc_event_camera);
			}
		}
			
			
		// Items that are neither a TrafficEvent nor a Camera also end here.
		return null;
		
	}



	@Override
	protected void onCancelled() {

		// On cancellation AsyncTask calls this instead of onPostExecute, so the listener is never
		// told.
		super.onCancelled();
	}


	@Override
	protected void onPostExecute(HashMap<MarkerOptions, MarkerAbstract> result) {
		deliverResult(result);
	}


	/**
	 * 
	 * @param markers the markers
	 */
	protected void deliverResult(HashMap<MarkerOptions, MarkerAbstract> markers){

		super.onPostExecute(markers);

		// The listener must be non-null, and it is called even when every item was filtered out
		// and the map is empty.
		listener.onMarkersCompleted(markers);

	}

}
