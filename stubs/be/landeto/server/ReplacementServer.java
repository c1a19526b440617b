// Replacement for the traffic back-end and Google's geocoding web services: a small working server on 127.0.0.1.
package be.landeto.server;

import be.landeto.commons.http.model.ErrorBase;
import be.landeto.commons.http.model.RoadInformationNinja;
import be.landeto.commons.http.model.alerts.RouteAlert;
import be.landeto.commons.http.model.authentication.AuthResponse;
import be.landeto.commons.http.model.authentication.KarmaResponse;
import be.landeto.commons.http.model.authentication.Profile;
import be.landeto.commons.http.model.authentication.UserAuth;
import be.landeto.commons.http.model.directions.RoutePart;
import be.landeto.commons.http.model.poi.POI;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.position.GpsPositionRecord;
import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.position.TmcLocation;
import be.landeto.commons.http.model.reporting.ReportEventWithPicture;
import be.landeto.commons.http.model.route.RouteAdjustment;
import be.landeto.commons.http.model.route.RouteGet;
import be.landeto.commons.http.model.route.RouteProgress;
import be.landeto.commons.http.model.route.RouteStart;
import be.landeto.commons.http.model.route.RouteStop;
import be.landeto.commons.http.model.trafficevents.AccidentTrafficEvent2;
import be.landeto.commons.http.model.trafficevents.Camera;
import be.landeto.commons.http.model.trafficevents.EventInformation;
import be.landeto.commons.http.model.trafficevents.IncidentTrafficEvent2;
import be.landeto.commons.http.model.trafficevents.RadarTrafficEvent2;
import be.landeto.commons.http.model.trafficevents.TrafficEvent2;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewResponse;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.model.traveltimes.TravelTimeRecord;
import be.landeto.commons.http.model.userwidgets.UserWidget;
import be.landeto.commons.http.model.userwidgets.UserWidgetAdd;
import be.landeto.commons.http.model.userwidgets.UserWidgetGet;
import be.landeto.commons.http.model.userwidgets.UserWidgetRemove;
import be.landeto.commons.http.model.userwidgets.UserWidgetWithTravelTimeAndAlerts;
import be.landeto.commons.http.model.userwidgets.WidgetAlert;
import be.landeto.commons.http.requests.ForgotPasswordRequest.ForgotPasswordBody;
import be.landeto.commons.http.requests.POIRequestBody;
import be.landeto.commons.http.responses.AllTrafficEventsResponse;
import be.landeto.commons.http.responses.BooleanResponse;
import be.landeto.commons.http.responses.GenericTravelTimesResponse;
import be.landeto.commons.http.responses.POIResponse;
import be.landeto.commons.http.responses.RoadInformationNinjaResponse;
import be.landeto.commons.http.responses.RouteAdjustmentResponse;
import be.landeto.commons.http.responses.RouteAlertResponse;
import be.landeto.commons.http.responses.RouteGetResponse;
import be.landeto.commons.http.responses.RouteProgressResponse;
import be.landeto.commons.http.responses.RouteStartResponse;
import be.landeto.commons.http.responses.UserWidgetAddResponse;
import be.landeto.commons.http.responses.UserWidgetGetResponse;
import be.landeto.commons.http.responses.UserWidgetRemoveResponse;
import be.landeto.mobileninjaandroid.api.NinjaHttpService;
import be.landeto.mobileninjaandroid.settings.NinjaConfig;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.net.ssl.SSLContext;

/**
 * Replacement server for the traffic back-end that LandetoHttpInterface calls (accounts and
 * tokens, karma, traffic events, cameras, travel times and routes, route state, widgets, reports,
 * POIs, road information, traffic tiles) and for Google's geocoding and place autocomplete web
 * services, whose http://maps.google.com/... requests reach it through the JVM's HTTP proxy. It
 * works from its input and from data.json and gazetteer.json beside this file (-Dninja.data and
 * -Dninja.gazetteer name others). The JSON is the app's own: its model classes written and read
 * with NinjaHttpService.createGson().
 */
public class ReplacementServer {

    static final String DIR = "stubs/be/landeto/server/";

    /** A request the back-end refuses: the user error of the answer. */
    static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private interface Handler {
        Object answer(Call call) throws IOException;
    }

    private static final class Endpoint {
        final String method;
        final String[] path;
        final Class<?> answer;
        final Handler handler;

        Endpoint(String method, String path, Class<?> answer, Handler handler) {
            this.method = method;
            this.path = path.split("/");
            this.answer = answer;
            this.handler = handler;
        }
    }

