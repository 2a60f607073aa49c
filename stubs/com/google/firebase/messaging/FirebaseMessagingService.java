// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase:
// firebase-messaging), which no reachable registry serves. No push service reaches this machine,
// so the service receives what is handed to it (by the system or a test) and the base handling
// does nothing more.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Base class of the app's push service: the app overrides the two callbacks. */
public abstract class FirebaseMessagingService extends Service {

    /** Called for each push message that arrives. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when the device's push token changes. */
    public void onNewToken(String token) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Nothing here turns an intent into a call of onMessageReceived, which the real service
        // does for each push.
        return null;
    }
}
