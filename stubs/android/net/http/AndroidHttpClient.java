// Stand-in for Android's legacy AndroidHttpClient, which Volley names; never called at the SDK the app runs on.
package android.net.http;

import org.apache.http.client.HttpClient;

/**
 * Stand-in: android-all has no AndroidHttpClient (it lives in org.apache.http.legacy), but
 * com.android.volley.toolbox.Volley names it in its SDK &lt; 9 branch, and the JVM verifier must load it
 * to check it is an HttpClient. Never called at SDK 35.
 */
public abstract class AndroidHttpClient implements HttpClient {
    /**
     * Here newInstance always throws UnsupportedOperationException, whereas Android's returns a
     * new client using the given user agent.
     */
    public static AndroidHttpClient newInstance(String userAgent) {
        throw new UnsupportedOperationException("AndroidHttpClient is not available in tests");
    }
}
