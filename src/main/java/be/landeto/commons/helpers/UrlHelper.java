/*
 * Holds the base URL, API URL, HTTPS flag and API key in static fields set by init, so every
 * caller shares the same values.
 */
package be.landeto.commons.helpers;

public class UrlHelper {

    private static String baseUrl, apiUrl, apiKey;
    private static boolean useHttps;
    private static UrlHelper instance;

    public static void init( String baseUrl, String apiUrl, boolean useHttps, String apiKey ) {
        UrlHelper.baseUrl = baseUrl;
        UrlHelper.apiUrl = apiUrl;
        UrlHelper.useHttps = useHttps;
        UrlHelper.apiKey = apiKey;
    }

    public static UrlHelper getInstance() {
        if(instance == null) {
            instance = new UrlHelper();
        }
        return instance;
    }

    private UrlHelper() {}

    public void setApiUrl(String apiUrl) {
        // This writes the static field, so the change is seen through every reference to
        // UrlHelper.
        this.apiUrl = apiUrl;
    }
}
