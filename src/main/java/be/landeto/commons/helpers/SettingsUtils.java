/*
 * Reads and writes the app's user settings in the default SharedPreferences through one instance
 * created by init. Most keys come from string resources, and the defaults for the map-layer
 * toggles are read from resources as text. Zoom level and last location use the literal keys
 * "zoomlevel" and "location". getInstance returns null until init has run, and each setter commits
 * its change synchronously.
 */
package be.landeto.commons.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import be.landeto.commons.R;
import be.landeto.commons.http.model.position.Coordinate;

import com.google.gson.Gson;

import java.util.Locale;

public class SettingsUtils {
    private Context context;
    private static SettingsUtils instance;
    public static final Integer CURRENT_VERSION = 1;
    private SharedPreferences preferences;

    public static SettingsUtils getInstance() {
        if(instance != null ) {
            return instance;
        } else {
            return null;
        }
    }

    /**
     * Each call replaces the instance with one bound to the new context.
     */
    public static void init( Context context ) {
        instance = new SettingsUtils( context );
    }

    private SettingsUtils( Context context ) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences( this.context );
    }

    /**
     * On first use, derives the feed language from the device locale and stores it; after that the
     * stored value wins. Only "nl" or "fr" can be stored this way: "fr" stays, while "en" and
     * every other language become "nl".
     */
    public String getFeedLanguage() {
        if ( !preferences.contains( context.getString( R.string.language_preference ) ) ) {
            // Example: a device language of "de" stores "nl", and "fr" stores "fr".
            String lang = Locale.getDefault().getLanguage();

            if ( lang.equals( "nl" ) || lang.equals( "fr" ) || lang.equals( "en" ) ) {

            } else {
                lang = "nl";
            }

            // English falls back to the Dutch feed
            if ( lang.equals( "en" ) ) {
                lang = "nl";
            }

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString( context.getString( R.string.language_preference ), lang );
            editor.commit();
        }

        // The resource default is used only when no value is stored, and the result is lowercased.
        return preferences.getString( context.getString( R.string.language_preference ), context.getString(R.string.default_feedlanguage) )
                .toLowerCase();
    }

    public Boolean getShowAccidents() {
        // Boolean.valueOf gives true only for the text "true", ignoring case; any other resource
        // text means false.
        return preferences.getBoolean( context.getString( R.string.accidents_preference ), Boolean.valueOf( context.getString( R.string.default_showaccidentsonmap ) ) );
    }

    public Boolean getShowIncidents() {
        return preferences.getBoolean( context.getString( R.string.incidents_preference ), Boolean.valueOf( context.getString( R.string.default_showincidentsonmap ) ) );
    }

    public Boolean getShowJams() {
        return preferences.getBoolean( context.getString( R.string.jams_preference ), Boolean.valueOf( context.getString( R.string.default_showjamsonmap ) ) );
    }

    public Boolean getShowSpeedTraps() {
        return preferences.getBoolean( context.getString( R.string.speedtraps_preference ), Boolean.valueOf( context.getString( R.string.default_showspeedtrapsonmap ) ) );
    }

    public Boolean getShowRoadWorks() {
        return preferences.getBoolean( context.getString( R.string.roadworks_preference ), Boolean.valueOf( context.getString( R.string.default_showroadworksonmap ) ) );
    }

    public Boolean getShowCameras() {
        return preferences.getBoolean( context.getString( R.string.camera_preference ), Boolean.valueOf(context.getString(R.string.default_showcamerasonmap)) );
    }

    public boolean isRememberMapPosition() {
        return preferences.getBoolean(context.getString(R.string.remember_map_position), false);
    }

    public float getZoomLevel() {
        // 10.0 is returned until setZoomLevel has stored a value.
        return  preferences.getFloat( "zoomlevel", 10.0f );
    }

    public Coordinate getLocation() {
        // Reads the JSON written by setLocation. With nothing stored, the empty-string default
        // makes Gson return null.
        return new Gson().fromJson( preferences.getString( "location", "" ), Coordinate.class );
    }

    public void setShowAccidents( boolean show ) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean( context.getString( R.string.accidents_preference ), show );
        // commit writes synchronously before the setter returns; the other setters below do the
        // same.
        editor.commit();
    }

    public void setShowIncidents( boolean show ) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean( context.getString( R.string.incidents_preference ), show );
        editor.commit();
    }

    public void setShowJams( boolean show ) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean( context.getString( R.string.jams_preference ), show );
        editor.commit();
    }

    public void setShowSpeedTraps( boolean show ) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean( context.getString( R.string.speedtraps_preference ), show );
        editor.commit();
    }

    public void setShowRoadWorks( boolean show ) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean( context.getString( R.string.roadworks_preference ), show );
        editor.commit();
    }

    public void setShowCameras( boolean show ) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean( context.getString( R.string.camera_preference ), show );
        editor.commit();
    }

    public void setZoomLevel( float zoomlevel ) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("zoomlevel", zoomlevel );
        editor.commit();
    }

    public void setLocation( Coordinate location ) {
        SharedPreferences.Editor editor = preferences.edit();
        // Serialized with Gson so getLocation can read it back as a Coordinate.
        editor.putString( "location", new Gson().toJson( location ) );
        editor.commit();
    }
}
