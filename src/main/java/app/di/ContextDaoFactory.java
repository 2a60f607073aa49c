package app.di;

import android.content.Context;
import app.activity2.ImageSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * @see DataModule#provideContentResolverDatasource
 */
public final class ContextDaoFactory implements Factory<ImageSource> {
    /**
     * The only dependency. The module is the DataModule object, so no module field is kept.
     */
    private final Provider<Context> contextProvider;

    public ContextDaoFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextDaoFactory create(Provider<Context> contextProvider) {
        return new ContextDaoFactory(contextProvider);
    }

    /**
     * Builds the ImageSource through the DataModule method, then passes it through
     * Preconditions.e.
     */
    public static ImageSource proxyProvideContextDao(Context context) {
        return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideContentResolverDatasource(context));
    }

    /**
     * Asks the context provider again and builds the result again on every call.
     */
    @Override
    public ImageSource get() {
        return proxyProvideContextDao(contextProvider.get());
    }
}
