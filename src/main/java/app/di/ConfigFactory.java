package app.di;

import app.faq.FaqSource;
import app.remote.RegionHostInterceptor;

/**
 * Supplies the RegionHostInterceptor from a FaqSource through the ApiModule.
 */
public final class ConfigFactory implements d4.c<RegionHostInterceptor> {
  private final ApiModule networkModule;

  private final h5.a_2<FaqSource> dataProvider;

  public ConfigFactory(ApiModule networkModule, h5.a_2<FaqSource> dataProvider) {
    this.networkModule = networkModule;
    this.dataProvider = dataProvider;
  }

  @Override
  public RegionHostInterceptor get() {
    // The FaqSource is resolved only when the interceptor is requested.
    return provideConfig(networkModule, dataProvider.get());
  }

  public static ConfigFactory create(ApiModule networkModule,
      h5.a_2<FaqSource> dataProvider) {
    return new ConfigFactory(networkModule, dataProvider);
  }

  /**
   * Forwards to provideHostChangeInterceptor with the resolved FaqSource.
   */
  public static RegionHostInterceptor provideConfig(ApiModule networkModule, FaqSource data) {
    return d4.e_2.e(networkModule.provideHostChangeInterceptor(data));
  }
}
