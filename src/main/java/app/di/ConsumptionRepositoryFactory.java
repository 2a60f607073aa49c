/*
 * Builds a ConsumptionRepository from the KetoDB through
 * DataModule.INSTANCE.provideConsumedDatasource, so only a database provider is stored. get()
 * resolves the database on each call and passes it to the static, null-checked provide method.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.activity2.ConsumptionRepository;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;

public final class ConsumptionRepositoryFactory implements Factory<ConsumptionRepository> {
    private final Provider<KetoDB> dbProvider;

    public ConsumptionRepositoryFactory(Provider<KetoDB> dbProvider) {
        this.dbProvider = dbProvider;
    }

    public static ConsumptionRepositoryFactory create(Provider<KetoDB> dbProvider) {
        return new ConsumptionRepositoryFactory(dbProvider);
    }

    public static ConsumptionRepository provideConsumptionRepository(KetoDB db) {
        ConsumptionRepository v = DataModule.INSTANCE
                .provideConsumedDatasource(db);
        return Preconditions.checkNotNullFromProvides(v);
    }

    @Override
    public ConsumptionRepository get() {
        // Each call does a fresh database lookup and a fresh DataModule call; nothing is cached
        // here.
        return provideConsumptionRepository(dbProvider.get());
    }
}
