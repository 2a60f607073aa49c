/*
 * Builds a SyncRepository from the KetoDB through DataModule.INSTANCE.provideEatableDatasource, so
 * only a database provider is stored. get() resolves the database on each call and passes it to
 * the static provide method.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.activity2.SyncRepository;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;

public final class SyncRepositoryFactory implements Factory<SyncRepository> {
    private final Provider<KetoDB> dbProvider;

    public SyncRepositoryFactory(Provider<KetoDB> dbProvider) {
        this.dbProvider = dbProvider;
    }

    public static SyncRepositoryFactory create(Provider<KetoDB> dbProvider) {
        return new SyncRepositoryFactory(dbProvider);
    }

    /**
     * Also usable directly with a KetoDB in hand; a null result throws NullPointerException.
     */
    public static SyncRepository provideSyncRepository(KetoDB db) {
        return Preconditions.checkNotNullFromProvides(
                DataModule.INSTANCE.provideEatableDatasource(db)
        );
    }

    @Override
    public SyncRepository get() {
        return SyncRepositoryFactory.provideSyncRepository(this.dbProvider.get());
    }
}
