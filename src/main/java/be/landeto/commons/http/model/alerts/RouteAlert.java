/*
 * Serializable model for registering a route alert: a scheduled time, push-notification,
 * application and route ids, an embedded travel-time request and a widget id, each under a short
 * Gson key. Getters and setters expose every field but the widget id, which is public.
 */
package be.landeto.commons.http.model.alerts;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityRequest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class RouteAlert implements Serializable {

    /**
     * Gson writes this Date in whatever date format the serialising Gson instance is configured
     * with.
     */
    @SerializedName("ST")
    Date scheduledTime;

    @SerializedName("PID")
    String pushNotificationId;

    @SerializedName("AID")
    String applicationId;

    @SerializedName("RID")
    String routeId;

    @SerializedName("RQ")
    PersonalTravelTimeWithModalityRequest request;

    /**
     * A boxed Long, so the id can be absent (null) rather than defaulting to zero.
     */
    @SerializedName("WID")
    public Long widgetId;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String value) {
        this.routeId = value;
    }

    public PersonalTravelTimeWithModalityRequest getRequest() {
        return request;
    }

    public void setRequest(PersonalTravelTimeWithModalityRequest value) {
        this.request = value;
    }

    public Date getScheduledTime() {
        return scheduledTime;
    }

    public void setScheduledTime(Date value) {
        this.scheduledTime = value;
    }

    public String getPushNotificationId() {
        return pushNotificationId;
    }

    public void setPushNotificationId(String value) {
        this.pushNotificationId = value;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String value) {
        this.applicationId = value;
    }
}
