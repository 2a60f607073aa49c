package app.di;

import app.remote.KetoApi;
import app.remote.RegionHostInterceptor;
import com.squareup.moshi.Moshi;

/**
 * Supplies the KetoApi from a Moshi and a RegionHostInterceptor through the ApiModule.
 */
public final class ApiFactory implements d4.c<KetoApi> {
  private final ApiModule networkModule;

  private final h5.a_2<Moshi> moshiProvider;

  private final h5.a_2<RegionHostInterceptor> configProvider;

  public ApiFactory(ApiModule networkModule, h5.a_2<Moshi> moshiProvider,
      h5.a_2<RegionHostInterceptor> configProvider) {
    this.networkModule = networkModule;
    this.moshiProvider = moshiProvider;
    this.configProvider = configProvider;
  }

  @Override
  public KetoApi get() {
    // The interceptor comes from its own provider, so whatever binding backs RegionHostInterceptor
    // decides whether KetoApi and EatenFoodApi share one.
    return provideApi(networkModule, moshiProvider.get(), configProvider.get());
  }

  public static ApiFactory create(ApiModule networkModule, h5.a_2<Moshi> moshiProvider,
      h5.a_2<RegionHostInterceptor> configProvider) {
    return new ApiFactory(networkModule, moshiProvider, configProvider);
  }

  /**
   * Forwards to provideApiService. The Moshi parameter is named config here but is still the Moshi
   * instance.
   */
  public static KetoApi provideApi(ApiModule networkModule, Moshi config,
      RegionHostInterceptor interceptor) {
    return d4.e_2.e(networkModule.provideApiService(config, interceptor));
  }
}
