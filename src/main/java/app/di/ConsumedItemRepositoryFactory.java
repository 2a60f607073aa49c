/*
 * Builds a ConsumedItemRepository by passing a ConsumptionRepository and the KetoDB to
 * FoodRepositoryModule.provideConsumedRepository. firstProvider supplies the
 * ConsumptionRepository, the type ConsumptionRepositoryFactory builds. get() resolves both
 * providers and defers to the static provide method, which rejects a null result.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.activity2.ConsumptionRepository;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ConsumedItemRepository;

public final class ConsumedItemRepositoryFactory implements Factory<ConsumedItemRepository> {
    private final FoodRepositoryModule module;
    /**
     * Supplies the ConsumptionRepository that goes to the module as its first argument, ahead of
     * the database.
     */
    private final Provider<ConsumptionRepository> firstProvider;
    private final Provider<KetoDB> dbProvider;

    public ConsumedItemRepositoryFactory(FoodRepositoryModule module,
            Provider<ConsumptionRepository> firstProvider,
            Provider<KetoDB> dbProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.dbProvider = dbProvider;
    }

    public static ConsumedItemRepositoryFactory create(FoodRepositoryModule module,
            Provider<ConsumptionRepository> firstProvider,
            Provider<KetoDB> dbProvider) {
        return new ConsumedItemRepositoryFactory(module, firstProvider, dbProvider);
    }

    public static ConsumedItemRepository provideConsumedItemRepository(
            FoodRepositoryModule module,
            ConsumptionRepository repo,
            KetoDB db) {
        // A null from the module throws NullPointerException on the next line rather than being
        // injected.
        ConsumedItemRepository v = module.provideConsumedRepository(repo, db);
        return Preconditions.checkNotNullFromProvides(v);
    }

    @Override
    public ConsumedItemRepository get() {
        // The repository is resolved before the database, following Java's left-to-right argument
        // order, and neither value is kept between calls.
        return provideConsumedItemRepository(module, firstProvider.get(), dbProvider.get());
    }
}
