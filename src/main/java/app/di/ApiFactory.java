/*
 * Supplies KetoApi instances to Dagger: each get() pulls a Moshi and a RegionHostInterceptor from
 * their providers and passes them to ApiModule.provideApiService. The factory stores only the
 * module and the two providers.
 */
package app.di;

import app.remote.KetoApi;
import app.remote.RegionHostInterceptor;
import com.squareup.moshi.Moshi;

public final class ApiFactory implements dagger.internal.Factory<KetoApi> {
  private final ApiModule networkModule;

  private final javax.inject.Provider<Moshi> moshiProvider;

  private final javax.inject.Provider<RegionHostInterceptor> configProvider;

  public ApiFactory(ApiModule networkModule, javax.inject.Provider<Moshi> moshiProvider,
      javax.inject.Provider<RegionHostInterceptor> configProvider) {
    this.networkModule = networkModule;
    this.moshiProvider = moshiProvider;
    this.configProvider = configProvider;
  }

  @Override
  public KetoApi get() {
    return provideApi(networkModule, moshiProvider.get(), configProvider.get());
  }

  public static ApiFactory create(ApiModule networkModule, javax.inject.Provider<Moshi> moshiProvider,
      javax.inject.Provider<RegionHostInterceptor> configProvider) {
    return new ApiFactory(networkModule, moshiProvider, configProvider);
  }

  public static KetoApi provideApi(ApiModule networkModule, Moshi config,
      RegionHostInterceptor interceptor) {
    // checkNotNullFromProvides throws a NullPointerException if provideApiService returns null, so
    // no caller receives a null KetoApi.
    return dagger.internal.Preconditions.checkNotNullFromProvides(networkModule.provideApiService(config, interceptor));
  }
}
