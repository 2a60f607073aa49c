package app.di;

import app.modules.AppModule;
import app.remote.KetoApi;
import app.repository.TipRepository;
import d4.Factory;
import d4.Preconditions;
import h5.Provider;

/**
 * @see AppModule#provideTipRepository
 */
public final class ApiClientFactory2 implements Factory<TipRepository> {
    /**
     * Supplies the KetoApi; provideTipRepository is static, so no module is kept.
     */
    private final Provider<KetoApi> dataProvider;

    public ApiClientFactory2(Provider<KetoApi> dataProvider) {
        this.dataProvider = dataProvider;
    }

    public static ApiClientFactory2 create(Provider<KetoApi> dataProvider) {
        return new ApiClientFactory2(dataProvider);
    }

    /**
     * Builds the TipRepository from the KetoApi and passes it through Preconditions.e.
     */
    public static TipRepository proxyProvideApiClient(KetoApi ketoApi) {
        return Preconditions.e(AppModule.provideTipRepository(ketoApi));
    }

    /**
     * Asks the provider for the KetoApi again on every call.
     */
    @Override
    public TipRepository get() {
        return proxyProvideApiClient(dataProvider.get());
    }
}
