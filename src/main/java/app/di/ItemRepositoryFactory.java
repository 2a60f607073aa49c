/*
 * Supplies an app.data.repository.ConsumptionRepository by combining a ConsumableDatasource, a
 * SettingsSharedSource and a SyncRepository through provideConsumableRepository on an
 * AppRepositoryModule. The three providers stay unresolved until get(), which fetches each value
 * and passes them, with the module, to proxyProvideItemRepository for the call and null check. The
 * SettingsSharedSource is the type SessionManagerFactory builds.
 */
package app.di;

import app.activity2.ConsumableDatasource;
import app.activity2.SyncRepository;
import app.data.repository.ConsumptionRepository;
import app.settings.SettingsSharedSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * @see AppRepositoryModule#provideConsumableRepository
 */
public final class ItemRepositoryFactory implements Factory<ConsumptionRepository> {
    private final AppRepositoryModule module;

    /**
     * Supplies the ConsumableDatasource, the first module argument.
     */
    private final Provider<ConsumableDatasource> sessionProvider;

    /**
     * Supplies the SettingsSharedSource, passed second.
     */
    private final Provider<SettingsSharedSource> clientProvider;

    /**
     * Supplies the SyncRepository, passed last.
     */
    private final Provider<SyncRepository> cacheProvider;

    public ItemRepositoryFactory(AppRepositoryModule module,
                                 Provider<ConsumableDatasource> sessionProvider,
                                 Provider<SettingsSharedSource> clientProvider,
                                 Provider<SyncRepository> cacheProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
        this.clientProvider = clientProvider;
        this.cacheProvider = cacheProvider;
    }

    public static ItemRepositoryFactory create(AppRepositoryModule module,
                                               Provider<ConsumableDatasource> sessionProvider,
                                               Provider<SettingsSharedSource> clientProvider,
                                               Provider<SyncRepository> cacheProvider) {
        return new ItemRepositoryFactory(module, sessionProvider, clientProvider, cacheProvider);
    }

    public static ConsumptionRepository proxyProvideItemRepository(AppRepositoryModule module,
                                                            ConsumableDatasource consumableDatasource,
                                                            SettingsSharedSource settingsSharedSource,
                                                            SyncRepository syncRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideConsumableRepository(
                consumableDatasource,
                settingsSharedSource,
                syncRepository));
    }

    @Override
    public ConsumptionRepository get() {
        // The datasource is fetched first, the settings second and the SyncRepository third; an
        // exception from an earlier provider stops the later lookups.
        return proxyProvideItemRepository(
                module,
                sessionProvider.get(),
                clientProvider.get(),
                cacheProvider.get());
    }
}
