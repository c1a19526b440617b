/*
 * Event posted on the bus carrying one Location, which is stored as given and returned unchanged.
 */
package be.landeto.commons.ottoevents;

import android.location.Location;

import java.io.Serializable;

public class LocationChangedEvent implements Serializable
{
	private Location location;

	public LocationChangedEvent(Location location)
	{
		this.location = location;
	}

	public Location getLocation()
	{
		return location;
	}
}
