/*
 * Supplies a SettingsRepository by passing a SettingsSharedSource to provideAppSettingsRepository
 * on a ServiceModule instance held by the factory. The module is fixed at construction, while the
 * SettingsSharedSource is pulled from its provider on each get(), so the factory keeps no built
 * repository of its own.
 */
package app.di;

import app.data.repository.SettingsRepository;
import app.settings.SettingsSharedSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * @see ServiceModule#provideAppSettingsRepository
 */
public final class CalculatorFactory implements Factory<SettingsRepository> {
    private final ServiceModule module;

    private final Provider<SettingsSharedSource> dataProvider;

    public CalculatorFactory(ServiceModule module, Provider<SettingsSharedSource> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    public static CalculatorFactory create(ServiceModule module,
                                           Provider<SettingsSharedSource> dataProvider) {
        return new CalculatorFactory(module, dataProvider);
    }

    public static SettingsRepository proxyProvideCalculator(ServiceModule module,
                                                            SettingsSharedSource settingsSharedSource) {
        // A null from the module method becomes a NullPointerException here rather than a null
        // dependency.
        return Preconditions.checkNotNullFromProvides(module.provideAppSettingsRepository(settingsSharedSource));
    }

    @Override
    public SettingsRepository get() {
        return proxyProvideCalculator(module, dataProvider.get());
    }
}
