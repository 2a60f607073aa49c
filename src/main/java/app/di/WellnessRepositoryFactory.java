package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import datasource.WellnessDataSource;
import javax.inject.Provider;
import repository.WellnessRepository;

/**
 * Dagger factory for WellnessRepository, wrapping a WellnessDataSource through ServiceModule.
 */
public final class WellnessRepositoryFactory implements Factory<WellnessRepository> {
    private final ServiceModule module;
    private final Provider<WellnessDataSource> daoProvider;

    public WellnessRepositoryFactory(ServiceModule module,
            Provider<WellnessDataSource> daoProvider) {
        this.module = module;
        this.daoProvider = daoProvider;
    }

    public static WellnessRepositoryFactory create(
            ServiceModule module,
            Provider<WellnessDataSource> daoProvider) {
        return new WellnessRepositoryFactory(module, daoProvider);
    }

    /**
     * The data source is passed as is. If provideWellnessRepository returns null,
     * NullPointerException is thrown here.
     */
    public static WellnessRepository provideWellnessRepository(
            ServiceModule module,
            WellnessDataSource dao) {
        return Preconditions.checkNotNullFromProvides(
                module.provideWellnessRepository(dao));
    }

    @Override
    public WellnessRepository get() {
        // A new data source is requested from its provider on every get(), and no repository is
        // cached.
        return WellnessRepositoryFactory.provideWellnessRepository(module, daoProvider.get());
    }
}
