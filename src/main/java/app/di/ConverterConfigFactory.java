/*
 * Supplies the EatenFoodApi to Dagger in the same way ApiFactory supplies KetoApi: get() resolves
 * a Moshi and a RegionHostInterceptor and passes them to ApiModule.provideTrackerApi.
 */
package app.di;

import app.remote.EatenFoodApi;
import app.remote.RegionHostInterceptor;
import com.squareup.moshi.Moshi;

public final class ConverterConfigFactory implements dagger.internal.Factory<EatenFoodApi> {
  private final ApiModule networkModule;

  private final javax.inject.Provider<Moshi> moshiProvider;

  private final javax.inject.Provider<RegionHostInterceptor> configProvider;

  public ConverterConfigFactory(ApiModule networkModule,
      javax.inject.Provider<Moshi> moshiProvider,
      javax.inject.Provider<RegionHostInterceptor> configProvider) {
    this.networkModule = networkModule;
    this.moshiProvider = moshiProvider;
    this.configProvider = configProvider;
  }

  @Override
  public EatenFoodApi get() {
    // Moshi is resolved before the interceptor, matching the parameter order of
    // provideConverterConfig, and both providers are queried on every call.
    return provideConverterConfig(networkModule, moshiProvider.get(), configProvider.get());
  }

  public static ConverterConfigFactory create(ApiModule networkModule,
      javax.inject.Provider<Moshi> moshiProvider,
      javax.inject.Provider<RegionHostInterceptor> configProvider) {
    return new ConverterConfigFactory(networkModule, moshiProvider, configProvider);
  }

  public static EatenFoodApi provideConverterConfig(ApiModule networkModule, Moshi moshi,
      RegionHostInterceptor config) {
    // checkNotNullFromProvides throws a NullPointerException if provideTrackerApi returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(networkModule.provideTrackerApi(moshi, config));
  }
}
