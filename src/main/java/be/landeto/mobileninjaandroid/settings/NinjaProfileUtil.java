/*
 * Persists the session in one private preferences file and answers login questions from it. The
 * user is stored as Gson JSON and decoded again on every read, so each getUser call returns a
 * fresh object, and edits to it are lost unless saveUser is called. Every setter uses commit,
 * which writes synchronously, so the value is on disk before the call returns.
 */
package be.landeto.mobileninjaandroid.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import be.landeto.mobileninjaandroid.models.NinjaUser;

import com.google.gson.Gson;

import java.util.Locale;

/**
 * The signed-in user, the access token, the push id and the agreement flag, kept in
 * SharedPreferences. init must run before getInstance, which returns null until then. Where
 * callers use two names for one value, both read and write the same preference.
 */
public class NinjaProfileUtil {
    private static NinjaProfileUtil instance;
    private SharedPreferences preferences;

    public static NinjaProfileUtil getInstance() {
        // Null until init has run; callers such as the save button's listener call methods on it
        // directly.
        return instance;
    }

    public static void init( Context context ) {
        // Each call replaces the instance; only the SharedPreferences taken from the context is
        // kept, not the context itself.
        instance = new NinjaProfileUtil( context );
    }

    private NinjaProfileUtil( Context context ) {
        preferences = context.getSharedPreferences( "ninjaprofile", Context.MODE_PRIVATE );
    }

    public String getToken() {
        return preferences.getString( "token", null );
    }

    public String getAuthToken() {
        return getToken();
    }

    public void setToken( String token ) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString( "token", token );
        // commit writes to disk before returning, unlike apply.
        editor.commit();
    }

    /**
     * Null when no user is stored.
     */
    public NinjaUser getUser() {
        // Gson.fromJson yields null for the missing preference; otherwise it parses a new
        // NinjaUser on every call.
        return new Gson().fromJson( preferences.getString( "user", null ), NinjaUser.class );
    }

    public void saveUser( NinjaUser user ) {
        SharedPreferences.Editor editor = preferences.edit();
        // Gson writes a null user as the text null, which reads back as null, so saving null acts
        // like clearing the user.
        editor.putString( "user", new Gson().toJson( user ) );
        editor.commit();
    }

    public void saveProfile( NinjaUser user ) {
        saveUser( user );
    }

    public boolean isLoggedIn() {
        // Both parts are needed: a token without a saved user, or a user without a token, counts
        // as logged out; after logout both are gone, so this is false.
        return !TextUtils.isEmpty( getToken() ) && getUser() != null;
    }

    public void logout() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove( "token" );
        // The push id and the agreement flag survive logout; only the session keys are removed.
        editor.remove( "user" );
        editor.commit();
    }

    public boolean hasHomeAddress() {
        NinjaUser user = getUser();
        // Parses the stored user once and checks the address on that copy.
        return user != null && user.getHomeAddress() != null;
    }

    public boolean hasWorkAddress() {
        NinjaUser user = getUser();
        return user != null && user.getWorkAddress() != null;
    }

    public boolean isLicenseAgreed() {
        return preferences.getBoolean( "licenseagreed", false );
    }

    public void setLicenseAgreed( boolean agreed ) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean( "licenseagreed", agreed );
        editor.commit();
    }

    public boolean isAgreementAccepted() {
        return isLicenseAgreed();
    }

    /**
     * The GCM registration id.
     */
    public String getPushNotificationId() {
        return preferences.getString( "pushnotificationid", null );
    }

    public void setPushNotificationId( String id ) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString( "pushnotificationid", id );
        editor.commit();
    }

    public String getRegistrationId() {
        return getPushNotificationId();
    }

    public void setRegistrationId( String id ) {
        setPushNotificationId( id );
    }

    /**
     * The two-letter language of the device.
     */
    public String getLanguage2() {
        // Locale.getLanguage returns the lower-case code of the current default locale, read fresh
        // on each call.
        return Locale.getDefault().getLanguage();
    }

    /**
     * The language the user chose in the profile, else the device's.
     */
    public String getLocale() {
        NinjaUser user = getUser();
        // An empty profile language counts as unset: a user whose language is "" gets the device's
        // code instead.
        return user != null && !TextUtils.isEmpty( user.getLanguage() ) ? user.getLanguage() : getLanguage2();
    }
}
