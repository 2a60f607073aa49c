/*
 * Supplies a RegionHostInterceptor, the type that ApiFactory and ConverterConfigFactory request,
 * by building it from a FaqSource through ApiModule.provideHostChangeInterceptor.
 */
package app.di;

import app.faq.FaqSource;
import app.remote.RegionHostInterceptor;

public final class ConfigFactory implements dagger.internal.Factory<RegionHostInterceptor> {
  private final ApiModule networkModule;

  private final javax.inject.Provider<FaqSource> dataProvider;

  public ConfigFactory(ApiModule networkModule, javax.inject.Provider<FaqSource> dataProvider) {
    this.networkModule = networkModule;
    this.dataProvider = dataProvider;
  }

  @Override
  public RegionHostInterceptor get() {
    // The FaqSource is resolved on each call, and a null interceptor from the module throws a
    // NullPointerException in provideConfig.
    return provideConfig(networkModule, dataProvider.get());
  }

  public static ConfigFactory create(ApiModule networkModule,
      javax.inject.Provider<FaqSource> dataProvider) {
    return new ConfigFactory(networkModule, dataProvider);
  }

  public static RegionHostInterceptor provideConfig(ApiModule networkModule, FaqSource data) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(networkModule.provideHostChangeInterceptor(data));
  }
}
