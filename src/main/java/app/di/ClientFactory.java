/*
 * Supplies the ApiClient to Dagger: get() resolves a Context and a Moshi, in that order, and hands
 * both to PreferencesModule.provideJsonPreferenceStore, whose result becomes the ApiClient.
 */
package app.di;

import android.content.Context;
import app.widget2.ApiClient;
import com.squareup.moshi.Moshi;

public final class ClientFactory implements dagger.internal.Factory<ApiClient> {
  private final PreferencesModule serviceModule;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<Moshi> moshiProvider;

  public ClientFactory(PreferencesModule serviceModule, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Moshi> moshiProvider) {
    this.serviceModule = serviceModule;
    this.contextProvider = contextProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public ApiClient get() {
    // The providers are queried and the module method is run on every call; this factory holds no
    // ApiClient between calls.
    return provideClient(serviceModule, contextProvider.get(), moshiProvider.get());
  }

  public static ClientFactory create(PreferencesModule serviceModule,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<Moshi> moshiProvider) {
    return new ClientFactory(serviceModule, contextProvider, moshiProvider);
  }

  public static ApiClient provideClient(PreferencesModule serviceModule, Context context,
      Moshi moshi) {
    // A null from provideJsonPreferenceStore raises a NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceModule.provideJsonPreferenceStore(context, moshi));
  }
}
