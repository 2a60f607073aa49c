/*
 * Produces an ExerciseRepository by handing a KetoDB to provideDietStatsStore on an
 * AppRepositoryModule. The database comes from a Provider<KetoDB>, the type KetoDbFactory builds,
 * and is requested only when get() runs, so creating this factory does not request the database.
 */
package app.di;

import app.exercises.ExerciseRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;

/**
 * @see AppRepositoryModule#provideDietStatsStore
 */
public final class DatabaseHelperFactory implements Factory<ExerciseRepository> {
    private final AppRepositoryModule module;

    private final Provider<KetoDB> databaseProvider;

    public DatabaseHelperFactory(AppRepositoryModule module, Provider<KetoDB> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    public static DatabaseHelperFactory create(AppRepositoryModule module,
                                               Provider<KetoDB> databaseProvider) {
        return new DatabaseHelperFactory(module, databaseProvider);
    }

    public static ExerciseRepository proxyProvideDatabaseHelper(AppRepositoryModule module,
                                                                KetoDB db) {
        // checkNotNullFromProvides turns a null result into a NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideDietStatsStore(db));
    }

    @Override
    public ExerciseRepository get() {
        return proxyProvideDatabaseHelper(module, databaseProvider.get());
    }
}
