/*
 * Extends a traffic report with an optional photo and lane choice for the JSON body. Both have
 * setters only and are left null, and therefore omitted by Gson, when unused.
 */
package be.landeto.commons.http.model.reporting;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Adds a Base64 JPEG under "PIC" and the chosen lanes ("L", "M", "R") under "LL"; the inherited
 * Parcel methods neither write nor read them.
 */
public class ReportEventWithPicture extends ReportEvent implements Serializable {

    @SerializedName(value = "PIC")
    String picture;

    @SerializedName(value = "LL")
    List<String> laneList;

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setLaneList(List<String> laneList) {
        this.laneList = laneList;
    }
}
