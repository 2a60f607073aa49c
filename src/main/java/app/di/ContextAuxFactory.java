/*
 * Supplies a TranslationStore by handing a Context to PreferencesModule.provideNotificationPrefs.
 * The factory stores the module and a Context provider, and get() resolves the Context and calls
 * the static provideContextAux.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import translation.TranslationStore;

public final class ContextAuxFactory implements Factory<TranslationStore> {
    private final PreferencesModule module;
    private final Provider<Context> contextProvider;

    public ContextAuxFactory(PreferencesModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ContextAuxFactory create(PreferencesModule module,
            Provider<Context> contextProvider) {
        return new ContextAuxFactory(module, contextProvider);
    }

    /**
     * Callable with a Context already in hand; a null TranslationStore from the module throws
     * NullPointerException instead of being returned.
     */
    public static TranslationStore provideContextAux(PreferencesModule module, Context context) {
        TranslationStore manager = module.provideNotificationPrefs(context);
        return Preconditions.checkNotNullFromProvides(manager);
    }

    @Override
    public TranslationStore get() {
        return ContextAuxFactory.provideContextAux(module, contextProvider.get());
    }
}
