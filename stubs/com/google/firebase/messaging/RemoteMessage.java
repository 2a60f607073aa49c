// Stand-in for Firebase Cloud Messaging's RemoteMessage (see FirebaseMessagingService.java).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** A push message: its data payload, as key/value strings. */
public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Keeps reserved keys too, such as from, which the real message leaves out of its
            // data.
            if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
