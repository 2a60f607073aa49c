/*
 * Builds a FastingRepository from the KetoDB through DataModule.INSTANCE.provideHistoryDatasource,
 * so only a database provider is stored. get() resolves the database on each call and passes it to
 * the static provide method.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.activity2.FastingRepository;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;

public final class FastingRepositoryFactory implements Factory<FastingRepository> {
    private final Provider<KetoDB> dbProvider;

    public FastingRepositoryFactory(Provider<KetoDB> dbProvider) {
        this.dbProvider = dbProvider;
    }

    public static FastingRepositoryFactory create(Provider<KetoDB> dbProvider) {
        return new FastingRepositoryFactory(dbProvider);
    }

    /**
     * Also usable directly with a KetoDB in hand; a null result throws NullPointerException.
     */
    public static FastingRepository provideFastingRepository(KetoDB db) {
        return Preconditions.checkNotNullFromProvides(
                DataModule.INSTANCE.provideHistoryDatasource(db)
        );
    }

    @Override
    public FastingRepository get() {
        return provideFastingRepository(dbProvider.get());
    }
}
