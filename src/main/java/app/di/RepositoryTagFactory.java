/*
 * Builds a RepositoryTag by handing a ConsumptionRepository to
 * FoodRepositoryModule.provideFoodLogRepository. The input is the type
 * ConsumptionRepositoryFactory builds. get() resolves it each call and defers to the static,
 * null-checked provideRepositoryTag.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.activity2.ConsumptionRepository;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.RepositoryTag;

public final class RepositoryTagFactory implements Factory<RepositoryTag> {
    private final FoodRepositoryModule module;
    /**
     * Supplies the ConsumptionRepository, the module's only input besides itself.
     */
    private final Provider<ConsumptionRepository> daoProvider;

    public RepositoryTagFactory(FoodRepositoryModule module, Provider<ConsumptionRepository> daoProvider) {
        this.module = module;
        this.daoProvider = daoProvider;
    }

    public static RepositoryTagFactory create(FoodRepositoryModule module,
            Provider<ConsumptionRepository> daoProvider) {
        return new RepositoryTagFactory(module, daoProvider);
    }

    public static RepositoryTag provideRepositoryTag(
            FoodRepositoryModule module,
            ConsumptionRepository repo) {
        // A null from the module throws NullPointerException on the next line instead of being
        // injected.
        RepositoryTag v = module.provideFoodLogRepository(repo);
        return Preconditions.checkNotNullFromProvides(v);
    }

    @Override
    public RepositoryTag get() {
        return provideRepositoryTag(module, daoProvider.get());
    }
}
