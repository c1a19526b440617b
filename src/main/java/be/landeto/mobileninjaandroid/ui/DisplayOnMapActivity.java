/*
 * Shows either one location or a planned route on a map, together with nearby POIs, and lets the
 * user pick a parking POI that is returned as the activity's result. onCreate fills the mode,
 * route and location from intent extras, then overlays any saved state, including the POI list.
 * onResume draws the markers for the mode, then either requests POIs or redraws the list it
 * already has. The request's response feeds loadPois, which builds markers in a background task
 * and fills the marker-to-POI map that the marker click listener reads. Builder creates the intent
 * with the same extra keys.
 */
package be.landeto.mobileninjaandroid.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import be.landeto.commons.helpers.MapsUtils;
import be.landeto.commons.http.model.MarkerAbstract;
import be.landeto.commons.http.model.poi.POI;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.requests.POIRequest;
import be.landeto.commons.http.requests.POIRequestBody;
import be.landeto.commons.http.responses.POIResponse;
import be.landeto.commons.tasks.CreateMapsMarkerTask;
import be.landeto.commons.tasks.CreatePoiMarkersTask;
import be.landeto.mobileninjaandroid.dialogs.ParkingDialogFragment;
import be.landeto.mobileninjaandroid.dialogs.ParkingDialogFragment$ParkingListener;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaConfig;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;
import com.f2prateek.dart.Optional;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import icepick.Icepick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the parking listener so that the dialog opened from a POI marker can hand back the
 * chosen location.
 */
public class DisplayOnMapActivity extends BaseNinjaActivity implements ParkingDialogFragment$ParkingListener
{
    /**
     * Mode code read in onResume: 5446748 draws the position marker and enables the parking
     * dialog, 79941616 draws the route, and any other value, including 0 when the extra is absent,
     * draws neither.
     */
    @Optional
    @InjectExtra("displaytype")
    int displayType;

    /**
     * Route for route mode; when present it also supplies the POI search points and the date sent
     * with the request.
     */
    @Optional
    @InjectExtra("routieobjectie")
    PersonalTravelTimeWithRouteInformation plannerItem;

    /**
     * Point for position mode, and the POI search centre when plannerItem has no destination.
     */
    @Optional
    @InjectExtra("displayLocation")
    Location displayLocation;

    /**
     * Looked up once, in the first onResume; later resumes reuse it and clear it before redrawing.
     */
    GoogleMap map;

    /**
     * POIs received so far, saved and restored under the key "pois"; handlePoiResponse creates it
     * before the first loadPois call that copies into it.
     */
    List<POI> pois;
    /**
     * Links each drawn POI marker to its POI for the click listener; replaced on every loadPois
     * and empty until the marker task finishes.
     */
    HashMap<Marker, POI> poiMarkers;
    /**
     * True until a POI response arrives; after that, and after a recreation with saved POIs, the
     * POIs come from the list or the saved bundle instead of a new request.
     */
    boolean needsPoiFetch;

    @Override
    protected void onStart()
    {
        // Paired with activityStop in onStop, so the tracker records each period the screen is
        // visible.
        EasyTracker.getInstance(this).activityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        EasyTracker.getInstance(this).activityStop(this);
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_displayonmap);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Extras are injected before the saved state is restored, so saved values replace those
        // taken from the intent.
        Dart.inject(this);

