package app.di;

import app.modules.AppModule;
import app.polls.PollStore;
import app.settings.PrefsStore;
import com.squareup.moshi.Moshi;
import d4.Factory;
import d4.Preconditions;
import h5.Provider;

/**
 * @see AppModule#providePollStore
 */
public final class LocalDataSourceFactory2 implements Factory<PollStore> {
    /**
     * Supplies a PrefsStore; providePollStore is static, so no module is kept.
     */
    private final Provider<PrefsStore> idProvider;

    private final Provider<Moshi> moshiProvider;

    public LocalDataSourceFactory2(Provider<PrefsStore> idProvider,
                                   Provider<Moshi> moshiProvider) {
        this.idProvider = idProvider;
        this.moshiProvider = moshiProvider;
    }

    public static LocalDataSourceFactory2 create(Provider<PrefsStore> idProvider,
                                                 Provider<Moshi> moshiProvider) {
        return new LocalDataSourceFactory2(idProvider, moshiProvider);
    }

    /**
     * Needs both the PrefsStore and the Moshi instance; the result goes through Preconditions.e.
     */
    public static PollStore proxyProvideLocalDataSource(PrefsStore prefsStore, Moshi moshi) {
        return Preconditions.e(AppModule.providePollStore(prefsStore, moshi));
    }

    /**
     * Resolves the PrefsStore before the Moshi instance, and both again on every call.
     */
    @Override
    public PollStore get() {
        return proxyProvideLocalDataSource(idProvider.get(), moshiProvider.get());
    }
}
