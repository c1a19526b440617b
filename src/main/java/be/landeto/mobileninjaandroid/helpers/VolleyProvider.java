/*
 * Lazily creates one Volley RequestQueue on the first call, from the application context, and
 * returns that same queue on every later call.
 */
package be.landeto.mobileninjaandroid.helpers;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyProvider {

	private static RequestQueue requestQueue = null;
	
	public static synchronized RequestQueue getRequestQueue(Context context){
		
		if(requestQueue == null){
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		
		return requestQueue;
	}

}
