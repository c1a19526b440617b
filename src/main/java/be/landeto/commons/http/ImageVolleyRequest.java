/*
 * Fetches raw bytes by HTTP GET through Volley and passes them unchanged to the listener given at
 * construction, with cache lifetimes fixed on the client instead of taken from the server.
 */
package be.landeto.commons.http;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

public class ImageVolleyRequest extends Request<byte[]> {


    Listener<byte[]> mListener;

    public ImageVolleyRequest(String url, Listener<byte[]> listener, ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.mListener = listener;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        // Overrides the header-derived lifetimes: within 50 s of parsing, the cached bytes are
        // served as is; from 50 s to 59 s they are served and refreshed; after 59 s they are
        // fetched again.
        entry.softTtl = System.currentTimeMillis() + 50000L;
        entry.ttl = System.currentTimeMillis() + 59000L;
        return Response.success(response.data, entry);
    }

    @Override
    protected void deliverResponse(byte[] data) {
        mListener.onResponse(data);
    }

}
