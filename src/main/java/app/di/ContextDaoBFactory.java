/*
 * Produces a QuickFoodProvider by giving a Context to provideLocalizedAssetsDatasource on the
 * DataModule singleton. get() pulls the Context from its provider on each call, and
 * proxyProvideContextDaoB does the same for a caller that already has a Context.
 */
package app.di;

import android.content.Context;
import app.activity2.QuickFoodProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * @see DataModule#provideLocalizedAssetsDatasource
 */
public final class ContextDaoBFactory implements Factory<QuickFoodProvider> {
    /**
     * The only dependency; the DataModule method used here needs no module instance.
     */
    private final Provider<Context> contextProvider;

    public ContextDaoBFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextDaoBFactory create(Provider<Context> contextProvider) {
        return new ContextDaoBFactory(contextProvider);
    }

    public static QuickFoodProvider proxyProvideContextDaoB(Context context) {
        // Throws a NullPointerException instead of returning null if the module method yields
        // null.
        return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideLocalizedAssetsDatasource(context));
    }

    @Override
    public QuickFoodProvider get() {
        return proxyProvideContextDaoB(contextProvider.get());
    }
}
