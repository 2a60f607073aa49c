/*
 * Supplies a DateRepository from provideGlobalDateRepository on an AppRepositoryModule. That
 * method takes no arguments, so the factory keeps only the module and no providers, and each get()
 * calls the module method again and null-checks its result.
 */
package app.di;

import app.data.repository.DateRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * @see AppRepositoryModule#provideGlobalDateRepository
 */
public final class DispatcherFactory implements Factory<DateRepository> {
    private final AppRepositoryModule module;

    public DispatcherFactory(AppRepositoryModule module) {
        this.module = module;
    }

    public static DispatcherFactory create(AppRepositoryModule module) {
        return new DispatcherFactory(module);
    }

    public static DateRepository proxyProvideDispatcher(AppRepositoryModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideGlobalDateRepository());
    }

    @Override
    public DateRepository get() {
        return proxyProvideDispatcher(module);
    }
}
