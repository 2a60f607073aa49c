// Stand-in for Zendesk's core SDK (zendesk.core.Zendesk, com.zendesk:support), which no reachable
// registry serves. It holds what init was given and the identity; the help desk itself is not
// reachable, so support requests are kept on the device (see zendesk.support.RequestStore).
package zendesk.core;

import android.content.Context;

/** The Zendesk singleton the app initialises and asks for its providers. */
public enum Zendesk {
    INSTANCE;

    private Context context;
    private Identity identity;
    private final ProviderStore providerStore = new ProviderStore();

    /**
     * The URL and both ids are ignored here; the real SDK uses them to reach the help desk.
     */
    public void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        this.context = context.getApplicationContext();
    }

    public boolean isInitialized() {
        return context != null;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public ProviderStore provider() {
        return providerStore;
    }
}
