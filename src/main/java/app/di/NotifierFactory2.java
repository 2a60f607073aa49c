/*
 * Supplies a FaqSource through provideSimRepository on an AppRepositoryModule, built from an
 * AppOptionsDao and a RegionRepository. Construction keeps the module and the two providers. get()
 * resolves both and passes them, with the module, to proxyProvideNotifier for the call and null
 * check.
 */
package app.di;

import app.faq.FaqSource;
import app.settings2.AppOptionsDao;
import app.settings.RegionRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * @see AppRepositoryModule#provideSimRepository
 */
public final class NotifierFactory2 implements Factory<FaqSource> {
    private final AppRepositoryModule module;

    /**
     * Supplies the AppOptionsDao, the first module argument.
     */
    private final Provider<AppOptionsDao> keyProvider;

    /**
     * Supplies the RegionRepository, passed second.
     */
    private final Provider<RegionRepository> configProvider;

    public NotifierFactory2(AppRepositoryModule module,
                            Provider<AppOptionsDao> keyProvider,
                            Provider<RegionRepository> configProvider) {
        this.module = module;
        this.keyProvider = keyProvider;
        this.configProvider = configProvider;
    }

    public static NotifierFactory2 create(AppRepositoryModule module,
                                          Provider<AppOptionsDao> keyProvider,
                                          Provider<RegionRepository> configProvider) {
        return new NotifierFactory2(module, keyProvider, configProvider);
    }

    public static FaqSource proxyProvideNotifier(AppRepositoryModule module,
                                                 AppOptionsDao appOptionsDao,
                                                 RegionRepository regionRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideSimRepository(appOptionsDao, regionRepository));
    }

    @Override
    public FaqSource get() {
        // The AppOptionsDao is fetched first; if that lookup throws, the RegionRepository is never
        // requested.
        return proxyProvideNotifier(module, keyProvider.get(), configProvider.get());
    }
}
