/*
 * Builds a CalculatorCache by passing a PrefsStore and a Moshi to
 * DataModule.INSTANCE.provideUserDataStore, so no module object is stored. get() resolves both
 * providers on each call and defers to the static, null-checked provideMoshiAdapter.
 */
package app.di;

import app.cache2.CalculatorCache;
import com.squareup.moshi.Moshi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.settings.PrefsStore;

public final class MoshiAdapterFactory implements Factory<CalculatorCache> {
    private final Provider<PrefsStore> configProvider;
    private final Provider<Moshi> moshiProvider;

    public MoshiAdapterFactory(Provider<PrefsStore> configProvider,
            Provider<Moshi> moshiProvider) {
        this.configProvider = configProvider;
        this.moshiProvider = moshiProvider;
    }

    public static MoshiAdapterFactory create(Provider<PrefsStore> configProvider,
            Provider<Moshi> moshiProvider) {
        return new MoshiAdapterFactory(configProvider, moshiProvider);
    }

    /**
     * Callable with values already in hand; a null result throws NullPointerException.
     */
    public static CalculatorCache provideMoshiAdapter(PrefsStore prefsStore, Moshi moshi) {
        return Preconditions.checkNotNullFromProvides(
                DataModule.INSTANCE.provideUserDataStore(prefsStore, moshi)
        );
    }

    @Override
    public CalculatorCache get() {
        // The PrefsStore is requested before the Moshi, and no CalculatorCache is kept between
        // calls.
        return provideMoshiAdapter(configProvider.get(), moshiProvider.get());
    }
}
