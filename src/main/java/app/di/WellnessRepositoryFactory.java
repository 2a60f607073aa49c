/*
 * Builds an app.data.repository WellnessRepository by passing an app.activity2 WellnessRepository
 * to ServiceModule.provideWellnessRepository. The factory stores the module and one provider.
 * get() resolves that provider on each call and defers to the static provide method, which rejects
 * a null result.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.data.repository.WellnessRepository;

/**
 * Dagger factory for WellnessRepository, wrapping an app.activity2.WellnessRepository through ServiceModule.
 */
public final class WellnessRepositoryFactory implements Factory<WellnessRepository> {
    private final ServiceModule module;
    /**
     * Fully qualified because the imported WellnessRepository is the app.data.repository type this
     * factory returns.
     */
    private final Provider<app.activity2.WellnessRepository> daoProvider;

    public WellnessRepositoryFactory(ServiceModule module,
            Provider<app.activity2.WellnessRepository> daoProvider) {
        this.module = module;
        this.daoProvider = daoProvider;
    }

    public static WellnessRepositoryFactory create(
            ServiceModule module,
            Provider<app.activity2.WellnessRepository> daoProvider) {
        return new WellnessRepositoryFactory(module, daoProvider);
    }

    /**
     * Callable with the input already in hand; a null from the module throws NullPointerException.
     */
    public static WellnessRepository provideWellnessRepository(
            ServiceModule module,
            app.activity2.WellnessRepository dao) {
        return Preconditions.checkNotNullFromProvides(
                module.provideWellnessRepository(dao));
    }

    @Override
    public WellnessRepository get() {
        return WellnessRepositoryFactory.provideWellnessRepository(module, daoProvider.get());
    }
}
