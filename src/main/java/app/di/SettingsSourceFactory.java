/*
 * Builds a SettingsSource by forwarding three inputs to
 * NetworkLocationModule.provideHostRepository. The CountryCodeProvider input is the type
 * NetworkClientFactory builds from the same module class. The factory stores the module and three
 * providers, resolves them only in get(), and defers to the static provideSettingsSource, which
 * can also take ready-made values.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.faq.FaqSource;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.SettingsSource;
import telephony.CountryCodeProvider;
import app.remote.RegionHostInterceptor;

/**
 * Dagger factory for SettingsSource. The providers supply, in order, RegionHostInterceptor,
 * CountryCodeProvider and FaqSource.
 */
public final class SettingsSourceFactory implements Factory<SettingsSource> {
    private final NetworkLocationModule module;
    private final Provider<RegionHostInterceptor> firstProvider;
    private final Provider<CountryCodeProvider> secondProvider;
    private final Provider<FaqSource> thirdProvider;

    public SettingsSourceFactory(
            NetworkLocationModule module,
            Provider<RegionHostInterceptor> firstProvider,
            Provider<CountryCodeProvider> secondProvider,
            Provider<FaqSource> thirdProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static SettingsSourceFactory create(
            NetworkLocationModule module,
            Provider<RegionHostInterceptor> firstProvider,
            Provider<CountryCodeProvider> secondProvider,
            Provider<FaqSource> thirdProvider) {
        return new SettingsSourceFactory(module, firstProvider, secondProvider, thirdProvider);
    }

    /**
     * The parameters keep the providers' order and go to the module unchanged; a null result
     * throws NullPointerException instead of being injected.
     */
    public static SettingsSource provideSettingsSource(
            NetworkLocationModule module,
            RegionHostInterceptor first,
            CountryCodeProvider second,
            FaqSource third) {
        SettingsSource v = module.provideHostRepository(first, second, third);
        return Preconditions.checkNotNullFromProvides(v);
    }

    @Override
    public SettingsSource get() {
        // Java evaluates these arguments left to right, so the interceptor is requested first and
        // the FaqSource last; if an earlier provider throws, the later ones are never asked and
        // the module is not called.
        return provideSettingsSource(
                module,
                firstProvider.get(),
                secondProvider.get(),
                thirdProvider.get());
    }
}
