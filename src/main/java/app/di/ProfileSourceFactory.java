package app.di;

import app.remote.KetoApi;
import app.repository.SearchDatasource;

/**
 * Supplies a SearchDatasource from the KetoApi through the ServiceModule.
 */
public final class ProfileSourceFactory implements d4.c<SearchDatasource> {
  private final ServiceModule module;

  private final h5.a_2<KetoApi> converterProvider;

  public ProfileSourceFactory(ServiceModule module,
      h5.a_2<KetoApi> converterProvider) {
    this.module = module;
    this.converterProvider = converterProvider;
  }

  @Override
  public SearchDatasource get() {
    // The KetoApi is resolved per call. Its field is named converterProvider but holds the KetoApi
    // provider.
    return provideProfile(module, converterProvider.get());
  }

  public static ProfileSourceFactory create(ServiceModule module,
      h5.a_2<KetoApi> converterProvider) {
    return new ProfileSourceFactory(module, converterProvider);
  }

  /**
   * Forwards to provideSearchDatasource. The result feeds OrchestratorFactory.
   */
  public static SearchDatasource provideProfile(ServiceModule module, KetoApi converter) {
    return d4.e_2.e(module.provideSearchDatasource(converter));
  }
}
