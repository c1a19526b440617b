/*
 * Holds a boxed result from "R". Both accessors return that same field, so either can yield null.
 */
package be.landeto.commons.http.responses;

import be.landeto.commons.http.model.ErrorBase;

import com.google.gson.annotations.SerializedName;

public class RouteAlertResponse extends ErrorBase {
    @SerializedName("R")
    Boolean result;

    @SerializedName("RID")
    public String routeId;

    public Boolean isResult() {
        return result;
    }

    public Boolean getResult() {
        return result;
    }
}
