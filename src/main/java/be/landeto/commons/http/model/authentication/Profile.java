/*
 * Carries the user's account between the app and the back end as a Gson-mapped bean with short
 * keys. It nests two authentication Address objects, one for home and one for work, and repeats
 * the karma number that KarmaResponse also serves. Only password lacks a getter, so it can be set
 * for sending but not read back through this class.
 */
package be.landeto.commons.http.model.authentication;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The account as sent to Subscribe and UpdateProfile and returned under AuthResponse's U key.
 */
public class Profile implements Serializable {

	@SerializedName("EM")
	String email;

	@SerializedName("FN")
	String firstName;

	@SerializedName("LN")
	String lastName;

	@SerializedName("TEL")
	String telephoneNr;

	@SerializedName("LANG")
	String language;

	/**
	 * Null unless the password is being set, so Gson leaves it out of the body.
	 */
	@SerializedName("PW")
	String password;

	/**
	 * A null home or work address is left out of the JSON by Gson's default settings, like a null
	 * password.
	 */
	@SerializedName("HA")
	Address homeAddress;

	@SerializedName("WA")
	Address workAddress;

	/**
	 * A primitive, so a response without K leaves 0 rather than null. It is always sent, as 0 when
	 * never set.
	 */
	@SerializedName("K")
	int karma;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getTelephoneNr() {
		return telephoneNr;
	}

	public void setTelephoneNr(String telephoneNr) {
		this.telephoneNr = telephoneNr;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Has no matching getter; the value leaves only through serialization.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public Address getHomeAddress() {
		return homeAddress;
	}

	public void setHomeAddress(Address homeAddress) {
		this.homeAddress = homeAddress;
	}

	public Address getWorkAddress() {
		return workAddress;
	}

	public void setWorkAddress(Address workAddress) {
		this.workAddress = workAddress;
	}

	public int getKarma() {
		return karma;
	}

	public void setKarma(int karma) {
		this.karma = karma;
	}
}
