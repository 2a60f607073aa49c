/*
 * Produces an app.repository.RecipeRepository, a separate type from the app.activity2
 * RecipeRepository of the same name, by handing a KetoApi and a Context to
 * provideRecipeApiDatasource on the DataModule singleton. Both providers are stored at
 * construction and resolved only when get() runs, so each get() makes a fresh call to the module
 * method.
 */
package app.di;

import android.content.Context;
import app.remote.KetoApi;
import app.repository.RecipeRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * @see DataModule#provideRecipeApiDatasource
 */
public final class AppStoreFactory implements Factory<RecipeRepository> {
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
     * Calls the DataModule method with the KetoApi first and the Context second.
     */
    public static RecipeRepository proxyProvideAppStore(KetoApi ketoApi, Context context) {
        return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideRecipeApiDatasource(ketoApi, context));
    }

    @Override
    public RecipeRepository get() {
        // The KetoApi provider is resolved before the Context provider, following Java's
        // left-to-right argument order; if it throws, the Context is never requested.
        return proxyProvideAppStore(configProvider.get(), contextProvider.get());
    }
}
