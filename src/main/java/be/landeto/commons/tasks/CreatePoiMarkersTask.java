/*
 * Builds one map marker per POI that has a coordinate, on a background thread. Each marker is
 * paired with its POI in a map, and the map goes to the listener on the main thread. Only the
 * first list passed to execute is read.
 */
package be.landeto.commons.tasks;

import android.os.AsyncTask;

import be.landeto.commons.R;
import be.landeto.commons.http.model.poi.POI;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;

public class CreatePoiMarkersTask extends AsyncTask<List<POI>, Void, HashMap<MarkerOptions, POI>> {

	TaskCompletedListener listener;

	public interface TaskCompletedListener{

		/**
		 * 
		 * @param markersOptionsAndPOIs the markers
		 */
		public void onTaskCompleted(HashMap<MarkerOptions, POI> markersOptionsAndPOIs);

	}


	/**
	 * 
	 * @param listener the listener
	 */
	public CreatePoiMarkersTask(TaskCompletedListener listener)
	{
		this.listener = listener;
	}


	@Override
	protected HashMap<MarkerOptions, POI> doInBackground(List<POI>... params) {
		
		return createMarkers(params);
	}


	/**
	 * 
	 * @param params the POIs
	 * 
	 * @return HashMap containing the MarkerOptions and the corresponding POI, or null when there are no POIs.
	 * 
	 */
	protected HashMap<MarkerOptions, POI> createMarkers(List<POI>... params) {

		HashMap<MarkerOptions, POI> result = new HashMap<MarkerOptions, POI>();

		// Only the first argument is used, and calling execute with no arguments fails here with
		// an index error.
		List<POI> poiList = params[0];

		// A null or empty list gives null rather than an empty map, so the listener must accept
		// null.
		if (poiList != null && poiList.size() > 0) {

			for (POI poi : poiList) {

				// POIs without a coordinate are skipped, so a list where none has one yields an
				// empty map, not null.
				if (poi != null && poi.coordinate != null) {

					LatLng position = new LatLng(poi.coordinate.getLatitude(), poi.coordinate.getLongitude());

					BitmapDescriptor icon;
					// type is dereferenced without a null check. "E" gets the event icon, while
					// "P" and every other value get the parking icon.
					if (poi.type.equals("E")) {
						icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_event);
					}
					else if (poi.type.equals("P")) {
						icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_parking);
					}
					else {
						icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_parking);
					}

					// The POI header becomes the marker title and innerText becomes the snippet.
					MarkerOptions markerOptions = new MarkerOptions().position(position).snippet(poi.innerText).icon(icon).title(poi.header);
					result.put(markerOptions, poi);

				}

			}

		}
		else {
			result = null;
		}

		return result;


	}


	@Override
	protected void onPostExecute(HashMap<MarkerOptions, POI> result) {
		deliverResult(result);
	}


	/**
	 * 
	 * @param result the HashMap
	 */
	protected void deliverResult(HashMap<MarkerOptions, POI> result){

		super.onPostExecute(result);

		// This may pass null when the list was null or empty.
		listener.onTaskCompleted(result);

	}

}
