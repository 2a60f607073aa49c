package app.di;

import android.content.Context;
import app.activity2.ImageSource;
import app.modules.AppModule;
import d4.Factory;
import d4.Preconditions;
import h5.Provider;

/**
 * @see AppModule#provideImageSource
 */
public final class ContextDaoFactory implements Factory<ImageSource> {
    /**
     * The only dependency. The module method is static, so no module field is kept.
     */
    private final Provider<Context> contextProvider;

    public ContextDaoFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextDaoFactory create(Provider<Context> contextProvider) {
        return new ContextDaoFactory(contextProvider);
    }

    /**
     * Builds the ImageSource through the static AppModule method, then passes it through
     * Preconditions.e.
     */
    public static ImageSource proxyProvideContextDao(Context context) {
        return Preconditions.e(AppModule.provideImageSource(context));
    }

    /**
     * Asks the context provider again and builds the result again on every call.
     */
    @Override
    public ImageSource get() {
        return proxyProvideContextDao(contextProvider.get());
    }
}
