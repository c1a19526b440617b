/*
 * Runs a RoboSpice request to its end for a test and returns its result. run hands the request to
 * the manager with a listener that stores either the value or the SpiceException in one
 * AtomicReference. It then waits through Host.idleUntil until that reference is set, and it turns
 * a failure into an AssertionError. call wraps a function over LandetoHttpInterface in a
 * RetrofitSpiceRequest, so that run can also take calls that have no request class of their own.
 */
package be.landeto.server;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.host.Host;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

/**
 * Runs requests the way the app's screens do, through a SpiceManager on NinjaHttpService.
 */
public final class Spice {

    /**
     * Stands for a successful null result. A null in the reference already means that no answer
     * has come yet. run maps this marker back to null before returning.
     */
    private static final Object NOTHING = new Object();

    private Spice() {}

    /** The request's result, delivered on the main looper; a failure fails the test. */
    @SuppressWarnings("unchecked")
    public static <T> T run(SpiceManager manager, SpiceRequest<T> request) {
        AtomicReference<Object> result = new AtomicReference<>();
        manager.execute(request, new RequestListener<T>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                result.set(e);
            }

            @Override
            public void onRequestSuccess(T value) {
                result.set(value == null ? NOTHING : value);
            }
        });
        // The condition holds once either listener has stored something. That is why a null
        // success must be stored as NOTHING and not as null.
        Host.idleUntil(() -> result.get() != null);
        if (result.get() instanceof SpiceException) {
            throw new AssertionError("request failed", (SpiceException) result.get());
        }
        return result.get() == NOTHING ? null : (T) result.get();
    }

    /** A call of LandetoHttpInterface that has no request class yet. */
    public static <T> SpiceRequest<T> call(Class<T> type, Function<LandetoHttpInterface, T> call) {
        return new RetrofitSpiceRequest<T, LandetoHttpInterface>(type, LandetoHttpInterface.class) {
            @Override
            public T loadDataFromNetwork() {
                // The function gets the LandetoHttpInterface instance that getService hands this
                // request, and its return value becomes the request's result.
                return call.apply(getService());
            }
        };
    }
}
