/*
 * Produces an ItemStore by passing a MainRepository to provideDietStatsFacade on a DatabaseModule.
 * The MainRepository matches what SettingsDaoFactory builds, and the ItemStore is an input to
 * SettingsRepositoryFactory. get() resolves the MainRepository on every call and null-checks the
 * module's result.
 */
package app.di;

import app.activity2.ItemStore;
import app.activity2.MainRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * @see DatabaseModule#provideDietStatsFacade
 */
public final class TrackerDaoFactory implements Factory<ItemStore> {
    private final DatabaseModule module;

    private final Provider<MainRepository> daoProvider;

    public TrackerDaoFactory(DatabaseModule module, Provider<MainRepository> daoProvider) {
        this.module = module;
        this.daoProvider = daoProvider;
    }

    public static TrackerDaoFactory create(DatabaseModule module,
                                           Provider<MainRepository> daoProvider) {
        return new TrackerDaoFactory(module, daoProvider);
    }

    public static ItemStore proxyProvideTrackerDao(DatabaseModule module,
                                                   MainRepository mainRepository) {
        // A null ItemStore from the module raises a NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideDietStatsFacade(mainRepository));
    }

    @Override
    public ItemStore get() {
        return proxyProvideTrackerDao(module, daoProvider.get());
    }
}
