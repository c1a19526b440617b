/*
 * Base marker for a traffic event read from JSON: event id, primary and secondary TMC locations,
 * text information, a category code and a TMC coding direction. The snippet joins road, direction
 * and location description with single spaces, the title is the traffic message, and the position
 * prefers the secondary coordinate over the primary one; subclasses override getPosition to change
 * that choice.
 */
package be.landeto.commons.http.model.trafficevents;

import be.landeto.commons.http.model.MarkerAbstract;
import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.position.TmcLocation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrafficEvent extends MarkerAbstract implements Serializable {

    private static final long serialVersionUID = -8299718611321511109L;

    @SerializedName(value = "I")
    public String EventId;

    @SerializedName(value = "SL")
    public TmcLocation SecondaryLocation;

    @SerializedName(value = "PL")
    public TmcLocation PrimaryLocation;

    @SerializedName(value = "FT")
    public EventInformation FreeText;

    @SerializedName(value = "C")
    public int CategoryCode;

    @SerializedName(value = "D")
    public int TmcCodingDirection;

    /**
     * Dereferences FreeText directly, so an event read without "FT" throws here; a null part
     * inside it prints as "null".
     */
    @Override public String getSnippet() {
        return FreeText.Road + " " + FreeText.Direction + " " + FreeText.LocationDescription;
    }

    @Override public String getTitle() {
        return  FreeText.TrafficMessage ;
    }

    @Override
    public Location getPosition() {
        if (SecondaryLocation != null && SecondaryLocation.LocationCoordinate != null) {
            return new Location(SecondaryLocation.LocationCoordinate, "");
        }
        // Reached when the secondary location or its coordinate is missing; PrimaryLocation must
        // then be non-null.
        return new Location(PrimaryLocation.LocationCoordinate, "");
    }


}
