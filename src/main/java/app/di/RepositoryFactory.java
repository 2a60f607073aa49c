/*
 * Produces a LocalConsumableSource by passing a KetoDB to provideLocalConsumablesDataSource on a
 * ServiceModule. The module is fixed at construction, while the database is requested from its
 * provider only inside get(), once per call.
 */
package app.di;

import app.activity2.LocalConsumableSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;

/**
 * @see ServiceModule#provideLocalConsumablesDataSource
 */
public final class RepositoryFactory implements Factory<LocalConsumableSource> {
    private final ServiceModule module;

    /**
     * Supplies the KetoDB, the type KetoDbFactory builds; it is not resolved until get() runs.
     */
    private final Provider<KetoDB> databaseProvider;

    public RepositoryFactory(ServiceModule module, Provider<KetoDB> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    public static RepositoryFactory create(ServiceModule module,
                                           Provider<KetoDB> databaseProvider) {
        return new RepositoryFactory(module, databaseProvider);
    }

    /**
     * Builds the LocalConsumableSource from the database and passes it through checkNotNullFromProvides.
     */
    public static LocalConsumableSource proxyProvideRepository(ServiceModule module, KetoDB db) {
        return Preconditions.checkNotNullFromProvides(module.provideLocalConsumablesDataSource(db));
    }

    @Override
    public LocalConsumableSource get() {
        // Each call queries the provider again and calls the module again; no result is cached
        // here.
        return proxyProvideRepository(module, databaseProvider.get());
    }
}
