/*
 * Reports progress along a route as its id ("RID") and a list of via locations ("VL") for JSON
 * exchange.
 */
package be.landeto.commons.http.model.route;

import be.landeto.commons.http.model.position.Location;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RouteProgress implements Serializable {

    @SerializedName(value = "RID")
    String id;

    @SerializedName(value = "VL")
    List<Location> viaLocations;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Location> getViaLocations() {
        return viaLocations;
    }

    public void setViaLocations(List<Location> viaLocations) {
        this.viaLocations = viaLocations;
    }



    /**
     * When vias is null the field keeps its default null; a non-null list is stored as given, not
     * copied, so later changes to it show here.
     */
    public RouteProgress(String routeId, List<Location> vias){
        this.id = routeId;
        if(vias != null)
        this.viaLocations = vias;
    }
}
