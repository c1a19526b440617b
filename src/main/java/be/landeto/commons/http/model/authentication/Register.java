/*
 * Public fields of a registration request, each a string that Gson writes under a one-letter key.
 * The fixed serialVersionUID keeps Java-serialized copies readable.
 */
package be.landeto.commons.http.model.authentication;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Register implements Serializable {
	private static final long serialVersionUID = 2116174870944526932L;
	
	@SerializedName("K")
	public String ActivationKey;
	
	@SerializedName("S")
	public String Source;
	
	@SerializedName("A")
	public String Anid;
	
	@SerializedName("U")
	public String UserAgent;
	
	@SerializedName("I")
	public String Isp;
}
