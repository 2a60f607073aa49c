package app.di;

import app.di.DataModule;
import app.polls.PollStore;
import app.settings.PrefsStore;
import com.squareup.moshi.Moshi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * @see DataModule#provideUserPreferences
 */
public final class LocalDataSourceFactory2 implements Factory<PollStore> {
    /**
     * Supplies a PrefsStore; provideUserPreferences is on the DataModule object, so no module is kept.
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
     * Needs both the PrefsStore and the Moshi instance; the result goes through checkNotNullFromProvides.
     */
    public static PollStore proxyProvideLocalDataSource(PrefsStore prefsStore, Moshi moshi) {
        return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideUserPreferences(prefsStore, moshi));
    }

    /**
     * Resolves the PrefsStore before the Moshi instance, and both again on every call.
     */
    @Override
    public PollStore get() {
        return proxyProvideLocalDataSource(idProvider.get(), moshiProvider.get());
    }
}
