// Stand-in for Zendesk's ProviderStore (see Zendesk.java).
package zendesk.core;

/** The providers the app asks Zendesk for: only push registration. */
public final class ProviderStore {
    private final PushRegistrationProvider pushRegistrationProvider = new PushRegistrationProvider();

    ProviderStore() {
    }

    public PushRegistrationProvider pushRegistrationProvider() {
        return pushRegistrationProvider;
    }
}
