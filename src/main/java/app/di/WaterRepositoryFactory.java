/*
 * Builds a WaterRepository by handing a StatsSource, the type DaoRepositoryFactory builds, to
 * ServiceModule.provideWaterRepository. get() resolves the StatsSource each call and defers to the
 * static, null-checked provide method.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.activity2.StatsSource;
import javax.inject.Provider;
import app.data.repository.WaterRepository;

public final class WaterRepositoryFactory implements Factory<WaterRepository> {
    private final ServiceModule module;
    private final Provider<StatsSource> daoProvider;

    public WaterRepositoryFactory(ServiceModule module, Provider<StatsSource> daoProvider) {
        this.module = module;
        this.daoProvider = daoProvider;
    }

    public static WaterRepositoryFactory create(ServiceModule module, Provider<StatsSource> daoProvider) {
        return new WaterRepositoryFactory(module, daoProvider);
    }

    /**
     * Callable with a StatsSource already in hand; a null from the module throws
     * NullPointerException.
     */
    public static WaterRepository provideWaterRepository(ServiceModule module, StatsSource dao) {
        return Preconditions.checkNotNullFromProvides(
                module.provideWaterRepository(dao)
        );
    }

    @Override
    public WaterRepository get() {
        return WaterRepositoryFactory.provideWaterRepository(module, daoProvider.get());
    }
}
