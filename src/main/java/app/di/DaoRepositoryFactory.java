/*
 * Builds a StatsSource by passing the KetoDB and a PrefsStore to
 * ServiceModule.provideWaterDataSource. The PrefsStore is the type LocalConfigFactory builds, and
 * the StatsSource produced is the type WaterRepositoryFactory consumes. get() resolves both
 * providers and defers to the static, null-checked provide method.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.activity2.StatsSource;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;
import app.settings.PrefsStore;

public final class DaoRepositoryFactory implements Factory<StatsSource> {
    private final ServiceModule module;
    private final Provider<KetoDB> dbProvider;
    /**
     * Supplies the PrefsStore passed to the module after the database.
     */
    private final Provider<PrefsStore> configProvider;

    public DaoRepositoryFactory(ServiceModule module, Provider<KetoDB> dbProvider,
            Provider<PrefsStore> configProvider) {
        this.module = module;
        this.dbProvider = dbProvider;
        this.configProvider = configProvider;
    }

    public static DaoRepositoryFactory create(ServiceModule module, Provider<KetoDB> dbProvider,
            Provider<PrefsStore> configProvider) {
        return new DaoRepositoryFactory(module, dbProvider, configProvider);
    }

    public static StatsSource provideDaoRepository(ServiceModule module, KetoDB db, PrefsStore prefsStore) {
        return Preconditions.checkNotNullFromProvides(module.provideWaterDataSource(db, prefsStore));
    }

    @Override
    public StatsSource get() {
        // The database is resolved before the PrefsStore, and no StatsSource is kept between
        // calls.
        return provideDaoRepository(module, dbProvider.get(), configProvider.get());
    }
}
