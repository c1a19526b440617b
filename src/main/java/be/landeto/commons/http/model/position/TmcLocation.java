/*
 * Wraps a single Coordinate as a public field, which Gson writes under the key LC.
 */
package be.landeto.commons.http.model.position;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TmcLocation implements Serializable {

    private static final long serialVersionUID = -8420478442683213755L;

    @SerializedName("LC")
    public Coordinate LocationCoordinate;
}