    private static final class Road {
        JsonObject info;
        List<Coordinate> points;
    }

    private static final class Route {
        String id;
        String email;
        PersonalTravelTimeWithModalityRequest request;
        String modality;
        boolean stopped;
        Integer score;
        String feedback;
    }

    private final HttpServer server;
    private final Tunnel tunnel;
    private final Gson gson;
    private final List<Endpoint> endpoints = new ArrayList<>();
    private final List<TrafficEvent2> events = new ArrayList<>();
    /** The sample events of data.json by id, per language of their texts. */
    private final Map<String, Map<String, TrafficEvent2>> samples = new HashMap<>();
    private final Planner planner = new Planner(events);
    private final Places places;
    private final JsonObject data;
    private final List<Road> roads = new ArrayList<>();
    private final Map<String, Profile> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Map<Long, UserWidgetWithTravelTimeAndAlerts>> widgets = new HashMap<>();
    private final Map<String, Object[]> devices = new HashMap<>();
    private final byte[] tile;
    private long counter;
    private boolean log;

    private ReplacementServer(int port) throws IOException {
        gson = NinjaHttpService.createGson().newBuilder()
                .registerTypeAdapterFactory(new RoutePartTypes())
                .registerTypeHierarchyAdapter(Throwable.class, (JsonSerializer<Throwable>) (e, type, context) -> {
                    JsonObject exception = new JsonObject();
                    exception.addProperty("Message", e.getMessage());
                    return exception;
                })
                .create();
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(System.getProperty("ninja.data", DIR + "data.json"))),
                StandardCharsets.UTF_8)).getAsJsonObject();
        places = new Places(System.getProperty("ninja.gazetteer", DIR + "gazetteer.json"));
        // the data holds each sample event's texts in Dutch and in French
        for (String language : new String[]{"nl", "fr"}) {
            Map<String, TrafficEvent2> sample = new LinkedHashMap<>();
            for (JsonElement element : data.getAsJsonArray("events").deepCopy()) {
                element.getAsJsonObject().add("FT", element.getAsJsonObject().getAsJsonObject("FT").get(language));
                TrafficEvent2 event = gson.fromJson(element, TrafficEvent2.class);
                sample.put(event.EventId, event);
            }
            samples.put(language, sample);
        }
        events.addAll(samples.get("nl").values());
        for (JsonElement element : data.getAsJsonArray("roads")) {
            Road road = new Road();
            road.info = element.getAsJsonObject();
            road.points = points(road.info);
            roads.add(road);
        }
        for (Profile user : gson.fromJson(data.get("users"), Profile[].class)) {
            accounts.put(user.getEmail().toLowerCase(Locale.ROOT), user);
        }
        tile = tile();
        endpoints();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        tunnel = new Tunnel(getPort());
    }

    /**
     * Starts a server on 127.0.0.1; port 0 takes a free port.
     */
    public static ReplacementServer start(int port) {
        try {
            return new ReplacementServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        try {
            tunnel.stop();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The port of the HTTPS proxy for Google's host (-Dhttps.proxyPort).
     */
    public int getTunnelPort() {
        return tunnel.getPort();
    }

    /**
     * A TLS context that trusts the certificate the HTTPS proxy shows for Google's host.
     */
    public SSLContext clientContext() {
        return tunnel.clientContext();
    }

    /**
     * Whether a line is printed for each request, and for each mail the server would send.
     */
    public void setLog(boolean log) {
        this.log = log;
    }

    /**
     * Listens on the port of NinjaConfig's service URL (-Dninja.port, else 8089).
     */
    public static void main(String[] args) {
        ReplacementServer server = start(URI.create(NinjaConfig.getInstance().getServiceUrl()).getPort());
        server.log = true;
        System.out.println("Replacement server on http://127.0.0.1:" + server.getPort()
                + " (also an HTTP proxy target for maps.google.com)");
    }

    private void endpoints() {
        on("POST", "/Authentication/Subscribe", AuthResponse.class, this::subscribe);
        on("POST", "/Authentication/Login", AuthResponse.class, this::login);
        on("POST", "/Authentication/UpdateProfile", AuthResponse.class, this::updateProfile);
        on("POST", "/Authentication/ForgotPassword", BooleanResponse.class, this::forgotPassword);
        on("GET", "/Authentication/Karma", KarmaResponse.class, call -> {
            KarmaResponse karma = new KarmaResponse();
            karma.karma = call.account().getKarma();
            return karma;
        });
        on("GET", "/TrafficEvents2/All/*", AllTrafficEventsResponse.class, call -> {
            // the sample events in the language asked (Dutch for any other), reported ones as reported
            Map<String, TrafficEvent2> sample = samples.getOrDefault(call.args.get(0), samples.get("nl"));
            List<TrafficEvent2> feed = new ArrayList<>();
            for (TrafficEvent2 event : events) {
                feed.add(sample.getOrDefault(event.EventId, event));
            }
            return set(new AllTrafficEventsResponse(), "trafficEvents", feed);
        });
        on("GET", "/Cameras", Camera.List.class, call -> gson.fromJson(data.get("cameras"), Camera.List.class));
        on("GET", "/TravelTimes/Generic/*/*/*", GenericTravelTimesResponse.class, this::genericTravelTimes);
        on("POST", "/TravelTimes/Personal3", PersonalTravelTimeWithRouteInformation.class, call -> {
            PersonalTravelTimeWithModalityRequest request = call.body(PersonalTravelTimeWithModalityRequest.class);
            return plan(call, request, modality(request));
        });
        on("POST", "/TravelTimes/Personal3/Overview", PersonalTravelTimeWithModalityOverviewResponse.class, this::overview);
        on("POST", "/Route/Start", RouteStartResponse.class,
                call -> set(new RouteStartResponse(), "id", newRoute(call, call.body(RouteStart.class).getRequestObject()).id));
        on("POST", "/Route/Get", RouteGetResponse.class, this::getRoute);
        on("POST", "/Route/Progress", RouteProgressResponse.class, this::progress);
        on("POST", "/Route/Adjustment", RouteAdjustmentResponse.class, this::adjust);
        on("POST", "/Route/Stop", BooleanResponse.class, this::stopRoute);
        on("POST", "/Route/Alert/Android", RouteAlertResponse.class, this::alert);
        on("POST", "/Userwidget/Add", UserWidgetAddResponse.class, this::addWidget);
        on("POST", "/Userwidget/Get", UserWidgetGetResponse.class, this::getWidgets);
        on("POST", "/Userwidget/Remove", UserWidgetRemoveResponse.class, this::removeWidget);
        on("POST", "/Report/GpsEvent3", Void.class, this::report);
        on("POST", "/POI/GET", POIResponse.class, call -> {
            POIRequestBody body = call.body(POIRequestBody.class);
            List<Coordinate> around = get(body, "coordinates");
            if (around == null || around.isEmpty() || (int) get(body, "radius") <= 0) {
                throw new Refused("A place and a radius are required");
            }
            return pois(around, get(body, "types"), get(body, "radius"));
        });
        on("POST", "/POI/GetParking", POIResponse.class,
                call -> pois(Collections.singletonList(call.position(true)), Collections.singletonList("P"), 5000));
        on("POST", "/RoadInformation/Ninja", RoadInformationNinjaResponse.class, this::roadInformation);
        // Nothing here reads a key parameter, so a geocoding request without an API key still gets
        // an answer; Google's Geocoding API answers such a request with the status REQUEST_DENIED
        // instead.
        on("GET", "/maps/api/geocode/json", JsonObject.class,
                call -> places.geocode(call.query("address"), call.query("latlng"), call.query("language")));
        // As with geocoding, no key parameter is checked, so autocomplete answers without an API
        // key; Google's Place Autocomplete service refuses a request that lacks one with the
        // status REQUEST_DENIED.
        on("GET", "/maps/api/place/autocomplete/json", Object.class,
                call -> places.autocomplete(call.query("input"), call.query("language")));
        on("GET", "/Tiles/*/*/*", byte[].class, call -> {
            int z = Integer.parseInt(call.args.get(0)), x = Integer.parseInt(call.args.get(1));
            int y = Integer.parseInt(call.args.get(2).replace(".png", ""));
            if (z < 0 || z > 21 || x < 0 || y < 0 || x >= 1 << z || y >= 1 << z) {
                throw new Refused("No such tile");
            }
            return tile;
        });
    }

    // region accounts

    private AuthResponse subscribe(Call call) {
        Profile profile = call.body(Profile.class);
        String email = profile.getEmail(), password = get(profile, "password");
        if (empty(email) || empty(password)) {
            throw new Refused("An e-mail address and a password are required");
        }
        if (accounts.containsKey(email.toLowerCase(Locale.ROOT))) {
            throw new Refused("There is already an account for " + email);
        }
        profile.setKarma(0);
        accounts.put(email.toLowerCase(Locale.ROOT), profile);
        return signedIn(profile, newToken(profile));
    }

    private AuthResponse login(Call call) {
        UserAuth auth = call.body(UserAuth.class);
        String email = get(auth, "email"), password = get(auth, "password");
        String header = call.header("Authorization");
        if (header != null && header.startsWith("Basic ")) {
            String[] basic = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            email = empty(email) ? basic[0] : email;
            password = empty(password) && basic.length > 1 ? basic[1] : password;
        }
        if (empty(email) || empty(password)) {
            throw new Refused("An e-mail address and a password are required");
        }
        Profile profile = accounts.get(email.toLowerCase(Locale.ROOT));
        if (profile == null || !password.equals(get(profile, "password"))) {
            throw new Refused("Wrong e-mail address or password");
        }
        return signedIn(profile, newToken(profile));
    }

    private AuthResponse updateProfile(Call call) {
        Profile account = call.account();
        Profile profile = call.body(Profile.class);
        String email = profile.getEmail();
        if (!empty(email) && !email.equalsIgnoreCase(account.getEmail())) {
            String key = email.toLowerCase(Locale.ROOT), old = account.getEmail().toLowerCase(Locale.ROOT);
            if (accounts.containsKey(key)) {
                throw new Refused("There is already an account for " + email);
            }
            accounts.put(key, accounts.remove(old));
            set(account, "email", email);
            tokens.replaceAll((token, owner) -> owner.equals(old) ? key : owner);
            widgets.put(key, widgets(old));
            widgets.remove(old);
        }
        account.setFirstName(profile.getFirstName());
        account.setLastName(profile.getLastName());
        account.setTelephoneNr(profile.getTelephoneNr());
        account.setLanguage(profile.getLanguage());
        account.setHomeAddress(profile.getHomeAddress());
        account.setWorkAddress(profile.getWorkAddress());
        if (!empty(get(profile, "password"))) {
            account.setPassword(get(profile, "password"));
        }
        return signedIn(account, call.header("x-ninja-token"));
    }

    private BooleanResponse forgotPassword(Call call) {
        String email = get(call.body(ForgotPasswordBody.class), "email");
        if (empty(email)) {
            throw new Refused("An e-mail address is required");
        }
        if (!accounts.containsKey(email.toLowerCase(Locale.ROOT))) {
            throw new Refused("There is no account for " + email);
        }
        if (log) {
            System.out.println("  (a mail to reset the password would go to " + email + ")");
        }
        return set(new BooleanResponse(), "result", true);
    }

    private String newToken(Profile profile) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, profile.getEmail().toLowerCase(Locale.ROOT));
        return token;
    }

    private AuthResponse signedIn(Profile profile, String token) {
        Profile user = gson.fromJson(gson.toJson(profile), Profile.class);
        user.setPassword(null);
        AuthResponse response = new AuthResponse();
        response.setAccessToken(token);
        response.setUser(user);
        return response;
    }

    // endregion

    // region travel times and routes

    private GenericTravelTimesResponse genericTravelTimes(Call call) {
        GenericTravelTimesResponse response = new GenericTravelTimesResponse();
        response.travelTimeRecordList = new ArrayList<>();
        for (JsonElement route : data.getAsJsonArray("routes")) {
            response.travelTimeRecordList.add(planner.travelTime(gson.fromJson(route, TravelTimeRecord.class), points(route.getAsJsonObject())));
        }
        return response;
    }

    private PersonalTravelTimeWithModalityOverviewResponse overview(Call call) {
        PersonalTravelTimeWithModalityOverviewRequest request = call.body(PersonalTravelTimeWithModalityOverviewRequest.class);
        List<PersonalTravelTimeWithRouteInformation> list = new ArrayList<>();
        for (String modality : request.getModalities() != null && !request.getModalities().isEmpty()
                ? request.getModalities() : Collections.singletonList("car")) {
            list.add(plan(call, request, modality));
        }
        PersonalTravelTimeWithModalityOverviewResponse response = new PersonalTravelTimeWithModalityOverviewResponse();
        response.setList(list);
        return response;
    }

    private PersonalTravelTimeWithRouteInformation plan(Call call, PersonalTravelTimeWithModalityOverviewRequest request, String modality) {
        PersonalTravelTimeWithRouteInformation result = planner.plan(request, modality, call.position(false));
        Profile user = call.user();
        result.Karma = user != null ? user.getKarma() : 0;
        return result;
    }

    private static String modality(PersonalTravelTimeWithModalityOverviewRequest request) {
        return request.getModalities() != null && !request.getModalities().isEmpty() ? request.getModalities().get(0) : "car";
    }

    private Route newRoute(Call call, PersonalTravelTimeWithModalityRequest request) {
        if (request == null) {
            throw new Refused("A route request is required");
        }
        Route route = new Route();
        route.modality = modality(request);
        plan(call, request, route.modality);
        route.id = "route-" + ++counter;
        route.request = request;
        route.email = call.user() != null ? call.user().getEmail() : null;
        routes.put(route.id, route);
        return route;
    }

    private Route route(String id, boolean running) {
        Route route = routes.get(id);
        if (route == null) {
            throw new Refused("Unknown route: " + id);
        }
        if (running && route.stopped) {
            throw new Refused("The route " + id + " has stopped");
        }
        return route;
    }

    private RouteGetResponse getRoute(Call call) {
        RouteGet body = call.body(RouteGet.class);
        Route route = route(get(body, "routeId"), false);
        RouteGetResponse response = new RouteGetResponse();
        set(response, "routeId", route.id);
        set(response, "request", route.request);
        if ((boolean) get(body, "includeTravelTimeResponse")) {
            set(response, "response", plan(call, route.request, route.modality));
        }
        return response;
    }

    private RouteProgressResponse progress(Call call) {
        RouteProgress body = call.body(RouteProgress.class);
        Route route = route(body.getId(), true);
        PersonalTravelTimeWithModalityRequest rest = gson.fromJson(gson.toJson(route.request), PersonalTravelTimeWithModalityRequest.class);
        Coordinate position = call.position(false);
        if (position != null) {
            rest.setFrom(new Location(position, null));
        }
        // the via locations still ahead; none when the app sends no list
        rest.setViaLocations(body.getViaLocations());
        rest.setStartTime(null);
        PersonalTravelTimeWithRouteInformation result = plan(call, rest, route.modality);
        RouteProgressResponse response = new RouteProgressResponse();
        set(response, "id", route.id);
        set(response, "totalActualTt", result.getTotalActualTt());
        set(response, "totalDelay", result.getTotalDelay());
        set(response, "trafficEvents", result.getTrafficEvents());
        return response;
    }

    private RouteAdjustmentResponse adjust(Call call) {
        RouteAdjustment body = call.body(RouteAdjustment.class);
        Route old = route(body.getRouteId(), true);
        Route route = newRoute(call, body.getRequest());
        old.stopped = true;
        RouteAdjustmentResponse response = new RouteAdjustmentResponse();
        set(response, "routeId", route.id);
        set(response, "mRouteInformation", plan(call, route.request, route.modality));
        return response;
    }

    private BooleanResponse stopRoute(Call call) {
        RouteStop body = call.body(RouteStop.class);
        Route route = route(body.getId(), false);
        route.stopped = true;
        route.score = get(body, "score");
        route.feedback = body.getInformation();
        if (body.widgetId != null && route.email != null) {
            UserWidgetWithTravelTimeAndAlerts widget = widgets(route.email).get(body.widgetId);
            if (widget != null && widget.alerts != null) {
                widget.alerts.removeIf(alert -> route.id.equals(alert.routeId));
            }
        }
        return set(new BooleanResponse(), "result", true);
    }

    private RouteAlertResponse alert(Call call) {
        RouteAlert body = call.body(RouteAlert.class);
        if (body.getScheduledTime() == null) {
            throw new Refused("A time for the alert is required");
        }
        if (empty(body.getPushNotificationId())) {
            throw new Refused("A push notification id is required");
        }
        UserWidgetWithTravelTimeAndAlerts widget = null;
        if (body.widgetId != null) {
            widget = widgets(call.account().getEmail()).get(body.widgetId);
            if (widget == null) {
                throw new Refused("Unknown widget: " + body.widgetId);
            }
        }
        Route route = newRoute(call, body.getRequest());
        if (widget != null) {
            if (widget.alerts == null) {
                widget.alerts = new ArrayList<>();
            }
            widget.alerts.add(new WidgetAlert(body.getScheduledTime(), route.id));
        }
        RouteAlertResponse response = new RouteAlertResponse();
        set(response, "result", true);
        response.routeId = route.id;
        return response;
    }

    // endregion

    // region widgets

    private Map<Long, UserWidgetWithTravelTimeAndAlerts> widgets(String email) {
        return widgets.computeIfAbsent(email.toLowerCase(Locale.ROOT), key -> new LinkedHashMap<>());
    }

    private UserWidgetAddResponse addWidget(Call call) {
        Profile account = call.account();
        UserWidgetAdd widget = call.body(UserWidgetAdd.class);
        if (widget.getFrom() == null || widget.getTo() == null) {
            throw new Refused("A departure and a destination are required");
        }
        widget.setId(++counter);
        UserWidgetWithTravelTimeAndAlerts saved = new UserWidgetWithTravelTimeAndAlerts();
        set(saved, "userWidget", gson.fromJson(gson.toJson(widget), UserWidget.class));
        saved.alerts = new ArrayList<>();
        widgets(account.getEmail()).put(widget.getId(), saved);
        UserWidgetAddResponse response = new UserWidgetAddResponse();
        set(response, "success", true);
        set(response, "widgetId", widget.getId());
        return response;
    }

    private UserWidgetGetResponse getWidgets(Call call) {
        Profile account = call.account();
        boolean travelTimes = call.body(UserWidgetGet.class).isIncludeWidgetReponse();
        List<UserWidgetWithTravelTimeAndAlerts> list = new ArrayList<>();
        for (UserWidgetWithTravelTimeAndAlerts saved : widgets(account.getEmail()).values()) {
            UserWidgetWithTravelTimeAndAlerts widget = new UserWidgetWithTravelTimeAndAlerts();
            UserWidget userWidget = get(saved, "userWidget");
            set(widget, "userWidget", userWidget);
            widget.alerts = saved.alerts;
            if (travelTimes) {
                PersonalTravelTimeWithModalityRequest now = gson.fromJson(gson.toJson(userWidget), PersonalTravelTimeWithModalityRequest.class);
                if (now.getStartTime() != null && now.getStartTime().before(new Date())) {
                    now.setStartTime(null);
                }
                set(widget, "travelTime", plan(call, now, modality(now)));
            }
            list.add(widget);
        }
        UserWidgetGetResponse response = new UserWidgetGetResponse();
        response.setWidgetList(list);
        return response;
    }

    private UserWidgetRemoveResponse removeWidget(Call call) {
        Profile account = call.account();
        long id = get(call.body(UserWidgetRemove.class), "widgetId");
        UserWidgetWithTravelTimeAndAlerts removed = widgets(account.getEmail()).remove(id);
        if (removed == null) {
            throw new Refused("Unknown widget: " + id);
        }
        for (WidgetAlert alert : removed.alerts) {
            if (routes.containsKey(alert.routeId)) {
                routes.get(alert.routeId).stopped = true;
            }
        }
        return set(new UserWidgetRemoveResponse(), "success", true);
    }

    // endregion

    // region reports, POIs, road information

    private Void report(Call call) {
        ReportEventWithPicture report = call.body(ReportEventWithPicture.class);
        List<GpsPositionRecord> fixes = report.getList();
        String type = report.getEventType() != null ? report.getEventType() : "";
        boolean otherWay = type.endsWith("r");
        String code = otherWay ? type.substring(0, type.length() - 1) : type;
        int category = code.equals("ac") ? 2 : code.equals("ic") ? 3 : code.equals("ms") ? 5 : 0;
        if (fixes == null || fixes.isEmpty() || category == 0) {
            throw new Refused("A position and a kind of event are required");
        }
        GpsPositionRecord first = fixes.get(0), last = fixes.get(fixes.size() - 1);
        Coordinate at = new Coordinate(last.getLatitude(), last.getLongitude());
        TrafficEvent2 event = category == 2 ? new AccidentTrafficEvent2() : category == 3 ? new IncidentTrafficEvent2() : new RadarTrafficEvent2();
        event.EventId = "report-" + ++counter;
        event.CategoryCode = category;
        event.PrimaryLocation = new TmcLocation();
        event.PrimaryLocation.LocationCoordinate = at;
        event.FreeText = new EventInformation();
        Road road = nearestRoad(at);
        event.FreeText.Road = road != null && Planner.distance(at, road.points) < 2000 ? road.info.get("R").getAsString() : "";
        double bearing = Math.toDegrees(Math.atan2(last.getLongitude() - first.getLongitude(), last.getLatitude() - first.getLatitude()))
                + (otherWay ? 180 : 0);
        event.FreeText.Direction = new String[]{"N", "NE", "E", "SE", "S", "SW", "W", "NW"}[(int) Math.round(((bearing % 360) + 360) % 360 / 45) % 8];
        event.FreeText.LocationDescription = places.nearest(at).name(call.language());
        JsonObject texts = data.getAsJsonObject("reports");
        String message = (texts.has(call.language()) ? texts.getAsJsonObject(call.language()) : texts.getAsJsonObject("nl"))
                .get(code).getAsString();
        if (!empty(last.getRecorded())) {
            // the fixes' recorded times are UTC; the message tells the time in Belgium
            message += " " + LocalDateTime.parse(last.getRecorded(), DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                    .atOffset(ZoneOffset.UTC).atZoneSameInstant(ZoneId.of("Europe/Brussels")).format(DateTimeFormatter.ofPattern("HH:mm"));
        }
        List<String> lanes = get(report, "laneList");
        event.FreeText.TrafficMessage = lanes != null && !lanes.isEmpty() ? message + " (" + String.join(", ", lanes) + ")" : message;
        events.add(event);
        String picture = get(report, "picture");
        call.note = empty(picture) ? ", without a picture" : ", with a picture: " + describeImage(Base64.getMimeDecoder().decode(picture));
        Profile user = call.user();
        if (user != null) {
            user.setKarma(user.getKarma() + 10);
        }
        return null;
    }

    private POIResponse pois(List<Coordinate> around, List<String> types, int radius) {
        List<POI> found = new ArrayList<>();
        for (POI poi : gson.<List<POI>>fromJson(data.get("pois"), new TypeToken<List<POI>>() {}.getType())) {
            for (Coordinate point : around) {
                if ((types == null || types.contains(poi.type)) && Planner.haversine(point, poi.coordinate) <= radius) {
                    found.add(poi);
                    break;
                }
            }
        }
        found.sort((a, b) -> Double.compare(Planner.haversine(around.get(0), a.coordinate), Planner.haversine(around.get(0), b.coordinate)));
        POIResponse response = new POIResponse();
        response.POIList = found;
        return response;
    }

    private RoadInformationNinjaResponse roadInformation(Call call) {
        RoadInformationNinja body = call.body(RoadInformationNinja.class);
        Coordinate here = get(body, "firstCoordinate"), before = get(body, "secondCoordinate");
        if (here == null) {
            throw new Refused("A position is required");
        }
        Road road = nearestRoad(here);
        double[] foot = road != null ? Planner.project(here, road.points) : null;
        if (foot == null || foot[0] > 2000) {
            throw new Refused("No road near this position");
        }
        RoadInformationNinjaResponse response = gson.fromJson(road.info, RoadInformationNinjaResponse.class);
        set(response, "segmentId", road.info.get("S").getAsInt() * 100 + (int) foot[2]);
        Integer direction = null;
        if (before != null) {
            direction = Planner.project(before, road.points)[1] <= foot[1] ? 1 : 2;
            set(response, "direction", direction);
        }
        int neighbours = 0, ahead = 0;
        String me = call.header("x-ninja-other");
        for (Map.Entry<String, Object[]> device : devices.entrySet()) {
            Coordinate there = (Coordinate) device.getValue()[0];
            if (device.getKey().equals(me) || System.currentTimeMillis() - (long) device.getValue()[1] > 10 * 60000
                    || Planner.haversine(here, there) > 10000) {
                continue;
            }
            neighbours += Planner.haversine(here, there) <= 5000 ? 1 : 0;
            double[] other = Planner.project(there, road.points);
            if (direction != null && other[0] < 300 && (direction == 1 ? other[1] > foot[1] : other[1] < foot[1])) {
                ahead++;
            }
        }
        set(response, "usersNeighbourhood", neighbours);
        set(response, "usersBefore", direction != null ? ahead : null);
        return response;
    }

    private Road nearestRoad(Coordinate point) {
        Road nearest = null;
        for (Road road : roads) {
            if (nearest == null || Planner.distance(point, road.points) < Planner.distance(point, nearest.points)) {
                nearest = road;
            }
        }
        return nearest;
    }

    private List<Coordinate> points(JsonObject owner) {
        return gson.fromJson(owner.get("points"), new TypeToken<List<Coordinate>>() {}.getType());
    }

    private static byte[] tile() throws IOException {
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(120, 120, 120, 60));
        graphics.drawRect(0, 0, 255, 255);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /**
     * The image's format and size as its reader finds them, such as "JPEG 600x450".
     */
    private static String describeImage(byte[] bytes) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            ImageReader reader = ImageIO.getImageReaders(in).next();
            reader.setInput(in);
            return reader.getFormatName() + " " + reader.getWidth(0) + "x" + reader.getHeight(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // endregion

    // region transport

    private final class Call {
        final HttpExchange exchange;
        final List<String> args = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        final String body;
        /** Added to the request's log line. */
        String note = "";

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] parts = pair.split("=", 2);
                    query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
                }
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String query(String name) {
            return query.get(name);
        }

        String language() {
            return empty(header("x-ninja-language")) ? "nl" : header("x-ninja-language");
        }

        <T> T body(Class<T> type) {
            T value = gson.fromJson(body, type);
            if (value == null) {
                throw new Refused("The request is empty");
            }
            return value;
        }

        /**
         * The device's position from x-ninja-position ("lat:lon"), or null when it is empty.
         */
        Coordinate position(boolean required) {
            String position = header("x-ninja-position");
            if (!empty(position) && position.contains(":")) {
                String[] parts = position.split(":");
                return new Coordinate(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
            }
            if (required) {
                throw new Refused("Your position is not known yet");
            }
            return null;
        }

        /** The account behind x-ninja-token, or null. */
        Profile user() {
            String email = empty(header("x-ninja-token")) ? null : tokens.get(header("x-ninja-token"));
            return email == null ? null : accounts.get(email);
        }

        Profile account() {
            Profile user = user();
            if (user == null) {
                throw new Refused("Log in first");
            }
            return user;
        }
    }

    private void on(String method, String path, Class<?> answer, Handler handler) {
        endpoints.add(new Endpoint(method, path, answer, handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] body;
        Call call = null;
        try {
            call = new Call(exchange);
            Coordinate position = call.position(false);
            if (position != null && !empty(call.header("x-ninja-other"))) {
                devices.put(call.header("x-ninja-other"), new Object[]{position, System.currentTimeMillis()});
            }
            Endpoint endpoint = find(method, path, call.args);
            if (endpoint == null) {
                status = 404;
                body = ("No " + method + " " + path).getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=UTF-8";
            } else {
                Object answer;
                try {
                    answer = endpoint.handler.answer(call);
                } catch (Refused refused) {
                    if (!ErrorBase.class.isAssignableFrom(endpoint.answer)) {
                        throw refused;
                    }
                    ErrorBase error = (ErrorBase) endpoint.answer.getDeclaredConstructor().newInstance();
                    error.ApplicationException = new Exception(refused.getMessage());
                    error.UserError = refused.getMessage();
                    if (error instanceof RouteAlertResponse) {
                        set(error, "result", false);
                    }
                    answer = error;
                }
                if (answer instanceof byte[]) {
                    body = (byte[]) answer;
                    type = "image/png";
                    exchange.getResponseHeaders().add("Cache-Control", "max-age=60");
                } else {
                    body = (answer == null ? "" : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Refused | JsonParseException | IllegalArgumentException e) {
            status = e instanceof Refused && path.startsWith("/Tiles/") ? 404 : 400;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=UTF-8";
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=UTF-8";
        }
        if (log) {
            // a request through the HTTPS proxy names its host only in the Host header
            String host = exchange.getRequestHeaders().getFirst("Host");
            boolean tunnelled = !exchange.getRequestURI().isAbsolute() && host != null && !host.startsWith("127.0.0.1");
            System.out.println(method + " " + (tunnelled ? "https://" + host : "") + exchange.getRequestURI() + " -> " + status + (call == null ? "" : call.note));
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Endpoint find(String method, String path, List<String> args) {
        String[] parts = path.split("/");
        for (Endpoint endpoint : endpoints) {
            if (!endpoint.method.equals(method) || endpoint.path.length != parts.length) {
                continue;
            }
            args.clear();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                if (endpoint.path[i].equals("*")) {
                    args.add(parts[i]);
                } else {
                    match = endpoint.path[i].equalsIgnoreCase(parts[i]);
                }
            }
            if (match) {
                return endpoint;
            }
        }
        return null;
    }

    /**
     * Writes each route part with the __type that RoutePartDeserializer reads; reads as the app does.
     */
    private static final class RoutePartTypes implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            if (!RoutePart.class.isAssignableFrom(type.getRawType())) {
                return null;
            }
            TypeAdapter<T> declared = gson.getDelegateAdapter(this, type);
            TypeAdapterFactory factory = this;
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                        return;
                    }
                    @SuppressWarnings("unchecked")
                    TypeAdapter<T> runtime = (TypeAdapter<T>) gson.getDelegateAdapter(factory, TypeToken.get(value.getClass()));
                    JsonObject part = runtime.toJsonTree(value).getAsJsonObject();
                    part.add("__type", new JsonPrimitive(value.getClass().getSimpleName() + ":#Ninja.Directions"));
                    gson.toJson(part, out);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    return declared.read(in);
                }
            };
        }
    }

    // endregion

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Sets a field of a model by its Java name: the models keep most fields to themselves, and
     * their JSON keys stay in their annotations.
     */
    static <T> T set(T target, String field, Object value) {
        try {
            field(target.getClass(), field).set(target, value);
            return target;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object target, String field) {
        try {
            return (T) field(target.getClass(), field).get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }
}
