/*
 * A place given by a Coordinate and a text description, plus two flags (favorite, and whether it
 * came from the current position) that have no @SerializedName key. The two-argument constructor
 * sets the place. The boolean constructor sets only the current-position flag and leaves
 * Coordinates null, so equals and hashCode fall back to identity until coordinates are set.
 */
package be.landeto.commons.http.model.position;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Location implements Serializable {

	@SerializedName("COORD")
	Coordinate Coordinates;

	@SerializedName("TD")
	String TextDescription;

	public Coordinate getCoordinates() {
		return Coordinates;
	}

	public void setCoordinates(Coordinate coordinates) {
		Coordinates = coordinates;
	}

	public String getTextDescription() {
		return TextDescription;
	}

	public void setTextDescription(String textDescription) {
		TextDescription = textDescription;
	}

	public Location(Coordinate coordinates, String TextDescription) {
		Coordinates = coordinates;
		this.TextDescription = TextDescription;
	}

	public Location(boolean isFromCurrentPosition) {
		this.isFromCurrentPosition = isFromCurrentPosition;
	}


	boolean isFavorite;
	public boolean isFavorite() {
		return isFavorite;
	}
	public void setFavorite(boolean favorite) {
		isFavorite = favorite;
	}


	boolean isFromCurrentPosition;

	public boolean isFromCurrentPosition() {
		return isFromCurrentPosition;
	}

	public void setFromCurrentPosition(boolean isFromCurrentPosition) {
		this.isFromCurrentPosition = isFromCurrentPosition;
	}

	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof Location)) {
			// Arguments that are not a Location, including null, fall through to Object.equals.
			return super.equals(o);
		} else {
			final Location target = (Location) o;
			// Compare by coordinates when both have them, otherwise by identity
			if (target.getCoordinates() != null
                    && getCoordinates() != null) {
				// Only the two coordinate values count; the description and both flags are
				// ignored, so differently described places at one point compare equal.
				return target.getCoordinates().getLongitude() == getCoordinates().getLongitude()
						&& target.getCoordinates().getLatitude() == getCoordinates().getLatitude();
			}
			return super.equals(o);
		}
	}

	/**
	 * Agrees with equals: from the coordinates when there are some, otherwise from identity.
	 * Adding 0.0 turns -0.0, which == takes for 0.0, into 0.0.
	 */
	@Override
	public int hashCode() {
		if (getCoordinates() == null) {
			return super.hashCode();
		}
		return 31 * Double.valueOf(getCoordinates().getLongitude() + 0.0).hashCode()
				+ Double.valueOf(getCoordinates().getLatitude() + 0.0).hashCode();
	}

}
