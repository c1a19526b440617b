/*
 * Holds an authentication reply on top of ErrorBase: an access token under AT and a Profile under
 * U. Gson fills both values, and callers read or replace them through the accessors.
 */
package be.landeto.commons.http.model.authentication;

import be.landeto.commons.http.model.ErrorBase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthResponse extends ErrorBase implements Serializable {

	@SerializedName("AT")
	private String accessToken;

	@SerializedName("U")
	private Profile user;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public Profile getUser() {
		return user;
	}

	public void setUser(Profile newUser) {
		user = newUser;
	}

}
