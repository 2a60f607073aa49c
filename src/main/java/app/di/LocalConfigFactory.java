/*
 * Supplies a PrefsStore by handing a Context to PreferencesModule.providePrefsHelper. get()
 * resolves the Context on each call and passes it to the static, null-checked provideLocalConfig.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.settings.PrefsStore;

public final class LocalConfigFactory implements Factory<PrefsStore> {
    private final PreferencesModule module;
    private final Provider<Context> contextProvider;

    public LocalConfigFactory(PreferencesModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static LocalConfigFactory create(PreferencesModule module, Provider<Context> contextProvider) {
        return new LocalConfigFactory(module, contextProvider);
    }

    /**
     * Callable with a Context already in hand; a null PrefsStore from the module throws
     * NullPointerException.
     */
    public static PrefsStore provideLocalConfig(PreferencesModule module, Context context) {
        return Preconditions.checkNotNullFromProvides(module.providePrefsHelper(context));
    }

    @Override
    public PrefsStore get() {
        return provideLocalConfig(module, contextProvider.get());
    }
}
