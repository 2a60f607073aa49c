package app.di;

import app.remote.EatenFoodApi;
import app.remote.RegionHostInterceptor;
import com.squareup.moshi.Moshi;

/**
 * Supplies the EatenFoodApi from a Moshi and a RegionHostInterceptor through the ApiModule, built
 * from the same input types as ApiFactory.
 */
public final class ConverterConfigFactory implements d4.c<EatenFoodApi> {
  private final ApiModule networkModule;

  private final h5.a_2<Moshi> moshiProvider;

  private final h5.a_2<RegionHostInterceptor> configProvider;

  public ConverterConfigFactory(ApiModule networkModule,
      h5.a_2<Moshi> moshiProvider,
      h5.a_2<RegionHostInterceptor> configProvider) {
    this.networkModule = networkModule;
    this.moshiProvider = moshiProvider;
    this.configProvider = configProvider;
  }

  @Override
  public EatenFoodApi get() {
    // Moshi is read before the interceptor, matching the order provideConverterConfig declares.
    return provideConverterConfig(networkModule, moshiProvider.get(), configProvider.get());
  }

  public static ConverterConfigFactory create(ApiModule networkModule,
      h5.a_2<Moshi> moshiProvider,
      h5.a_2<RegionHostInterceptor> configProvider) {
    return new ConverterConfigFactory(networkModule, moshiProvider, configProvider);
  }

  /**
   * Forwards to provideTrackerApi. The parameter named config is the RegionHostInterceptor, not a
   * settings object.
   */
  public static EatenFoodApi provideConverterConfig(ApiModule networkModule, Moshi moshi,
      RegionHostInterceptor config) {
    return d4.e_2.e(networkModule.provideTrackerApi(moshi, config));
  }
}
