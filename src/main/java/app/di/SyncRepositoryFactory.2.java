/*
 * Supplies a ConsumableRepository through provideConsumableStateRepository on a ServiceModule, fed
 * by a ConsumableDatasource and a SettingsSharedSource. The factory keeps the module and both
 * providers. get() resolves the datasource first and then the settings, and passes them to
 * proxyProvideSyncRepository, which returns whatever Preconditions.e yields for the module's
 * result.
 */
package app.di;

import app.activity2.ConsumableDatasource;
import app.data.repository.ConsumableRepository;
import app.settings.SettingsSharedSource;
import d4.Factory;
import d4.Preconditions;
import h5.Provider;

/**
 * @see ServiceModule#provideConsumableStateRepository
 */
public final class SyncRepositoryFactory implements Factory<ConsumableRepository> {
    private final ServiceModule module;

    /**
     * Supplies the ConsumableDatasource, the first module argument.
     */
    private final Provider<ConsumableDatasource> dataProvider;

    /**
     * Supplies the SettingsSharedSource, passed second.
     */
    private final Provider<SettingsSharedSource> mapperProvider;

    public SyncRepositoryFactory(ServiceModule module,
                                 Provider<ConsumableDatasource> dataProvider,
                                 Provider<SettingsSharedSource> mapperProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
        this.mapperProvider = mapperProvider;
    }

    public static SyncRepositoryFactory create(ServiceModule module,
                                               Provider<ConsumableDatasource> dataProvider,
                                               Provider<SettingsSharedSource> mapperProvider) {
        return new SyncRepositoryFactory(module, dataProvider, mapperProvider);
    }

    public static ConsumableRepository proxyProvideSyncRepository(ServiceModule module,
                                                                  ConsumableDatasource syncDataSource,
                                                                  SettingsSharedSource settingsSharedSource) {
        // The module's result goes through Preconditions.e, and whatever that returns is handed
        // back to the caller.
        return Preconditions.e(module.provideConsumableStateRepository(
                syncDataSource,
                settingsSharedSource));
    }

    @Override
    public ConsumableRepository get() {
        return proxyProvideSyncRepository(module, dataProvider.get(), mapperProvider.get());
    }
}
