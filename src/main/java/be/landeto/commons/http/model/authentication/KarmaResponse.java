/*
 * Adds the karma score, read from key K, to the error fields inherited from ErrorBase.
 */
package be.landeto.commons.http.model.authentication;

import be.landeto.commons.http.model.ErrorBase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KarmaResponse extends ErrorBase implements Serializable {

	@SerializedName("K")
	public int karma;
}
