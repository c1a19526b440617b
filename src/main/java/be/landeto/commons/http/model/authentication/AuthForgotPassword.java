/*
 * Carries the email address for a forgot-password request, which Gson writes under the key EM.
 */
package be.landeto.commons.http.model.authentication;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthForgotPassword implements Serializable {
	
	@SerializedName("EM")
	String email;
	
	public AuthForgotPassword(String email) {
		this.email = email;
	}
}
