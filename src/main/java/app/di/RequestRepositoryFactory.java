/*
 * Supplies a StatsRepository by wrapping a FastingRepository through provideFastingRepository on a
 * ServiceModule. The factory keeps the module and a FastingRepository provider. get() fetches the
 * FastingRepository and passes it to proxyProvideRequestRepository, which also serves callers that
 * already hold one.
 */
package app.di;

import app.activity2.FastingRepository;
import app.data.repository.StatsRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * @see ServiceModule#provideFastingRepository
 */
public final class RequestRepositoryFactory implements Factory<StatsRepository> {
    private final ServiceModule module;

    /**
     * Supplies the FastingRepository that is the module method's only argument.
     */
    private final Provider<FastingRepository> requestProvider;

    public RequestRepositoryFactory(ServiceModule module,
                                    Provider<FastingRepository> requestProvider) {
        this.module = module;
        this.requestProvider = requestProvider;
    }

    public static RequestRepositoryFactory create(ServiceModule module,
                                                  Provider<FastingRepository> requestProvider) {
        return new RequestRepositoryFactory(module, requestProvider);
    }

    public static StatsRepository proxyProvideRequestRepository(ServiceModule module,
                                                                FastingRepository fastingRepository) {
        // A null from the module method becomes a NullPointerException instead of a null
        // StatsRepository.
        return Preconditions.checkNotNullFromProvides(module.provideFastingRepository(fastingRepository));
    }

    @Override
    public StatsRepository get() {
        return proxyProvideRequestRepository(module, requestProvider.get());
    }
}
