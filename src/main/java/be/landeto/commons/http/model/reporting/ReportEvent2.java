/*
 * Adds a lane number, sent as "L", to ReportEvent; parceling stays that of ReportEvent, which
 * leaves the lane out.
 */
package be.landeto.commons.http.model.reporting;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportEvent2 extends ReportEvent implements Serializable {

    @SerializedName(value = "L")
    int lane;

    public int getLane() {
        return lane;
    }

    public void setLane(int lane) {
        this.lane = lane;
    }
}
