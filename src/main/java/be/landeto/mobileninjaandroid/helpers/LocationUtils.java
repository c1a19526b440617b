package be.landeto.mobileninjaandroid.helpers;

import android.location.Location;

import be.landeto.commons.helpers.MapsUtils;
import be.landeto.commons.http.model.directions.Polyline;
import be.landeto.commons.http.model.directions.RoutePart;

import java.util.ArrayList;
import java.util.List;

public class LocationUtils {
	
	/**
	 * Returns the shortest distance in meters from current to any segment of the route's
	 * polylines. Double.MAX_VALUE means nothing was measured: a negative bias, a null input, no
	 * visualization, or only polylines with fewer than two points.
	 */
	public static double distanceToRoute(double biasToSquare, Location current, RoutePart routePart)	{
		
		double minimumDistance = Double.MAX_VALUE;
		
		if(biasToSquare < 0 || current == null || routePart == null){
			return minimumDistance;
		}
		
		if (routePart.getRouteVisualization() != null) {

			// Iterate over each polyline of the route visualization
			for (int y = 0; y < routePart.getRouteVisualization().size(); y++) {
				
				Polyline polyline = routePart.getRouteVisualization().get(y);
				ArrayList<Location> polylinePoints = MapsUtils.decodePolyline(polyline.getPoints());
				
				// Iterate over each segment in the polyline to check distance
				for (int i = 0; i < polylinePoints.size() - 1; i++) {

					double distance = distanceToSegment(
							biasToSquare,
							current,
							polylinePoints.get(i),
							polylinePoints.get(i + 1));
								
					if (distance < minimumDistance) {
						minimumDistance = distance;
					}
				}
			}
		}

		return minimumDistance;
	}
	
	/**
	 * u is where the foot of the perpendicular falls along the segment, 0 at start and 1 at end,
	 * with longitude differences stretched by biasToSquare. Example with bias 1, points as (lat,
	 * lon): start (0,0), end (0,2), current (1,1) gives u = 2 / 4 = 0.5, so the foot is (0,1).
	 */
	private static double distanceToSegment(
			double biasToSquare,
			Location current,
			Location startOfSegment,
			Location endOfSegment) {
		
		double distance;
		
		// Check if segment isn't just a point
		if(startOfSegment.distanceTo(endOfSegment) == 0){
			
			// A zero-length segment would make the projection divide by zero, so measure to the
			// point itself.
			distance = current.distanceTo(startOfSegment);
			
		} else {

			// Longitude differences are scaled by the bias factor
			double u = ((current.getLatitude() - startOfSegment.getLatitude())
							* (endOfSegment.getLatitude() - startOfSegment.getLatitude()) 
					+ (current.getLongitude() - startOfSegment.getLongitude())
							* (endOfSegment.getLongitude() - startOfSegment.getLongitude())
							* biasToSquare * biasToSquare)
							/ ((endOfSegment.getLatitude() - startOfSegment.getLatitude())
									* (endOfSegment.getLatitude() - startOfSegment.getLatitude())
							+ (endOfSegment.getLongitude() - startOfSegment.getLongitude())
									* (endOfSegment.getLongitude() - startOfSegment.getLongitude())
									* biasToSquare * biasToSquare);
			
			// If u is smaller than 0
			// then the perpendicular point lies outside the segment
			if (u < 0) {
				distance = current.distanceTo(startOfSegment);
			}
			// If u is bigger than 1
			// then the perpendicular point lies outside the segment
			else if (u > 1) {
				distance = current.distanceTo(endOfSegment);
			} else {
				// The closest point lies on the segment. It is interpolated in plain degrees, and
				// distanceTo then gives meters.
				Location perpendicularLocation = new Location("generated");
				perpendicularLocation.setLatitude(startOfSegment.getLatitude() + (endOfSegment.getLatitude() - startOfSegment.getLatitude()) * u);
				perpendicularLocation.setLongitude(startOfSegment.getLongitude() + (endOfSegment.getLongitude() - startOfSegment.getLongitude()) * u);
				
				distance = current.distanceTo(perpendicularLocation);
			}
		}

		return distance;
	}

	
	/**
	 * Filters out the locations that are too far away from the current location
	 * or the accuracy isn't sufficient
	 */
	public static List<be.landeto.commons.http.model.position.Location> filterNearbyLocations(Location currentLocation, List<be.landeto.commons.http.model.position.Location> locations, double maxDistance, double maxAccuracy) {
		// A null list gives null, not an empty list.
		if(locations == null){
			return null;
		}
		List<be.landeto.commons.http.model.position.Location> returnLocations = new ArrayList<be.landeto.commons.http.model.position.Location>();
		
		for (be.landeto.commons.http.model.position.Location location : locations) {

			Location alternativeLocation = new Location("created");
			alternativeLocation.setLatitude(location.getCoordinates().getLatitude());
			alternativeLocation.setLongitude(location.getCoordinates().getLongitude());
			// The accuracy test reads currentLocation, not the candidate, so a fix less accurate
			// than maxAccuracy rejects every location.
			if (currentLocation.distanceTo(alternativeLocation) <= maxDistance && currentLocation.getAccuracy() <= maxAccuracy ) {
				returnLocations.add(location);
			}
		}		
		
		return returnLocations;
	}
	
	/**
	 * Returns a ratio to compare the different distances on a map with:
	 * the distance of a 0.07 degree longitude step divided by the distance
	 * of a 0.07 degree latitude step at the given location.
	 */
	public static double getDistanceRatio(Location current) {
		Location toNewLongitude = new Location("generated");
		toNewLongitude.setLatitude(current.getLatitude());
		toNewLongitude.setLongitude(current.getLongitude() + 0.07);
		toNewLongitude.setAltitude(current.getAltitude());
		toNewLongitude.setBearing(current.getBearing());

		Location toNewLatitude = new Location("generated");
		toNewLatitude.setLatitude(current.getLatitude() + 0.07);
		toNewLatitude.setLongitude(current.getLongitude());
		toNewLatitude.setAltitude(current.getAltitude());
		toNewLatitude.setBearing(current.getBearing());

		// Roughly cos(latitude): about 1 at the equator and about 0.5 at 60 degrees, because
		// longitude lines converge.
		return (double) current.distanceTo(toNewLongitude) / current.distanceTo(toNewLatitude);
	}

}
