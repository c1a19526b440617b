/*
 * Gives the rest of the app its endpoints, start position, page names and feature switches through
 * one lazily created instance. Only getRegion reads user settings; every other value is the same
 * on each call. getBaseUrl is rebuilt on every call, so the tile and service URLs all follow the
 * current value of the system property.
 */
package be.landeto.mobileninjaandroid.settings;

import be.landeto.commons.helpers.SettingsUtils;
import be.landeto.mobileninjaandroid.nl.R;

/**
 * Fixed settings of this build. The back-end and its tiles are served on this machine, on the port
 * in the system property ninja.port (8089 when unset).
 */
public class NinjaConfig {

    private static NinjaConfig instance;

    /**
     * Created on first call; the class keeps no state of its own, so every instance answers alike.
     */
    public static NinjaConfig getInstance() {
        if (instance == null) {
            instance = new NinjaConfig();
        }
        return instance;
    }

    private NinjaConfig() {}

    public String getBaseUrl() {
        // Integer.getInteger falls back to the default when the property is missing or not a valid
        // integer; setting ninja.port to 9000 makes the base end in :9000.
        return "http://127.0.0.1:" + Integer.getInteger("ninja.port", 8089);
    }

    public String getServiceUrl() {
        // Service calls use the same root as the base URL.
        return getBaseUrl();
    }

    /**
     * A String.format template taking zoom, x and y, in that order.
     */
    public String getTileUrl() {
        // Example: String.format(getTileUrl(), 12, 2100, 1370) gives the base followed by
        // /Tiles/12/2100/1370.png.
        return getBaseUrl() + "/Tiles/%d/%d/%d.png";
    }

    public String getMapTileUrl() {
        // The map tiles use the same template as getTileUrl.
        return getTileUrl();
    }

    /**
     * The {lang} path value of the traffic events feed: the feed language chosen in the settings.
     */
    public String getRegion() {
        // Read through SettingsUtils on each call, so a changed feed language applies to the next
        // request.
        return SettingsUtils.getInstance().getFeedLanguage();
    }

    public double getDefaultLatitude() {
        // Starting camera latitude, used together with getDefaultLongitude and getDefaultZoom.
        return 50.8503;
    }

    public double getDefaultLongitude() {
        return 4.3517;
    }

    public float getDefaultZoom() {
        return 8.0f;
    }

    public String getAboutFile() {
        return "about.html";
    }

    public String getUserAgreementPage() {
        return "agreement.html";
    }

    /**
     * The languages the place autocomplete asks for.
     */
    public String[] getLanguages() {
        // A new array on each call, so a caller may change it without affecting other callers.
        return new String[]{"nl", "fr"};
    }

    public String getMapsApiKey() {
        return "ninja-local";
    }

    public boolean isDebugMode() {
        return false;
    }

    public boolean isPushEnabled() {
        return true;
    }

    public boolean isFilterEnabled() {
        return true;
    }

    public boolean isCameraMarkersEnabled() {
        return true;
    }

    public boolean isTrafficEventMarkersEnabled() {
        return true;
    }

    /**
     * The colour resource of a delay severity, the same colours WidgetView uses: 1 green, 2 yellow,
     * 3 orange, 4 red, anything else dark grey.
     */
    public int getTrafficColor(int severity) {
        // Example: 3 returns R.color.orange, while 0 or 5 fall to dark grey. The result is a
        // resource id, which still has to be resolved through the resources before it can be used
        // as a colour.
        switch (severity) {
            case 1:
                return R.color.green;
            case 2:
                return R.color.yellow;
            case 3:
                return R.color.orange;
            case 4:
                return R.color.red;
            default:
                return R.color.dark_grey;
        }
    }
}
