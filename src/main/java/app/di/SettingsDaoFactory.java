/*
 * Produces a MainRepository from the KetoDB through provideDietStatsDataSource on a
 * DatabaseModule. The MainRepository type is an input to TrackerDaoFactory and
 * DatabaseServiceFactory here. get() fetches the database from its provider on each call and
 * null-checks the result.
 */
package app.di;

import app.activity2.MainRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;

/**
 * @see DatabaseModule#provideDietStatsDataSource
 */
public final class SettingsDaoFactory implements Factory<MainRepository> {
    private final DatabaseModule module;

    private final Provider<KetoDB> databaseProvider;

    public SettingsDaoFactory(DatabaseModule module, Provider<KetoDB> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    public static SettingsDaoFactory create(DatabaseModule module,
                                            Provider<KetoDB> databaseProvider) {
        return new SettingsDaoFactory(module, databaseProvider);
    }

    public static MainRepository proxyProvideSettingsDao(DatabaseModule module, KetoDB db) {
        // A null result raises a NullPointerException rather than being returned.
        return Preconditions.checkNotNullFromProvides(module.provideDietStatsDataSource(db));
    }

    @Override
    public MainRepository get() {
        return proxyProvideSettingsDao(module, databaseProvider.get());
    }
}
