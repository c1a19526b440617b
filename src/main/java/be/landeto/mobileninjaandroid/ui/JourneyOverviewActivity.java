/*
 * Shows the route suggestions returned for a journey query and lets the user start one, set an
 * alert on it or save it as a widget. onCreate fills journeyResponse and startDate from the launch
 * extras or from saved state, then hands the response to SuggestionsAdapter. List actions reach
 * the private methods through the static entry points and send requests on the spice manager. The
 * listener classes report back by writing isLoading, progressBar and pendingLookups directly.
 * Saving first reverse-geocodes any location named as the current location, then opens the save
 * dialog, whose onSaveWidget callback sends the add request.
 */
package be.landeto.mobileninjaandroid.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import be.landeto.commons.api.MapsPositionToAddressRequest;
import be.landeto.commons.helpers.BusProvider;
import be.landeto.commons.helpers.SettingsUtils;
import be.landeto.commons.http.model.alerts.RouteAlert;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewResponse;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.model.userwidgets.UserWidgetAdd;
import be.landeto.commons.http.requests.AddUserWidgetRequest;
import be.landeto.commons.http.requests.RouteAlertRequest;
import be.landeto.commons.http.requests.StartRouteRequest;
import be.landeto.mobileninjaandroid.dialogs.SaveUserWidgetDialogFragment;
import be.landeto.mobileninjaandroid.dialogs.SaveUserWidgetDialogFragment$SaveWidgetListener;
import be.landeto.mobileninjaandroid.helpers.Personal3Utils;
import be.landeto.mobileninjaandroid.helpers.RouteUtils;
import be.landeto.mobileninjaandroid.helpers.UIUtils;
import be.landeto.mobileninjaandroid.helpers.VolleyProvider;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaConfig;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;
import com.f2prateek.dart.Optional;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import icepick.Icepick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class JourneyOverviewActivity extends BaseNinjaActivity implements SaveUserWidgetDialogFragment$SaveWidgetListener {

    TextView fromLocationView;
    TextView toLocationView;
    TextView departureDateView;
    ListView listView;
    TextView noItemsView;
    LinearLayout viaPointsLayout;
    protected NinjaConfig config;
    ProgressBar progressBar;
    /**
     * Counts reverse-geocoding lookups still outstanding for the suggestion being saved.
     * resolveCurrentLocations raises it once per lookup, AddressListener lowers it on each answer,
     * and the save dialog opens only when it is zero or below.
     */
    protected int pendingLookups;

    /**
     * Read from the launch extra on a fresh start and from saved state after recreation. onCreate,
     * updateViews and createUserWidget all call methods on it directly, so the code expects it to
     * be set by one of those two paths.
     */
    @Optional
    @InjectExtra("routieobjectie")
    protected PersonalTravelTimeWithModalityOverviewResponse journeyResponse;
    /**
     * May stay null when the extra is absent because it is optional; it is shown as the header's
     * departure date and passed to navigation.
     */
    @Optional
    @InjectExtra("date")
    Date startDate;

    /**
     * True while a start-route or route-alert request is in flight. It is saved with the instance
     * state so that onResume can show the progress bar again after recreation.
     */
    boolean isLoading;

    /**
     * Set by startRoute before the request goes out, so RouteStartListener can read the chosen
     * suggestion when the answer arrives.
     */
    PersonalTravelTimeWithRouteInformation selectedTravelTime;

    protected SimpleDateFormat dateFormat;
    protected JourneyOverviewActivity$SuggestionsAdapter adapter;

    // Entry points for the listener classes, which cannot reach the private methods.
    static void openSaveWidgetDialog(JourneyOverviewActivity activity, int suggestionIndex, PersonalTravelTimeWithRouteInformation personalTravelTime) {
        activity.showSaveWidgetDialog(suggestionIndex, personalTravelTime);
    }

    /**
     * The save-widget flow starts here: current-location names are resolved first, and the dialog
     * follows.
     */
    static void requestCurrentLocations(JourneyOverviewActivity activity, int suggestionIndex, PersonalTravelTimeWithRouteInformation personalTravelTime) {
        activity.resolveCurrentLocations(suggestionIndex, personalTravelTime);
    }

    static void launchRoute(JourneyOverviewActivity activity, PersonalTravelTimeWithRouteInformation personalTravelTime) {
        activity.startRoute(personalTravelTime);
    }

    static void requestRouteAlert(JourneyOverviewActivity activity, PersonalTravelTimeWithRouteInformation personalTravelTime) {
        activity.createRouteAlert(personalTravelTime);
    }

    // region Lifecycle callbacks

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_journeyoverview);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toLocationView = (TextView) findViewById(R.id.textView_to_location);
        departureDateView = (TextView) findViewById(R.id.textView_departure_date);
        listView = (ListView) findViewById(R.id.listview);
        viaPointsLayout = (LinearLayout) findViewById(R.id.listView_via_points);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        fromLocationView = (TextView) findViewById(R.id.textView_from_location);
        noItemsView = (TextView) findViewById(R.id.textView_no_items);

        // The saved list was filtered before it was stored, so filtering runs only on a fresh
        // start with injected extras.
        if (savedInstanceState != null) {
            Icepick.restoreInstanceState(this, savedInstanceState);
        } else {
            Dart.inject(this);
            List<PersonalTravelTimeWithRouteInformation> filteredJourneyList = new ArrayList<>();
            // Keeps only non-null suggestions without a user error or application exception. For
            // example, four entries with one null and one errored leave two rows. The filtered
            // list replaces the original in the response, so the adapter and AddWidgetListener's
            // index lookup see the same list.
            for (PersonalTravelTimeWithRouteInformation item : journeyResponse.getList()){
                if (item != null && item.getUserError() == null && item.getApplicationException() == null){
                    filteredJourneyList.add(item);
                }
            }
            journeyResponse.setList(filteredJourneyList);
        }

        // Built after either branch, so the adapter always receives the final journeyResponse.
        adapter = new JourneyOverviewActivity$SuggestionsAdapter(this, this, journeyResponse);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered here and unregistered in onPause, so bus events reach the activity only
        // between resume and pause.
        BusProvider.getBus().register(this);

        dateFormat = new SimpleDateFormat("EEE d MMMM yyyy HH:mm");
        config = NinjaConfig.getInstance();
        progressBar.setIndeterminateDrawable(UIUtils.createProgressDrawable(this, R.color.blue));

        // After recreation during a request, the restored isLoading brings the progress bar back;
        // the request's listener hides it when the answer arrives.
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        }

        updateViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getBus().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Icepick stores the two extras along with isLoading and selectedTravelTime, so a
            // recreated activity can skip Dart injection and filtering.
            Icepick.saveInstanceState(this, outState);
        }
    }

    // endregion

    private void updateViews() {

        if (journeyResponse.isDepartureNow()) {
            // A departure "now" always uses the current time.
            journeyResponse.setDepartureDate(Calendar.getInstance().getTime());
        }

        // The header shows the origin and destination names of the original request, not those of
        // any single suggestion, together with startDate.
        UIUtils.setDateTexts(this,
                journeyResponse.getRequest().getFrom().getTextDescription(),
                journeyResponse.getRequest().getTo().getTextDescription(),
                startDate, fromLocationView,
                toLocationView, departureDateView);

        // show via points if there are any
        if (journeyResponse.getRequest().getViaLocations() != null && journeyResponse.getRequest().getViaLocations().size() > 0) {
            UIUtils.showViaPoints(this, viaPointsLayout, journeyResponse.getRequest().getViaLocations());
        }

        // Display the no results message if there are no items in the response
        if (journeyResponse.getList().size() > 0) {
            PersonalTravelTimeWithRouteInformation information = journeyResponse.getList().get(0);
            if (information != null) {
            }
        } else {
            // Because onCreate dropped errored entries, a response whose suggestions all carried
            // errors also ends up showing this message.
            noItemsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the widget payload from the chosen suggestion's endpoints, modalities, cost models
     * and via locations, plus the journey's departure setting.
     */
    private UserWidgetAdd createUserWidget(String displayName, PersonalTravelTimeWithRouteInformation personalTravelTime) {
        UserWidgetAdd userWidget = new UserWidgetAdd();
        // Names come from the suggestion, which AddressListener may already have replaced with
        // geocoded addresses before the dialog opened.
        userWidget.setTo(new Location(personalTravelTime.getToCoordinate(), personalTravelTime.getToName()));
        userWidget.setFrom(new Location(personalTravelTime.getFromCoordinate(), personalTravelTime.getFromName()));
        // A departure-now journey sends a null date; otherwise the overview's departure date is
        // sent.
        if (journeyResponse.isDepartureNow()) {
            userWidget.setDate(null);
        } else {
            userWidget.setDate(journeyResponse.getDepartureDate());
        }
        userWidget.setLanguage(NinjaProfileUtil.getInstance().getLocale());
        userWidget.setModalities(personalTravelTime.getModalities());
        userWidget.setRoutingCostModel(personalTravelTime.getRequestParameters().getRoutingCostModel());
        userWidget.setEffectiveCostModel(personalTravelTime.getRequestParameters().getEffectiveCostModel());
        userWidget.setViaLocations(personalTravelTime.getViaLocations());
        userWidget.setDisplayName(displayName);
        return userWidget;
    }

    private void startRoute(PersonalTravelTimeWithRouteInformation travelTime) {
        // isLoading and the progress bar are set before the request is sent, and
        // RouteStartListener clears both on success and on failure.
        this.isLoading = true;
        progressBar.setVisibility(View.VISIBLE);
        // Combines the overview's original request with this suggestion to form the request for
        // starting the route.
        PersonalTravelTimeWithModalityRequest request = Personal3Utils.createRequestFromOverview(journeyResponse.getRequest(), travelTime);
        // Stored so that RouteStartListener can pass the suggestion to navigation and check
        // whether it is public transport.
        selectedTravelTime = travelTime;
        getSpiceManager().execute(new StartRouteRequest(RouteUtils.createStartFromRequest(request)), new JourneyOverviewActivity$RouteStartListener(this));
    }

    private void resolveCurrentLocations(int suggestionIndex, PersonalTravelTimeWithRouteInformation personalTravelTime) {
        // Reset at the start so that a count left over from an earlier save attempt cannot hold
        // back this dialog.
        pendingLookups = 0;

        // A location needs a lookup only when its name exactly equals the localized
        // current-location string. For example, an origin and one via with that name raise the
        // count to 2 and show the loading banner, and the dialog opens after the second answer.
        String nameForCurrentLocation = getResources().getString(R.string.location_current);
        if (personalTravelTime.getFromName().equals(nameForCurrentLocation)) {
            reverseGeocode(suggestionIndex, 0, personalTravelTime, personalTravelTime.getFromCoordinate());
            pendingLookups++;
        }
        if (personalTravelTime.getToName().equals(nameForCurrentLocation)) {
            reverseGeocode(suggestionIndex, 1, personalTravelTime, personalTravelTime.getToCoordinate());
            pendingLookups++;
        }
        if (personalTravelTime.getViaLocations() != null && personalTravelTime.getViaLocations().size() > 0) {
            for (Location viaLocation : personalTravelTime.getViaLocations()) {
                if (viaLocation.getTextDescription().equals(nameForCurrentLocation)) {
                    reverseGeocode(suggestionIndex, 2, personalTravelTime, viaLocation.getCoordinates());
                    pendingLookups++;
                }
            }
        }

        // When no lookup was needed, the dialog opens at once; otherwise the AddressListener
        // answers open it later.
        if (pendingLookups == 0)
        {
            showSaveWidgetDialog(suggestionIndex, personalTravelTime);
        }
        else {
            showMessage(Style.INFO, getString(R.string.general_loading));
        }
    }

    /**
     * Sends one reverse-geocoding request for the coordinate to the Google Maps geocoding API. The
     * answer goes to an AddressListener tagged with locationKind and the suggestion, and a failure
     * goes to AddressErrorListener. Only signed-in users get a request; others see the no-profile
     * alert instead.
     */
    public void reverseGeocode(final int suggestionIndex, final int locationKind, final PersonalTravelTimeWithRouteInformation personalTravelTime, final Coordinate coordinate) {
        if (!NinjaProfileUtil.getInstance().isLoggedIn()){
            showMessage(Style.ALERT, getString(R.string.error_noninjaprofile));
        } else {

            // A comma in either coordinate's text is replaced by a dot, so 50,85 becomes 50.85 in
            // the query, and the feed language sets the language of the returned address.
            String url = "https://maps.google.com/maps/api/geocode/" + "json" + "?latlng=" +
                    ("" + coordinate.getLatitude()).replace(",", ".") + "," +
                    ("" + coordinate.getLongitude()).replace(",", ".") + "&sensor=" + false +
                                    "&language=" + SettingsUtils.getInstance().getFeedLanguage();

            JourneyOverviewActivity$AddressListener listener = new JourneyOverviewActivity$AddressListener(this, locationKind, personalTravelTime, suggestionIndex);

            JourneyOverviewActivity$AddressErrorListener errorListener = new JourneyOverviewActivity$AddressErrorListener(this);

            MapsPositionToAddressRequest request = new MapsPositionToAddressRequest(
                    url,
                    listener,
                    errorListener);

            VolleyProvider.getRequestQueue(this).add(request);
        }
    }

    private void showSaveWidgetDialog(int suggestionIndex, PersonalTravelTimeWithRouteInformation personalTravelTime) {
        // Calls made from AddressListener while other lookups are still pending do nothing. With a
        // count of 2, the first answer lowers it to 1 and opens no dialog, and the second lowers
        // it to 0 and opens it.
        if (pendingLookups <= 0)
        {
            SaveUserWidgetDialogFragment dialog = SaveUserWidgetDialogFragment.newInstance(personalTravelTime);
            dialog.show(getSupportFragmentManager(), "savewidget");
        }
    }



    /**
     * True when the modalities contain any of the four public transport names; for example, car
     * plus train gives true. RouteStartListener uses this to turn off following from the current
     * position.
     */
    final boolean isPublicTransport(PersonalTravelTimeWithRouteInformation travelTime) {
        return travelTime.getModalities().contains("publictransport") || travelTime.getModalities().contains("train") || travelTime.getModalities().contains("bus") || travelTime.getModalities().contains("tram");
    }

    private void createRouteAlert(PersonalTravelTimeWithRouteInformation travelTime) {
        // Without a stored push notification id the method returns at once, with no message and no
        // loading state.
        if (!TextUtils.isEmpty(NinjaProfileUtil.getInstance().getPushNotificationId())) {
            isLoading = true;
            progressBar.setVisibility(View.VISIBLE);

            // Defaults to the current time and is replaced by the suggestion's own date part when
            // it has one.
            Date departureDate = Calendar.getInstance().getTime();

            if (travelTime.getDatePart() != null) {
                departureDate = travelTime.getDatePart();
            }

            RouteAlert routeAlert = RouteUtils.createRouteAlert(NinjaProfileUtil.getInstance().getPushNotificationId(),
                    journeyResponse.getRequest(),
                    travelTime,
                    departureDate);
            // RouteAlertListener clears isLoading and hides the progress bar when the answer
            // arrives.
            getSpiceManager().execute(new RouteAlertRequest(routeAlert), new JourneyOverviewActivity$RouteAlertListener(this));
        }
    }

    /**
     * Shared by the listener classes, so all their banners appear on this activity.
     */
    public void showMessage(Style style, String message) {
        Crouton.makeText(this, message, style).show();
    }

    @Override
    public void onSaveWidget(final PersonalTravelTimeWithRouteInformation personalTravelTime, final String displayName) {
        final UserWidgetAdd userWidgetAdd = createUserWidget(displayName, personalTravelTime);
        showMessage(Style.INFO, getString(R.string.general_loading));
        getSpiceManager().execute(new AddUserWidgetRequest(userWidgetAdd), new JourneyOverviewActivity$AddWidgetListener(this, personalTravelTime));
    }
}
