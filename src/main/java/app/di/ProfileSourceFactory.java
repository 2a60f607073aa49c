/*
 * Each get() resolves the KetoApi from converterProvider and calls
 * ServiceModule.provideSearchDatasource. OrchestratorFactory requests this FoodRepository type.
 */
package app.di;

import app.remote.KetoApi;
import app.repository.FoodRepository;

/**
 * Supplies a FoodRepository from the KetoApi through the ServiceModule.
 */
public final class ProfileSourceFactory implements dagger.internal.Factory<FoodRepository> {
  private final ServiceModule module;

  private final javax.inject.Provider<KetoApi> converterProvider;

  public ProfileSourceFactory(ServiceModule module,
      javax.inject.Provider<KetoApi> converterProvider) {
    this.module = module;
    this.converterProvider = converterProvider;
  }

  @Override
  public FoodRepository get() {
    // The API is fetched again on each call; this factory caches nothing.
    return provideProfile(module, converterProvider.get());
  }

  public static ProfileSourceFactory create(ServiceModule module,
      javax.inject.Provider<KetoApi> converterProvider) {
    return new ProfileSourceFactory(module, converterProvider);
  }

  public static FoodRepository provideProfile(ServiceModule module, KetoApi converter) {
    // A null result from provideSearchDatasource throws a NullPointerException rather than
    // reaching the caller.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideSearchDatasource(converter));
  }
}
