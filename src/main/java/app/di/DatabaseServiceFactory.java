/*
 * Supplies a StateRepository built by provideDietDataRepository on a FoodRepositoryModule from six
 * inputs: settings, a MainRepository, a CalculatorCache, the KetoDB, a PollStore and a
 * RegionRepository. The constructor and create only keep the module and the six providers. get()
 * resolves every provider and forwards the values through proxyProvideService, which adds the null
 * check on the result. Some inputs match types built elsewhere in this package, such as the
 * MainRepository from SettingsDaoFactory and the PollStore from LocalDataSourceFactory2.
 */
package app.di;

import app.activity2.MainRepository;
import app.cache2.CalculatorCache;
import app.data.repository.StateRepository;
import app.polls.PollStore;
import app.settings.RegionRepository;
import app.settings.SettingsSharedSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;

/**
 * @see FoodRepositoryModule#provideDietDataRepository
 */
public final class DatabaseServiceFactory implements Factory<StateRepository> {
    private final FoodRepositoryModule module;

    /**
     * Supplies the SettingsSharedSource, passed first to the module method.
     */
    private final Provider<SettingsSharedSource> apiProvider;

    /**
     * Supplies the MainRepository, passed second.
     */
    private final Provider<MainRepository> daoProvider;

    /**
     * Supplies the CalculatorCache, passed third.
     */
    private final Provider<CalculatorCache> clientProvider;

    /**
     * Supplies the KetoDB, passed fourth.
     */
    private final Provider<KetoDB> databaseProvider;

    /**
     * Supplies the PollStore, passed fifth.
     */
    private final Provider<PollStore> converterProvider;

    /**
     * Supplies the RegionRepository, passed last.
     */
    private final Provider<RegionRepository> configProvider;

    /**
     * Only stores references, so creating the factory builds none of the six dependencies.
     */
    public DatabaseServiceFactory(FoodRepositoryModule module,
                                  Provider<SettingsSharedSource> apiProvider,
                                  Provider<MainRepository> daoProvider,
                                  Provider<CalculatorCache> clientProvider,
                                  Provider<KetoDB> databaseProvider,
                                  Provider<PollStore> converterProvider,
                                  Provider<RegionRepository> configProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.daoProvider = daoProvider;
        this.clientProvider = clientProvider;
        this.databaseProvider = databaseProvider;
        this.converterProvider = converterProvider;
        this.configProvider = configProvider;
    }

    public static DatabaseServiceFactory create(FoodRepositoryModule module,
                                                Provider<SettingsSharedSource> apiProvider,
                                                Provider<MainRepository> daoProvider,
                                                Provider<CalculatorCache> clientProvider,
                                                Provider<KetoDB> databaseProvider,
                                                Provider<PollStore> converterProvider,
                                                Provider<RegionRepository> configProvider) {
        return new DatabaseServiceFactory(
                module,
                apiProvider,
                daoProvider,
                clientProvider,
                databaseProvider,
                converterProvider,
                configProvider);
    }

    /**
     * All six parameter types differ, so the compiler checks the order handed to the module
     * method; callers that already hold the values can use this without providers.
     */
    public static StateRepository proxyProvideService(FoodRepositoryModule module,
                                                      SettingsSharedSource settingsSharedSource,
                                                      MainRepository mainRepository,
                                                      CalculatorCache calculatorCache,
                                                      KetoDB db, PollStore pollStore,
                                                      RegionRepository regionRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideDietDataRepository(
                settingsSharedSource,
                mainRepository,
                calculatorCache,
                db,
                pollStore,
                regionRepository));
    }

    @Override
    public StateRepository get() {
        // Providers are resolved in parameter order on every call; if one throws, the later ones
        // are not queried and the module method is not called.
        return proxyProvideService(
                module,
                apiProvider.get(),
                daoProvider.get(),
                clientProvider.get(),
                databaseProvider.get(),
                converterProvider.get(),
                configProvider.get());
    }
}