        if (savedInstanceState != null)
        {
            Icepick.restoreInstanceState(this, savedInstanceState);

            // Same key as in onSaveInstanceState. It is null if no POI response had arrived
            // before saving, and then they are asked for again.
            pois = (List<POI>) savedInstanceState.getSerializable("pois");

            needsPoiFetch = pois == null;
        }
        else
        {
            needsPoiFetch = true;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (map == null)
        {
            // The click listener is registered only in this branch, so it is set once per activity
            // instance.
            map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment)).getMap();

            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener()
            {
                @Override
                public boolean onMarkerClick(Marker marker)
                {
                    // only POI markers shown in position mode open the parking dialog
                    if (displayType == 5446748)
                    {
                        if (poiMarkers != null)
                        {
                            if (poiMarkers.containsKey(marker))
                            {
                                POI poi = poiMarkers.get(marker);

                                ParkingDialogFragment.newInstance(DisplayOnMapActivity.this, poi).show(getSupportFragmentManager(), "poi");

                                // Returning true consumes the click, so the map skips its default
                                // marker behaviour.
                                return true;
                            }
                        }
                    }

                    // Route, via, event and position markers fall through to the map's default
                    // handling.
                    return false;
                }
            });
        }
        else
        {
            // Removes markers, polylines and overlays from the previous resume so that the redraw
            // below does not duplicate them.
            map.clear();
        }

        if (displayType == 5446748)
        {
            Log.d("DisplayOnMapActivity", "Displaying in 'POSITION' mode");

            showPositionMarker();
        }
        else if (displayType == 79941616)
        {
            Log.d("DisplayOnMapActivity", "Displaying in 'ROUTE' mode");

            // Route mode reads start and destination coordinates from plannerItem without a null
            // check, so the caller must supply it.
            showRoute(plannerItem);
        }

        // Resumes before the POI response arrives send a new request.
        if (needsPoiFetch)
        {
            requestPois();
        }
        else
        {
            loadPois(pois);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (outState != null)
        {
            // Stored even when null, so a recreation sees null and requests again; the list is an
            // ArrayList made in handlePoiResponse or read back from this key.
            outState.putSerializable("pois", (Serializable) pois);

            // Icepick writes its fields into the same bundle after "pois".
            Icepick.saveInstanceState(this, outState);
        }
    }

    @Override
    public void onParkingSelected(Location parking)
    {
        Intent intent = new Intent();
        // The caller receives the chosen parking under "be.bemob.param.loc" with result code
        // 1574521 and must match that code to read it.
        intent.putExtra("be.bemob.param.loc", parking);

        setResult(1574521, intent);
        finish();
    }

    /**
     * A fresh list is copied into the field, then converted to markers in a background task. On a
     * later resume the argument is this.pois itself, so the copy is skipped and only the markers
     * are rebuilt. A null list does nothing and leaves poiMarkers as it was.
     */
    private void loadPois(List<POI> pois)
    {
        if (pois != null)
        {
            if (pois != this.pois)
            {
                // this.pois must already exist here; handlePoiResponse creates it before the first
                // call, and in every other call the argument is this.pois itself.
                this.pois.addAll(pois);
            }

            // Reset before the task runs, so a click in the meantime finds no POI from markers
            // that clear() already removed.
            poiMarkers = new HashMap<Marker, POI>();

            new CreatePoiMarkersTask(new CreatePoiMarkersTask.TaskCompletedListener()
            {
                @Override
                public void onTaskCompleted(HashMap<MarkerOptions, POI> poiMarkerHashMap)
                {
                    if (poiMarkerHashMap != null)
                    {
                        if (poiMarkerHashMap.size() > 0)
                        {
                            // Only a non-empty result replaces the map; otherwise poiMarkers stays
                            // the empty map set above.
                            poiMarkers = MapsUtils.remapPois(map, poiMarkerHashMap);
                        }
                    }
                }
            }).execute(pois);
        }
    }

    private void requestPois()
    {
        // Search points are the route destination when known, else displayLocation, followed by
        // every via location; a route with two vias gives three coordinates.
        List<Coordinate> coordinates = new ArrayList<Coordinate>();

        if (plannerItem != null && plannerItem.getToCoordinate() != null)
        {
            coordinates.add(plannerItem.getToCoordinate());
        }
        else
        {
            coordinates.add(displayLocation.getCoordinates());
        }

        if (plannerItem != null && plannerItem.getViaLocations() != null)
        {
            for (Location loc : plannerItem.getViaLocations())
            {
                coordinates.add(loc.getCoordinates());
            }
        }

        ArrayList<String> poiTypes = new ArrayList<String>();
        poiTypes.add("P");
        poiTypes.add("E");

        // The type list is copied into the body. The date part is sent only when there is a route,
        // null otherwise, along with the profile locale.
        POIRequestBody body = new POIRequestBody(coordinates,
                                                 new ArrayList<String>(poiTypes),
                                                 5000,
                                                 plannerItem == null ? null : plannerItem.getDatePart(),
                                                 NinjaProfileUtil.getInstance().getLocale());

        POIRequest request = new POIRequest(body);

        // Failures are only logged and leave needsPoiFetch true, so the request is repeated on the
        // next resume.
        getSpiceManager().execute(request, new RequestListener()
        {
            @Override
            public void onRequestFailure(SpiceException spiceException)
            {
                Log.e("DisplayOnMapActivity", "Error getting POI: " + spiceException.getMessage());
            }

            @Override
            public void onRequestSuccess(Object object)
            {
                handleResponse((POIResponse) object);
            }

            public void handleResponse(POIResponse response)
            {
                handlePoiResponse(response);
            }
        });
    }

    private void handlePoiResponse(POIResponse response)
    {
        // Cleared even for an empty response, so later resumes do not ask again. If pois is still
        // null, loadPois(null) does nothing, and a recreation saves null and requests once more.
        needsPoiFetch = false;

        if (response != null && response.POIList != null && response.POIList.size() > 0)
        {
            // Created here so that loadPois has a list to copy the response into.
            if (pois == null)
            {
                pois = new ArrayList<POI>();
            }

            loadPois(response.POIList);
        }
    }

    /**
     * Does nothing without displayLocation. Otherwise it places the pointer_b marker with an empty
     * title and snippet, centres the camera at zoom 13, and adds the tile overlay from the
     * configured URL, which happens only in this mode.
     */
    private void showPositionMarker()
    {
        if (displayLocation != null)
        {
            double latitude = displayLocation.getCoordinates().getLatitude();
            double longitude = displayLocation.getCoordinates().getLongitude();

            LatLng position = new LatLng(latitude, longitude);

            MarkerOptions pos = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.pointer_b))
                                                   .position(position)
                                                   .title("")
                                                   .snippet("");

            map.addMarker(pos);

            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 13.0F));

            map.addTileOverlay(MapsUtils.createTileOverlay(NinjaConfig.getInstance().getMapTileUrl(), this));
        }
    }

    /**
     * Draws pointer_a at the start, pointer_b at the destination and a plain pointer at each via.
     * It then adds traffic event markers built by a background task, and the polylines of every
     * route guidance entry.
     */
    private void showRoute(PersonalTravelTimeWithRouteInformation routeItem)
    {
        LatLng start = new LatLng(routeItem.getFromCoordinate().getLatitude(),
                                  routeItem.getFromCoordinate().getLongitude());

        LatLng end = new LatLng(routeItem.getToCoordinate().getLatitude(),
                                routeItem.getToCoordinate().getLongitude());

        MarkerOptions startPos = new MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromResource(R.drawable.pointer_a));

        MarkerOptions endPos = new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromResource(R.drawable.pointer_b));

        map.addMarker(startPos);
        map.addMarker(endPos);

        if (routeItem.getViaLocations() != null)
        {
            for (Location viaLocation : routeItem.getViaLocations())
            {
                LatLng viaPos = new LatLng(viaLocation.getCoordinates().getLatitude(),
                                           viaLocation.getCoordinates().getLongitude());

                map.addMarker(new MarkerOptions().position(viaPos).icon(BitmapDescriptorFactory.fromResource(R.drawable.pointer)));
            }
        }

        if (routeItem.getTrafficEvents() != null)
        {
            CreateMapsMarkerTask task = new CreateMapsMarkerTask(new CreateMapsMarkerTask.MarkerCompletedListener()
            {
                @Override
                public void onMarkersCompleted(HashMap<MarkerOptions, MarkerAbstract> markersHashMap)
                {
                    MapsUtils.remapMarkers(map, markersHashMap);
                }
            });

            // The event list is passed as an array sized to the event count.
            task.execute(routeItem.getTrafficEvents()
                                  .toArray(new MarkerAbstract[routeItem.getTrafficEvents()
                                                                       .size()]));
        }

        if (routeItem != null)
        {
            for (int i = 0; i < routeItem.getRouteGuidance().size(); i++)
            {
                List<PolylineOptions> lines = MapsUtils.buildPolylineOptions(routeItem.getRouteGuidance()
                                                                                                   .get(i)
                                                                                     .getRouteVisualization());

                if (lines != null && lines.size() > 0)
                {
                    // Bounds are computed from the whole route item, so each guidance entry that
                    // has lines schedules the same camera move; two such entries give two
                    // identical animations.
                    final LatLngBounds latlngbounds = MapsUtils.buildBounds(routeItem);

                    for (PolylineOptions line : lines)
                    {
                        map.addPolyline(line);
                    }

                    // set the visible area to the route
                    if (latlngbounds != null)
                    {
                        // The camera move is posted 500 ms later through a handler on the current
                        // thread's looper and animates for 500 ms to fit the bounds with 30 pixels
                        // of padding.
                        Handler handler = new Handler()
                        {
                            @Override
                            public void handleMessage(Message msg)
                            {
                                super.handleMessage(msg);

                                map.animateCamera(CameraUpdateFactory.newLatLngBounds((LatLngBounds) msg.obj, 30), 500, null);
                            }
                        };

                        Message msg = new Message();
                        msg.obj = latlngbounds;

                        handler.sendMessageDelayed(msg, 500);
                    }
                }
            }
        }
    }

    /**
     * Closes without calling setResult, so the caller receives the default cancelled result.
     */
    public void onCloseClicked(View v)
    {
        finish();
    }

    /**
     * Collects extras under the keys the injector reads; each setter returns the builder for
     * chaining, and values that are never set are simply absent.
     */
    public static class Builder
    {
        Bundle extras;
        Context context;

        public Builder(Context context)
        {
            extras = new Bundle();
            this.context = context;
        }

        public Builder setDisplayType(int type)
        {
            extras.putInt("displaytype", type);

            return this;
        }

        public Builder setPlannerItem(PersonalTravelTimeWithRouteInformation item)
        {
            extras.putSerializable("routieobjectie", item);

            return this;
        }

        public Builder setDisplayLocation(Location location)
        {
            extras.putSerializable("displayLocation", location);

            return this;
        }

        public Intent build()
        {
            // putExtras copies the bundle's entries, so later setter calls do not alter an intent
            // that was already built.
            Intent intent = new Intent(context, DisplayOnMapActivity.class);
            intent.putExtras(extras);

            return intent;
        }
    }
}
