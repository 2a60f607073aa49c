/*
 * Supplies the SettingsSharedSource by passing a PrefsStore to provideAppSettings on an
 * AppRepositoryModule; this settings type is an input to other factories here, such as
 * CalculatorFactory and ItemRepositoryFactory. get() pulls the PrefsStore from its provider each
 * time and null-checks the module's result.
 */
package app.di;

import app.settings.PrefsStore;
import app.settings.SettingsSharedSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * @see AppRepositoryModule#provideAppSettings
 */
public final class SessionManagerFactory implements Factory<SettingsSharedSource> {
    private final AppRepositoryModule module;

    /**
     * Supplies a PrefsStore, the module method's only argument.
     */
    private final Provider<PrefsStore> contextProvider;

    public SessionManagerFactory(AppRepositoryModule module,
                                 Provider<PrefsStore> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static SessionManagerFactory create(AppRepositoryModule module,
                                               Provider<PrefsStore> contextProvider) {
        return new SessionManagerFactory(module, contextProvider);
    }

    public static SettingsSharedSource proxyProvideSessionManager(AppRepositoryModule module,
                                                                  PrefsStore context) {
        return Preconditions.checkNotNullFromProvides(module.provideAppSettings(context));
    }

    @Override
    public SettingsSharedSource get() {
        return proxyProvideSessionManager(module, contextProvider.get());
    }
}
