/*
 * Supplies AppSettings by handing a Context to PreferencesModule.provideAppSettings. get()
 * resolves the Context on each call and passes it to the static provideSecondaryConfig.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.settings.AppSettings;

public final class SecondaryConfigFactory implements Factory<AppSettings> {
    private final PreferencesModule module;
    private final Provider<Context> contextProvider;

    public SecondaryConfigFactory(PreferencesModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static SecondaryConfigFactory create(PreferencesModule module,
            Provider<Context> contextProvider) {
        return new SecondaryConfigFactory(module, contextProvider);
    }

    /**
     * Callable with a Context already in hand; a null AppSettings from the module throws
     * NullPointerException instead of being returned.
     */
    public static AppSettings provideSecondaryConfig(PreferencesModule module, Context context) {
        return Preconditions.checkNotNullFromProvides(
                module.provideAppSettings(context)
        );
    }

    @Override
    public AppSettings get() {
        return SecondaryConfigFactory.provideSecondaryConfig(module, contextProvider.get());
    }
}
