/*
 * Produces a SyncSource by passing a Context and a Moshi instance to provideJsonDatasource on the
 * DataModule singleton. The module is a shared object, so the factory holds only the two
 * providers. On every call, get() resolves both and forwards them to proxyProvideMoshiDao.
 */
package app.di;

import android.content.Context;
import app.activity2.SyncSource;
import app.di.DataModule;
import com.squareup.moshi.Moshi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * @see DataModule#provideJsonDatasource
 */
public final class MoshiDaoFactory implements Factory<SyncSource> {
    private final Provider<Context> contextProvider;

    private final Provider<Moshi> moshiProvider;

    public MoshiDaoFactory(Provider<Context> contextProvider, Provider<Moshi> moshiProvider) {
        this.contextProvider = contextProvider;
        this.moshiProvider = moshiProvider;
    }

    public static MoshiDaoFactory create(Provider<Context> contextProvider,
                                         Provider<Moshi> moshiProvider) {
        return new MoshiDaoFactory(contextProvider, moshiProvider);
    }

    /**
     * The DataModule call needs both the Context and the Moshi instance; the result goes
     * through checkNotNullFromProvides.
     */
    public static SyncSource proxyProvideMoshiDao(Context context, Moshi moshi) {
        return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideJsonDatasource(context, moshi));
    }

    @Override
    public SyncSource get() {
        // The Context is requested before the Moshi instance, in argument order.
        return proxyProvideMoshiDao(contextProvider.get(), moshiProvider.get());
    }
}
