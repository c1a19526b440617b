/*
 * Runs the app's RoboSpice service, which sends Retrofit requests over OkHttp to the configured
 * service URL and keeps results in a Gson-backed cache. While the service lives, it listens on the
 * event bus for location changes and keeps the last one. The header interceptor reads that
 * location for each request. The same Gson setup parses responses and serializes cached results,
 * so both share the custom deserializers.
 */
package be.landeto.mobileninjaandroid.api;

import android.app.Application;
import android.location.Location;

import be.landeto.commons.deserializers.RoutePartDeserializer;
import be.landeto.commons.deserializers.TrafficEvent2TypeDeserializer;
import be.landeto.commons.deserializers.TrafficEventTypeDeserializer;
import be.landeto.commons.deserializers.WCFDateDeserializer;
import be.landeto.commons.helpers.BusProvider;
import be.landeto.commons.helpers.DeviceUtils;
import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.model.directions.RoutePart;
import be.landeto.commons.http.model.trafficevents.TrafficEvent;
import be.landeto.commons.http.model.trafficevents.TrafficEvent2;
import be.landeto.commons.ottoevents.LocationChangedEvent;
import be.landeto.commons.strategies.NinjaExclusionStrategy;
import be.landeto.mobileninjaandroid.settings.NinjaConfig;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.retrofit.RetrofitObjectPersisterFactory;
import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Subscribe;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

/**
 * Spice service whose Retrofit requests get device, token, position and language headers from
 * HeaderInterceptor.
 */
public class NinjaHttpService extends RetrofitGsonSpiceService
{
    String serverUrl;

    /**
     * Written by bus callbacks and read by HeaderInterceptor while requests are built; it stays
     * null until the first location event, which gives an empty position header.
     */
    Location lastLocation;

    @Override
    public void onCreate()
    {
        // The URL is stored before super.onCreate, so getServerUrl already returns it if the base
        // class asks while creating.
        serverUrl = NinjaConfig.getInstance().getServiceUrl();
        super.onCreate();
        // Registering lets onLocationChangedEventReceived get LocationChangedEvent posts;
        // onDestroy unregisters to stop them.
        BusProvider.getBus().register(this);
        // Registers the request interface so spice requests can call its endpoints.
        addRetrofitInterface(LandetoHttpInterface.class);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        BusProvider.getBus().unregister(this);
    }

    @Subscribe
    public void onLocationChangedEventReceived(LocationChangedEvent event)
    {
        lastLocation = event.getLocation();
    }

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder()
    {
        // The device id is read once here and fixed in the interceptor for every request this
        // adapter sends.
        final String deviceId = DeviceUtils.getDeviceUuid(this);
        Gson gson = createGson();

        HeaderInterceptor requestInterceptor = new HeaderInterceptor(this, deviceId);

        // Only the connect timeout is set, to 15 seconds; read and write timeouts keep OkHttp's
        // defaults.
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);

        // Starts from the base builder and overrides its converter, client, interceptor and
        // logging; BASIC logs request lines and response status, not bodies.
        RestAdapter.Builder restAdapterBuilder = super.createRestAdapterBuilder();
        restAdapterBuilder
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient(okHttpClient))
                .setRequestInterceptor(requestInterceptor)
                .setLog(new AndroidLog("NinjaHttpService"))
                .setLogLevel(RestAdapter.LogLevel.BASIC);

        return restAdapterBuilder;
    }

    @Override
    protected String getServerUrl()
    {
        return serverUrl;
    }

    /**
     * The Gson of the back-end's JSON: WCF dates, the polymorphic traffic events and route parts.
     */
    public static Gson createGson()
    {
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new WCFDateDeserializer())
                .registerTypeAdapter(TrafficEvent.class, new TrafficEventTypeDeserializer())
                .registerTypeAdapter(TrafficEvent2.class, new TrafficEvent2TypeDeserializer())
                .registerTypeAdapter(RoutePart.class, new RoutePartDeserializer())
                .setExclusionStrategies(new NinjaExclusionStrategy())
                .create();
    }

    @Override
    public CacheManager createCacheManager(Application application) throws CacheCreationException
    {
        //Create the cache manager
        CacheManager cacheManager = new CacheManager();

        //Create and add a persister that will use RoboSpice request results Gson based serialization
        Gson gson = createGson();

        Converter converter = new GsonConverter(gson);

        // The persister writes cached results through the same Gson converter, so cached and fresh
        // responses parse alike; async save lets writes run in the background.
        RetrofitObjectPersisterFactory objectPersisterFactory = new RetrofitObjectPersisterFactory(application, converter);
        objectPersisterFactory.setAsyncSaveEnabled(true);
        cacheManager.addPersister(objectPersisterFactory);

        return cacheManager;
    }

    /**
     * Adds the auth token and locale to each outgoing request, both read fresh from the profile.
     * It also adds a fixed device id, a source of android and the last known position.
     */
    static class HeaderInterceptor
        implements RequestInterceptor
    {
        final NinjaHttpService service;
        final String deviceId;

        HeaderInterceptor(NinjaHttpService httpService, String deviceUuid)
        {
            service = httpService;
            deviceId = deviceUuid;
        }

        @Override
        public void intercept(RequestInterceptor.RequestFacade request)
        {
            request.addHeader("x-ninja-token", NinjaProfileUtil.getInstance().getAuthToken());
            request.addHeader("x-ninja-other", deviceId);
            request.addHeader("x-ninja-source", "android");
            String position;
            // Read once, as a location event may replace it on the main thread meanwhile.
            Location location = service.lastLocation;
            if (location != null)
            {
                // The position is written as latitude:longitude, so 50.85 and 4.35 give
                // "50.85:4.35".
                position = (new StringBuilder())
                    .append(location.getLatitude())
                    .append(":").append(location.getLongitude())
                    .toString();
            }
            else
            {
                // The header is still sent, empty, when no location has arrived yet.
                position = "";
            }
            request.addHeader("x-ninja-position", position);
            request.addHeader("x-ninja-language", NinjaProfileUtil.getInstance().getLocale());
        }
    }
}
