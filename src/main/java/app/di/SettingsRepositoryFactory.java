/*
 * Supplies an EntryDataSource by combining an ItemStore and a MainRepository through
 * provideDietStatsRepository on an AppRepositoryModule. Both inputs match types built here, the
 * ItemStore by TrackerDaoFactory and the MainRepository by SettingsDaoFactory, and the result type
 * is one of the inputs LegacyRepositoryFactory needs. get() resolves both providers on each call,
 * ItemStore first.
 */
package app.di;

import app.activity2.ItemStore;
import app.activity2.MainRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.EntryDataSource;

/**
 * @see AppRepositoryModule#provideDietStatsRepository
 */
public final class SettingsRepositoryFactory implements Factory<EntryDataSource> {
    private final AppRepositoryModule module;

    /**
     * Supplies the ItemStore, the first module argument.
     */
    private final Provider<ItemStore> profileProvider;

    /**
     * Supplies the MainRepository, passed second.
     */
    private final Provider<MainRepository> daoProvider;

    public SettingsRepositoryFactory(AppRepositoryModule module,
                                     Provider<ItemStore> profileProvider,
                                     Provider<MainRepository> daoProvider) {
        this.module = module;
        this.profileProvider = profileProvider;
        this.daoProvider = daoProvider;
    }

    public static SettingsRepositoryFactory create(AppRepositoryModule module,
                                                   Provider<ItemStore> profileProvider,
                                                   Provider<MainRepository> daoProvider) {
        return new SettingsRepositoryFactory(module, profileProvider, daoProvider);
    }

    public static EntryDataSource proxyProvideSettingsRepository(AppRepositoryModule module,
                                                                 ItemStore itemStore,
                                                                 MainRepository mainRepository) {
        // Throws a NullPointerException if the module method returns null.
        return Preconditions.checkNotNullFromProvides(module.provideDietStatsRepository(itemStore, mainRepository));
    }

    @Override
    public EntryDataSource get() {
        return proxyProvideSettingsRepository(module, profileProvider.get(), daoProvider.get());
    }
}
