/*
 * The JSON envelope for a radar list: the radars under "Radars", a user error string, and an
 * exception read from the "ModelException" key.
 */
package be.landeto.commons.http.model.trafficevents;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RadarDocument implements Serializable {

    private static final long serialVersionUID = 6097910891387551698L;

    @SerializedName(value = "Radars")
    public ArrayList<Radar> Radars;

    @SerializedName(value = "UserError")
    public String UserError;

    @SerializedName(value = "ModelException")
    public Exception ApplicationException;

    public ArrayList<Radar> getRadars() {return Radars;}
    public void setRadars(ArrayList<Radar> radars) { Radars = radars;}
}
