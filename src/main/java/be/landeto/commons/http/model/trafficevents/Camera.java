/*
 * A traffic camera marker read from JSON with a source URL, description, id, latitude and
 * longitude, source name, URL and deeplink. It fills the marker contract with the source URL as
 * snippet, an empty title and a Location built from the two coordinates. Camera.List gives a
 * concrete ArrayList type, so a JSON array of cameras can be read by passing Camera.List.class.
 */
package be.landeto.commons.http.model.trafficevents;

import be.landeto.commons.http.model.MarkerAbstract;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.position.Location;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Camera extends MarkerAbstract implements Serializable {

    private static final long serialVersionUID = 8218166166174275171L;

    @SerializedName(value = "CSU")
    public String CameraSourceUrl;

    @SerializedName(value = "D")
    public String Description;

    @SerializedName(value = "I")
    public String Id;

    @SerializedName(value = "LA")
    public double Latitude;

    @SerializedName(value = "LO")
    public double Longitude;

    @SerializedName(value = "SN")
    public String SourceName;

    @SerializedName(value = "U")
    public String Url;

    @SerializedName(value = "DL")
    public String Deeplink;

    @Override public String getSnippet() {
        return this.CameraSourceUrl;
    }

    @Override public String getTitle() {
        return "";
    }

    /**
     * Builds a new Location on each call; when "LA" and "LO" are absent both stay 0.0, giving the
     * point 0,0.
     */
    @Override public Location getPosition() {
        return new Location(new Coordinate(Latitude, Longitude), "");
    }

    public static class List extends ArrayList<Camera> {

    }
}
