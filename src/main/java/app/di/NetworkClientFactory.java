package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import telephony.CountryCodeProvider;

/**
 * Dagger factory for CountryCodeProvider. The module method it calls is provideLocationDataSource.
 */
public final class NetworkClientFactory implements Factory<CountryCodeProvider> {
    private final NetworkLocationModule module;
    private final Provider<Context> contextProvider;

    public NetworkClientFactory(NetworkLocationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static NetworkClientFactory create(NetworkLocationModule module, Provider<Context> contextProvider) {
        return new NetworkClientFactory(module, contextProvider);
    }

    /**
     * Only a Context is needed. A null CountryCodeProvider from the module throws NullPointerException
     * instead of being injected.
     */
    public static CountryCodeProvider provideNetworkClient(NetworkLocationModule module, Context context) {
        CountryCodeProvider v = module.provideLocationDataSource(context);
        return Preconditions.checkNotNullFromProvides(v);
    }

    @Override
    public CountryCodeProvider get() {
        // The Context is fetched on each call, and no CountryCodeProvider is cached.
        return provideNetworkClient(module, contextProvider.get());
    }
}
