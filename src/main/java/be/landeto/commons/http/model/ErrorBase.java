package be.landeto.commons.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class represents the error object sent by the back-end if anything goes wrong
 *
 * It contains the raw exception that comes from the back-end. An exception might contain a stack trace
 * or other information that is useful to understand what went wrong
 *
 * It also contains a user error, this is a string which is useful to show directly to a
 * user
 *
 */
public class ErrorBase implements Serializable {

    @SerializedName("ModelException")
    public Exception ApplicationException;
    /**
     * Both fields are public, may be null, and subclasses such as TrafficLengthHistory read and
     * write them directly when parceling.
     */
    public Exception getApplicationException() {
        return ApplicationException;
    }

    @SerializedName("UserError")
    public String UserError;
    public String getUserError() {
        return UserError;
    }




}
