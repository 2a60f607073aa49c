package app.di;

import android.content.Context;
import app.activity2.MelvaNoProvider;
import app.modules.AppModule;
import d4.Factory;
import d4.Preconditions;
import h5.Provider;

/**
 * @see AppModule#provideMelvaNoProvider
 */
public final class ContextDaoBFactory implements Factory<MelvaNoProvider> {
    /**
     * The only dependency; the AppModule method used here is static.
     */
    private final Provider<Context> contextProvider;

    public ContextDaoBFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextDaoBFactory create(Provider<Context> contextProvider) {
        return new ContextDaoBFactory(contextProvider);
    }

    /**
     * Builds the MelvaNoProvider from the Context and passes it through Preconditions.e.
     */
    public static MelvaNoProvider proxyProvideContextDaoB(Context context) {
        return Preconditions.e(AppModule.provideMelvaNoProvider(context));
    }

    /**
     * Asks the context provider again and builds the result again on every call.
     */
    @Override
    public MelvaNoProvider get() {
        return proxyProvideContextDaoB(contextProvider.get());
    }
}
