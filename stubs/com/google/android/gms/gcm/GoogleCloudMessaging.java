// Stand-in for Google Play services' GoogleCloudMessaging: answers a registration id made from the package and sender ids, and reads a push intent's message type.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

/**
 * Nothing is sent anywhere; a run delivers a push by sending the receiver an intent whose extras
 * are the message data.
 */
public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    /**
     * The context is only read when register is called, so a service may pass itself before it is
     * attached.
     */
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * @return "&lt;package&gt;:&lt;sender ids joined by commas&gt;"
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        // No network request is made and IOException is never thrown, unlike Play services, which
        // gets the id from the GCM servers and can fail with IOException.
        return context.getPackageName() + ":" + String.join(",", senderIds);
    }

    /**
     * @return the intent's "message_type" extra, MESSAGE_TYPE_MESSAGE when it has none
     */
    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
