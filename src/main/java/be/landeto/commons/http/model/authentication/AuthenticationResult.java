/*
 * Receives an authentication outcome from JSON: a success flag, two date values kept as unparsed
 * strings, and a numeric error code.
 */
package be.landeto.commons.http.model.authentication;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthenticationResult implements Serializable {
	private static final long serialVersionUID = -6480997271072214932L;

	@SerializedName("S")
	public Boolean Success;

	@SerializedName("CSD")
	public String CurrentServerDate;

	@SerializedName("ESD")
	public String EndSubscriptionDate;

	@SerializedName("EC")
	public int ErrorCode;
}
