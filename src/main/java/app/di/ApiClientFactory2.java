/*
 * Produces a TipRepository for injection by passing a KetoApi to provideRecipeRemoteSource on the
 * DataModule singleton. get() fetches the KetoApi from its provider on every call, while the
 * static proxy serves callers that already hold one.
 */
package app.di;

import app.remote.KetoApi;
import app.repository.TipRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * @see DataModule#provideRecipeRemoteSource
 */
public final class ApiClientFactory2 implements Factory<TipRepository> {
    /**
     * Supplies the KetoApi; provideRecipeRemoteSource is on the DataModule object, so no module is kept.
     */
    private final Provider<KetoApi> dataProvider;

    public ApiClientFactory2(Provider<KetoApi> dataProvider) {
        this.dataProvider = dataProvider;
    }

    public static ApiClientFactory2 create(Provider<KetoApi> dataProvider) {
        return new ApiClientFactory2(dataProvider);
    }

    public static TipRepository proxyProvideApiClient(KetoApi ketoApi) {
        // checkNotNullFromProvides throws a NullPointerException if the module method returns
        // null.
        return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideRecipeRemoteSource(ketoApi));
    }

    @Override
    public TipRepository get() {
        return proxyProvideApiClient(dataProvider.get());
    }
}
