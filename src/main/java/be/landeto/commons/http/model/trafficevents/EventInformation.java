/*
 * Text parts of a traffic event read from JSON: direction, location description, road and traffic
 * message. TrafficEvent joins the first three into its snippet and uses the message as its title.
 */
package be.landeto.commons.http.model.trafficevents;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventInformation implements Serializable {

    private static final long serialVersionUID = 7000212300729875179L;

    @SerializedName(value = "D")
    public String Direction;

    @SerializedName(value = "LD")
    public String LocationDescription;

    @SerializedName(value = "R")
    public String Road;

    @SerializedName(value = "TM")
    public String TrafficMessage;


}
