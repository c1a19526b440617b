/*
 * Names a route by id ("RID") and a flag ("TTR") telling whether the travel-time response should
 * be included, as a JSON body; the class has setters but no getters.
 */
package be.landeto.commons.http.model.route;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RouteGet implements Serializable {

    @SerializedName(value = "RID")
    String routeId;

    @SerializedName(value = "TTR")
    boolean includeTravelTimeResponse;

    public RouteGet(String routeId, boolean includeTravelTimeResponse){
	   this.routeId = routeId;
	   this.includeTravelTimeResponse = includeTravelTimeResponse;

    }

    public void setRouteId(String routeId) {
	   this.routeId = routeId;
    }

    public void setIncludeTravelTimeResponse(boolean includeTravelTimeResponse) {
	   this.includeTravelTimeResponse = includeTravelTimeResponse;
    }
}
