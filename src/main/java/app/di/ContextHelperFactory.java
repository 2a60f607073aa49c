/*
 * Supplies a SettingsRepository by handing a Context to PreferencesModule.provideUserSettings. The
 * factory stores the module and a Context provider, and get() resolves the Context and calls the
 * static provideContextHelper.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import settings.SettingsRepository;

public final class ContextHelperFactory implements Factory<SettingsRepository> {
    private final PreferencesModule module;
    private final Provider<Context> contextProvider;

    public ContextHelperFactory(PreferencesModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ContextHelperFactory create(PreferencesModule module,
            Provider<Context> contextProvider) {
        return new ContextHelperFactory(module, contextProvider);
    }

    /**
     * Callable with a Context already in hand; a null SettingsRepository from the module throws
     * NullPointerException instead of being returned.
     */
    public static SettingsRepository provideContextHelper(PreferencesModule module, Context context) {
        SettingsRepository helper = module.provideUserSettings(context);
        return Preconditions.checkNotNullFromProvides(helper);
    }

    @Override
    public SettingsRepository get() {
        return ContextHelperFactory.provideContextHelper(module, contextProvider.get());
    }
}
