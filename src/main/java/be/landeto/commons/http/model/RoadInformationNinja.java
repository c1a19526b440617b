/*
 * Gson-serialisable request body holding two coordinates, sent under the keys FC and SC. The
 * constructor sets both, and the setters let a caller replace either one before serialisation.
 */
package be.landeto.commons.http.model;

import be.landeto.commons.http.model.position.Coordinate;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoadInformationNinja implements Serializable {

    @SerializedName("FC")
    Coordinate firstCoordinate;

    @SerializedName("SC")
    Coordinate secondCoordinate;

    public RoadInformationNinja(Coordinate firstCoordinate, Coordinate secondCoordinate) {
        this.firstCoordinate = firstCoordinate;
        this.secondCoordinate = secondCoordinate;
    }


    public void setSecondCoordinate(Coordinate secondCoordinate)
    {
        this.secondCoordinate = secondCoordinate;
    }

    public void setFirstCoordinate(Coordinate firstCoordinate)
    {
        this.firstCoordinate = firstCoordinate;
    }

}
