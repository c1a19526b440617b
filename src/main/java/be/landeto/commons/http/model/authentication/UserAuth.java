/*
 * Built once per login with both credentials. The fields have no accessors and are read only by
 * Gson when the body is written.
 */
package be.landeto.commons.http.model.authentication;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Login body: the credentials, under the same keys as in Profile.
 */
public class UserAuth implements Serializable {

	@SerializedName("EM")
	String email;

	@SerializedName("PW")
	String password;

	public UserAuth(String email, String password) {
		this.email = email;
		this.password = password;
	}
}
