/*
 * Supplies a FaqRepository by passing a Context, a Gson and a Moshi to
 * AppModule.provideAssetsManager. The constructor only stores the module and three providers, and
 * nothing is built until get(). get() resolves all three providers on every call and routes them
 * through the static provideApiClient, so both routes share one null check.
 */
package app.di;

import android.content.Context;

import com.google.gson.Gson;
import com.squareup.moshi.Moshi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.faq.FaqRepository;
import javax.inject.Provider;

public final class ApiClientFactory implements Factory<FaqRepository> {
    private final AppModule module;
    private final Provider<Context> contextProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Moshi> moshiProvider;

    public ApiClientFactory(AppModule module, Provider<Context> contextProvider,
            Provider<Gson> gsonProvider, Provider<Moshi> moshiProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
        this.moshiProvider = moshiProvider;
    }

    public static ApiClientFactory create(AppModule module, Provider<Context> contextProvider,
            Provider<Gson> gsonProvider, Provider<Moshi> moshiProvider) {
        return new ApiClientFactory(module, contextProvider, gsonProvider, moshiProvider);
    }

    /**
     * Callable with values already in hand; a null from the module throws NullPointerException
     * here instead of reaching the injection site.
     */
    public static FaqRepository provideApiClient(AppModule module, Context context, Gson gson, Moshi moshi) {
        return Preconditions.checkNotNullFromProvides(module.provideAssetsManager(context, gson, moshi));
    }

    @Override
    public FaqRepository get() {
        // The factory keeps no FaqRepository of its own, so each call asks the providers and the
        // module again.
        return provideApiClient(module, contextProvider.get(), gsonProvider.get(), moshiProvider.get());
    }
}
