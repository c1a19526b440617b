/*
 * Gathers the timeout, the retry count and the backoff multiplier in one place, so every request
 * shares the same Volley retry setup.
 */
package be.landeto.commons.api;

import com.android.volley.DefaultRetryPolicy;

/**
 * Retry policy of the back-end's tile requests: 10 s per try, one retry.
 */
public class LandetoRetryPolicy extends DefaultRetryPolicy {

    public LandetoRetryPolicy() {
        super( 10000, 1, 1.0f );
    }
}
