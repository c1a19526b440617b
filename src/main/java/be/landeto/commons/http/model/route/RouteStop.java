package be.landeto.commons.http.model.route;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RouteStop implements Serializable {

    @SerializedName(value = "RID")
    String id;

    @SerializedName(value = "ST")
    String stopType;

    /**
     * Held as an Integer, but the constructor and setter take an int, so using either always
     * leaves a value set. A stop read without "S" has none, and getScore gives -1 for it, the
     * score of a plain stop.
     */
    @SerializedName(value = "S")
    Integer score;

    @SerializedName(value = "UI")
    String information;

    /**
     * Public, with no accessors, and not set by the constructor, so it stays null unless assigned
     * directly.
     */
    @SerializedName(value = "WID")
    public Long widgetId;

    public RouteStop(String id, String stopType, int score, String information) {
        this.id = id;
        this.stopType = stopType;
        this.score = score;
        this.information = information;
    }

    /**
     * Allowed stopType values; HARD_STOP goes on the wire as "user".
     */
    public static final String HARD_STOP = "user";
    public static final String SOFT_STOP = "soft";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStopType() {
        return stopType;
    }

    public void setStopType(String stopType) {
        this.stopType = stopType;
    }

    public int getScore() {
        return score != null ? score : -1;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }
}
