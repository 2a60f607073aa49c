package app.di;

import android.content.Context;
import app.modules.AppModule;
import app.remote.KetoApi;
import app.repository.RemoteRecipeRepository;
import d4.Factory;
import d4.Preconditions;
import h5.Provider;

/**
 * @see AppModule#provideRemoteRecipeRepository
 */
public final class AppStoreFactory implements Factory<RemoteRecipeRepository> {
    /**
     * Supplies the KetoApi, despite the field name.
     */
    private final Provider<KetoApi> configProvider;

    private final Provider<Context> contextProvider;

    public AppStoreFactory(Provider<KetoApi> configProvider, Provider<Context> contextProvider) {
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
    }

    public static AppStoreFactory create(Provider<KetoApi> configProvider,
                                         Provider<Context> contextProvider) {
        return new AppStoreFactory(configProvider, contextProvider);
    }

    /**
     * Calls the static AppModule method with the KetoApi first and the Context second.
     */
    public static RemoteRecipeRepository proxyProvideAppStore(KetoApi ketoApi, Context context) {
        return Preconditions.e(AppModule.provideRemoteRecipeRepository(ketoApi, context));
    }

    /**
     * Resolves the KetoApi before the Context, and both again on every call.
     */
    @Override
    public RemoteRecipeRepository get() {
        return proxyProvideAppStore(configProvider.get(), contextProvider.get());
    }
}
