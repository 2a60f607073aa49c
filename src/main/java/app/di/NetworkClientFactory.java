package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import network.NetworkClient;

/**
 * Dagger factory for NetworkClient. The module method it calls is provideLocationDataSource.
 */
public final class NetworkClientFactory implements Factory<NetworkClient> {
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
     * Only a Context is needed. A null NetworkClient from the module throws NullPointerException
     * instead of being injected.
     */
    public static NetworkClient provideNetworkClient(NetworkLocationModule module, Context context) {
        NetworkClient v = module.provideLocationDataSource(context);
        return Preconditions.checkNotNullFromProvides(v);
    }

    @Override
    public NetworkClient get() {
        // The Context is fetched on each call, and no NetworkClient is cached.
        return provideNetworkClient(module, contextProvider.get());
    }
}
