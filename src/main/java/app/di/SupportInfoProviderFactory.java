/*
 * Builds a SupportInfoProvider by passing PurchasePreferences, a Context and a RegionRepository to
 * AppRepositoryModule.provideBillingRepository. The factory stores the module and three providers
 * and builds nothing until get(). get() resolves them in that order and defers to the static
 * provideSupportInfoProvider, which can also take ready-made values and rejects a null result.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.PurchasePreferences;
import app.settings.RegionRepository;
import app.support.SupportInfoProvider;

public final class SupportInfoProviderFactory implements Factory<SupportInfoProvider> {
    private final AppRepositoryModule module;
    private final Provider<PurchasePreferences> firstProvider;
    private final Provider<Context> contextProvider;
    private final Provider<RegionRepository> fourthProvider;

    /**
     * The Context provider sits between the other two here, matching the module call, so callers
     * of this constructor or create must pass it second.
     */
    public SupportInfoProviderFactory(AppRepositoryModule module,
            Provider<PurchasePreferences> firstProvider,
            Provider<Context> contextProvider,
            Provider<RegionRepository> fourthProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.contextProvider = contextProvider;
        this.fourthProvider = fourthProvider;
    }

    public static SupportInfoProviderFactory create(AppRepositoryModule module,
            Provider<PurchasePreferences> firstProvider,
            Provider<Context> contextProvider,
            Provider<RegionRepository> fourthProvider) {
        return new SupportInfoProviderFactory(module, firstProvider, contextProvider, fourthProvider);
    }

    public static SupportInfoProvider provideSupportInfoProvider(
            AppRepositoryModule module,
            PurchasePreferences purchasePreferences,
            Context context,
            RegionRepository regionRepository) {
        // A null from the module throws NullPointerException on the next line rather than being
        // returned.
        SupportInfoProvider v = module.provideBillingRepository(purchasePreferences, context, regionRepository);
        return Preconditions.checkNotNullFromProvides(v);
    }

    @Override
    public SupportInfoProvider get() {
        // Arguments are evaluated left to right, so PurchasePreferences is requested first and the
        // RegionRepository last; nothing is cached between calls.
        return provideSupportInfoProvider(
                module,
                firstProvider.get(),
                contextProvider.get(),
                fourthProvider.get());
    }
}
