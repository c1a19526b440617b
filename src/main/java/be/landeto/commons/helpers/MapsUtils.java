/*
 * Map helpers for the Google Maps layer: a tile overlay fed by Volley requests, marker placement
 * and removal that keeps each marker linked to its model, route bounds, a borderless dialog, and a
 * connectivity receiver that schedules reconnect and disconnect tasks. It also decodes encoded
 * polylines into outlined route lines. The Volley request queue and the OkHttp client are static
 * and created lazily by the first createTileOverlay call, so later overlays share them.
 * buildPolylineOptions relies on decodePolyline and returns its options as outline/fore pairs.
 */
package be.landeto.commons.helpers;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;

import be.landeto.commons.api.LandetoRetryPolicy;
import be.landeto.commons.http.ImageVolleyRequest;
import be.landeto.commons.http.model.MarkerAbstract;
import be.landeto.commons.http.model.directions.Polyline;
import be.landeto.commons.http.model.poi.POI;
import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.squareup.okhttp.HttpResponseCache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class MapsUtils {

    /**
     * Shared by every tile provider this class creates, and assigned only in createTileOverlay.
     */
    static RequestQueue requestQueue;
    /**
     * Created once, with its response cache in the app's cache directory.
     */
    private static OkHttpClient httpClient;

    public static TileOverlayOptions createTileOverlay( final String urlTemplate, Context context ) {
        if ( requestQueue == null ) {
            requestQueue = Volley.newRequestQueue( context );
        }

        if ( httpClient == null ) {
            httpClient = new OkHttpClient();
            try {
                File cacheDir = context.getCacheDir();
                // 1024 * 5 is 5120 bytes.
                long cacheSize = 1024 * 5;

                // If the cache cannot be created, the error is only printed and the client stays
                // in place without a cache.
                httpClient.setResponseCache( new HttpResponseCache( cacheDir, cacheSize ) );
            } catch ( Exception ex ) {
                ex.printStackTrace();
            }
        }

        return new TileOverlayOptions().tileProvider( new TileProvider() {
            // Fetches the tile synchronously through the shared request queue
            @Override
            public Tile getTile( int x, int y, int z ) {
                // The template receives zoom, x and y in that order, so its three %d placeholders
                // must follow that order.
                String url = String.format( urlTemplate, z, x, y );
                Tile tile = null;

                // The future acts as both the success and the error listener, so this thread can
                // wait on its result.
                RequestFuture< byte[] > future = RequestFuture.newFuture();
                ImageVolleyRequest request = new ImageVolleyRequest( url, future, future );
                request.setRetryPolicy( new LandetoRetryPolicy() );
                requestQueue.add( request );

                try {
                    // An interrupted or failed request is printed and leaves tile null, which is
                    // what the map receives for that tile.
                    byte[] imageData = future.get();

                    // The returned bytes are used as a 256x256 image.
                    tile = new Tile( 256, 256, imageData );
                } catch ( InterruptedException e ) {
                    e.printStackTrace();
                } catch ( ExecutionException e ) {
                    e.printStackTrace();
                }

                return tile;
            }

        } );
    }

    /**
     * Adds each MarkerOptions to the map and keys its model by the resulting Marker. Null or empty
     * input gives null, not an empty map.
     */
    public static HashMap< Marker, MarkerAbstract > remapMarkers( GoogleMap map, HashMap< MarkerOptions, MarkerAbstract > newMarkers ) {
        HashMap< Marker, MarkerAbstract > markers = null;

        if ( newMarkers != null && newMarkers.size() > 0 ) {
            markers = new HashMap<>();

            for ( Map.Entry< MarkerOptions, MarkerAbstract > markerEntry : newMarkers.entrySet() ) {
                markers.put( map.addMarker( markerEntry.getKey() ), markerEntry.getValue() );
            }
        }

        return markers;
    }

    /**
     * Same mapping as remapMarkers for POI values, and likewise null for null or empty input.
     */
    public static HashMap< Marker, POI > remapPois( GoogleMap map, HashMap< MarkerOptions, POI > newMarkers ) {
        HashMap< Marker, POI > markers = null;

        if ( newMarkers != null && newMarkers.size() > 0 ) {
            markers = new HashMap<>();

            for ( Map.Entry< MarkerOptions, POI > markerEntry : newMarkers.entrySet() ) {
                markers.put( map.addMarker( markerEntry.getKey() ), markerEntry.getValue() );
            }
        }

        return markers;
    }

    /**
     * markers must not be null. Each marker is removed from the map, but its entry stays in the
     * HashMap.
     */
    public static void removeMarkers( HashMap< Marker, MarkerAbstract > markers ) {
        if ( !markers.isEmpty() ) {
            for ( Map.Entry< Marker, MarkerAbstract > markerEntry : markers.entrySet() ) {
                markerEntry.getKey().remove();
            }
        }
    }

    /**
     * Builds a dialog that shows only the given view: no title, a transparent window background,
     * and closable by back or by touching outside. The dialog is returned without being shown.
     */
    public static AlertDialog createDialog( Context context, View view ) {
        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        builder.setView( view ).setCancelable( true );

        AlertDialog alertDialog = builder.create();
        // The title-less feature is requested before the dialog is shown, as Android requires for
        // window features.
        alertDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        alertDialog.setCanceledOnTouchOutside( true );
        alertDialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        return alertDialog;
    }

    /**
     * Returns null for a null travel time. Otherwise the bounds cover the destination, the origin
     * and every via location that has coordinates.
     */
    public static LatLngBounds buildBounds( PersonalTravelTimeWithRouteInformation travelTime ) {
        LatLngBounds bounds = null;

        if ( travelTime != null ) {
            // We will calculate the route bounds
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

            // If we have a to coordinate, we add it to the bounds
            if ( travelTime.getToCoordinate() != null ) {
                boundsBuilder = boundsBuilder.include( new LatLng( travelTime.getToCoordinate().getLatitude(),
                        travelTime.getToCoordinate().getLongitude() ) );
            }

            // If we have a from coordinate, we add it to the bounds
            if ( travelTime.getFromCoordinate() != null ) {
                boundsBuilder = boundsBuilder.include( new LatLng( travelTime.getFromCoordinate().getLatitude(),
                        travelTime.getFromCoordinate().getLongitude() ) );
            }

            // If we defined other via locations, we add those to the bounds
            if ( travelTime.getViaLocations() != null && travelTime.getViaLocations().size() > 0 ) {
                for ( Location location : travelTime.getViaLocations() ) {
                    if ( location.getCoordinates() != null ) {
                        boundsBuilder = boundsBuilder.include( new LatLng( location.getCoordinates().getLatitude(),
                                location.getCoordinates().getLongitude() ) );
                    }
                }
            }

            // Are we ready and have built the bounds?
            bounds = boundsBuilder.build();
        }

        return bounds;
    }

    /**
     * On a loss broadcast, the returned receiver schedules disconnectTask after
     * maxReconnectDelayInMillis. On recovery it cancels that task and runs reconnectTask, delayed
     * until reconnectDelayInMinutes after the last loss.
     */
    public static BroadcastReceiver createRetryingConnectivityReceiver( final Context context, final Handler handler,
            final Runnable reconnectTask, final Runnable disconnectTask, final long maxReconnectDelayInMillis,
            final int reconnectDelayInMinutes ) {
        return new BroadcastReceiver() {

            // Time of the most recent loss seen by this receiver. It stays null until the first
            // loss, so a recovery before any loss reconnects at once.
            protected Calendar lastDisconnectTime;

            @Override public void onReceive( Context receiverContext, Intent intent ) {
                // Connectivity is checked with the factory's context, not the one passed to
                // onReceive.
                boolean connectionPresent = ConnectivityUtils.isConnected( context );

                if ( connectionPresent ) {
                    // With a null handler nothing is scheduled; the only effect is that
                    // lastDisconnectTime is updated on loss.
                    if ( handler != null ) {
                        Log.d( "InternetBroadcastReceiver", "Internet connection has been restablished..." );

                        // Make sure we don't have any messages
                        handler.removeCallbacks( reconnectTask );
                        // Because of this cancel, disconnectTask only runs if the connection stays
                        // down for the full maxReconnectDelayInMillis.
                        handler.removeCallbacks( disconnectTask );

                        if ( lastDisconnectTime != null ) {
                            // How much time has passed since last disconnection?
                            Calendar now = Calendar.getInstance();
                            Calendar delayTime = (Calendar) lastDisconnectTime.clone();
                            // Example: a loss at t=0 s with a 1-minute delay and recovery at t=20
                            // s gives a due time of t=60 s, so reconnectTask is posted 40000 ms
                            // later. Recovery at t=120 s posts it immediately.
                            delayTime.add( Calendar.MINUTE, reconnectDelayInMinutes );

                            // If the reconnect delay has passed, we will reload our data immediately
                            if ( delayTime.getTimeInMillis() <= now.getTimeInMillis() ) {
                                Log.d( "InternetBroadcastReceiver", "Immediately posting for new data..." );
                                handler.post( reconnectTask );
                            } else {
                                // Calculate the remaining time before we reconnect
                                long millisDifference = delayTime.getTimeInMillis() - now.getTimeInMillis();

                                Log.d( "InternetBroadcastReceiver",
                                        "Posting with delay of " + millisDifference / 1000 + " seconds." );
                                handler.postDelayed( reconnectTask, millisDifference );
                            }
                        } else {
                            // Just reconnect immediately
                            handler.post( reconnectTask );
                        }
                    }
                } else {
                    Log.d( "InternetBroadcastReceiver", "Internet connection has been lost. Starting countdown..." );

                    // Start the disconnect timer
                    if ( handler != null ) {
                        // A pending reconnect is dropped so the reload does not run while offline.
                        handler.removeCallbacks( reconnectTask );
                        handler.postDelayed( disconnectTask, maxReconnectDelayInMillis );
                    }

                    // Store last disconnect time
                    lastDisconnectTime = Calendar.getInstance();
                }
            }
        };
    }

    public static BroadcastReceiver createConnectivityReceiver( final Context context, final Handler handler, final Runnable reconnectTask,
            final Runnable disconnectTask ) {
        // 3 * 60 * 1000 is 180000 ms, so disconnectTask fires after three minutes offline, and a
        // reconnect waits until one minute after the last loss.
        return MapsUtils.createRetryingConnectivityReceiver( context, handler, reconnectTask, disconnectTask, 3 * 60 * 1000, 1 );
    }

    /**
     * Decodes the encoded polyline format. Each coordinate is a delta from the previous point,
     * stored as 5-bit chunks offset by 63 with 0x20 as the continue flag, and the running totals
     * are divided by 100000 to get degrees. A null string throws, and a string that ends inside a
     * value throws StringIndexOutOfBoundsException.
     */
    public static ArrayList< android.location.Location > decodePolyline( String encoded ) {
        ArrayList< android.location.Location > geopoints = new ArrayList< android.location.Location >();

        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        // Example: "??" is two single chunks of value 0, giving one point at 0.0, 0.0.
        while ( index < len ) {
            int b, shift = 0, result = 0;

            do {
                b = encoded.charAt( index++ ) - 63;
                // Chunks arrive least significant first, so each one is shifted 5 bits further
                // left than the last.
                result |= ( b & 0x1f ) << shift;
                shift += 5;
            } while ( b >= 0x20 );

            // The lowest bit carries the sign: an odd result is negative. For example, result 3
            // gives ~1 = -2, and result 2 gives 1.
            int dlat = ( ( result & 1 ) != 0 ? ~( result >> 1 ) : ( result >> 1 ) );
            // lat and lng accumulate, so each point is the running sum of all deltas so far.
            lat += dlat;

            shift = 0;
            result = 0;

            do {
                b = encoded.charAt( index++ ) - 63;
                result |= ( b & 0x1f ) << shift;
                shift += 5;
            } while ( b >= 0x20 );

            int dlng = ( ( result & 1 ) != 0 ? ~( result >> 1 ) : ( result >> 1 ) );
            lng += dlng;

            android.location.Location location = new android.location.Location( "generated" );
            // Example: a running lat of 5012345 becomes about 50.12345 degrees.
            location.setLatitude( (float) lat / 100000.0 );
            location.setLongitude( (float) lng / 100000.0 );

            geopoints.add( location );
        }

        return geopoints;
    }

    /**
     * Turns each route polyline into a black outline (width 16, z 4) with a coloured line drawn on
     * top (width 12, z 6), added as an outline-then-fore pair, so the list alternates outline and
     * fore options.
     */
    public static List< PolylineOptions > buildPolylineOptions( List< Polyline > polylines ) {
        List< PolylineOptions > polylineOptions = new ArrayList< PolylineOptions >();

        if ( polylines != null && polylines.size() > 0 ) {
            for ( int i = 0; i < polylines.size(); i++ ) {
                Polyline polyline = polylines.get( i );

                List< android.location.Location > locations = MapsUtils.decodePolyline( polyline.getPoints() );

                if ( locations == null ) continue;

                // Once at least one pair exists, a polyline with fewer than 4 points is appended
                // to the last pair instead of getting its own, so it takes that pair's colour. The
                // first polyline always gets a pair, however short it is.
                if ( locations.size() < 4 && polylineOptions.size() >= 2 ) {
                    PolylineOptions outlineOptions = polylineOptions.get( polylineOptions.size() - 2 );
                    PolylineOptions foreOptions = polylineOptions.get( polylineOptions.size() - 1 );

                    for ( android.location.Location location : locations ) {
                        outlineOptions.add( new LatLng( location.getLatitude(), location.getLongitude() ) );
                        foreOptions.add( new LatLng( location.getLatitude(), location.getLongitude() ) );
                    }
                } else {
                    PolylineOptions foreOptions = new PolylineOptions();
                    PolylineOptions outlineOptions = new PolylineOptions();

                    for ( android.location.Location location : locations ) {
                        foreOptions.add( new LatLng( location.getLatitude(), location.getLongitude() ) );
                        outlineOptions.add( new LatLng( location.getLatitude(), location.getLongitude() ) );
                    }

                    // getColor must return a string Color.parseColor accepts, such as "#RRGGBB";
                    // otherwise it throws.
                    foreOptions.color( Color.parseColor( polyline.getColor() ) ).width( 12.0f );
                    outlineOptions.color( Color.BLACK ).width( 16.0f );

                    outlineOptions.zIndex( 4.0f );
                    foreOptions.zIndex( 6.0f );

                    polylineOptions.add( outlineOptions );
                    polylineOptions.add( foreOptions );
                }
            }

            // Connect all lines by adding the next point to the current lines
            for ( int i = 0; i < polylineOptions.size(); i++ ) {
                // Index i+2 holds the same role in the next pair, so outlines join outlines and
                // fore lines join fore lines. Example: three pairs give six options, and options 0
                // to 3 each gain the first point of options 2 to 5.
                if ( i + 2 < polylineOptions.size() ) {
                    polylineOptions.get( i ).add( polylineOptions.get( i + 2 ).getPoints().get( 0 ) );
                }
            }
        }

        return polylineOptions;
    }

}
