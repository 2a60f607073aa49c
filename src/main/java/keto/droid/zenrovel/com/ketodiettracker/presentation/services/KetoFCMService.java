/*
 * Firebase messaging service that links push messages to the Zendesk support SDK. A message whose
 * data has the key checked below makes Support refresh the request with that id. Each new push
 * token is registered with Zendesk's push registration provider.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import zendesk.core.Zendesk;
import zendesk.support.Support;

public class KetoFCMService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (remoteMessage.getData().containsKey("ticket_id")) {
            Support.INSTANCE.refreshRequest(remoteMessage.getData().get("ticket_id"), getApplicationContext());
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Runs whenever Firebase issues a new token, so the registration keeps up as tokens
        // change.
        Zendesk.INSTANCE.provider().pushRegistrationProvider().registerWithDeviceIdentifier(token, null);
    }
}
