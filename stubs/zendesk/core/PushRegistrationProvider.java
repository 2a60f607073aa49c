// Stand-in for Zendesk's PushRegistrationProvider (see Zendesk.java).
package zendesk.core;

import com.zendesk.service.ZendeskCallback;

/** Registers the device's push token; the token is kept here, as no help desk is reachable. */
public final class PushRegistrationProvider {
    private String identifier;

    PushRegistrationProvider() {
    }

    public void registerWithDeviceIdentifier(String identifier, ZendeskCallback<String> callback) {
        this.identifier = identifier;
        // Succeeds at once; Zendesk's provider first sends the token to its server.
        if (callback != null) {
            callback.onSuccess(identifier);
        }
    }

    /** Whether a device token has been registered. */
    public boolean isRegisteredForPush() {
        return identifier != null;
    }
}
